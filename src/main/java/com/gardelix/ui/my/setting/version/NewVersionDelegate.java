/*
 * Renders the update prompt: the version name and description, a close control, an update button,
 * and a progress bar whose percentage label slides along with it. The owning NewVersionDialog
 * calls bindVersion once after the views are bound, then reports download progress through
 * updateProgress. setDownloading switches between the idle state and the locked downloading state.
 * A call of updateProgress(100, false) closes the dialog instead of drawing a full bar.
 */
package com.gardelix.ui.my.setting.version;

import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.api.bean.Version;
import com.gardelix.base.framework.BaseBlankFragment;

public class NewVersionDelegate extends BaseBlankFragment {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_versionDesc)
    TextView tvVersionDesc;
    @BindView(R.id.iv_close)
    View vClose;
    @BindView(R.id.v_progress)
    View vProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.v_parent)
    RelativeLayout vParent;
    Version version;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_version;
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    public void bindVersion(Version version) {
        this.version = version;
        // The setting_version string is formatted with the version name as its only argument.
        tvVersion.setText(getResources().getString(R.string.setting_version, version.getVersionName()));
        tvVersionDesc.setText(version.getVersionDesc());
        setDownloading(false);
    }

    /**
     * When true, the host dialog stops closing on outside touches and its key listener consumes
     * Back by returning true, so the download cannot be backed out of. Passing false only shows
     * the close view again and leaves those dialog settings as they were.
     */
    void setDownloading(boolean downloading) {
        if (downloading) {
            NewVersionDialog newVersionDialog = getFragment();
            newVersionDialog.getDialog()
                    .setCanceledOnTouchOutside(false);
            newVersionDialog.getDialog()
                    .setCancelable(true);
            newVersionDialog.getDialog()
                    .setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        vClose.setVisibility(downloading ? View.GONE : View.VISIBLE);
    }

    public void updateProgress(int progress, boolean downloadFailed) {
        if (downloadFailed) {
            setDownloading(false);
            tvUpdate.setVisibility(View.VISIBLE);
            vProgress.setVisibility(View.GONE);
        } else {
            // 100 counts as completion: the dialog is dismissed instead of the bar being filled,
            // and the cast relies on getFragment being the NewVersionDialog.
            if (progress == 100) {
                ((NewVersionDialog) getFragment()).dismiss();
            } else {
                tvUpdate.setVisibility(View.INVISIBLE);
                vProgress.setVisibility(View.VISIBLE);
                tvProgress.setText(progress + "%");
                // Moves the label's left edge in proportion across the parent's free width, e.g.
                // parent 1000 px, label 80 px, progress 25 gives x = 920 * 0.25 = 230. The zero
                // duration makes it an immediate jump, and both widths read 0 until the views are
                // measured.
                ObjectAnimator.ofFloat(tvProgress, "x", (vParent.getMeasuredWidth() - tvProgress.getMeasuredWidth()) * (progress / 100f))
                        .setDuration(0)
                        .start();
                pbProgress.setProgress(progress);
            }
        }
    }
}
