/*
 * Hosts the update prompt as a dialog and drives the download-and-install flow. show passes the
 * Version through the arguments, and initViews reads it back, binds it to NewVersionDelegate and
 * wires the update and close buttons. Tapping update starts ChannelPresenter.downloadFile; its
 * progress callback forwards only whole-percent increases and posts them to the main thread. The
 * success onResult completes the prompt and launches the package installer with the returned path,
 * while the failure onResult restores the update button and shows the message.
 */
package com.gardelix.ui.my.setting.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.gardelix.R;
import com.gardelix.api.bean.Version;
import com.gardelix.base.framework.BaseDialog;
import com.gardelix.presenter.ChannelPresenter;

import java.io.File;

import library.common.util.AppUtils;

public class NewVersionDialog extends BaseDialog<NewVersionDelegate> {
    ChannelPresenter downloader;
    Version version;
    Handler handler = new Handler(Looper.getMainLooper());//主线程Handler
    /**
     * Highest whole percent already reported; reset to 0 on every update tap.
     */
    int progress;

    public static void show(FragmentActivity activity, Version version) {
        NewVersionDialog dialog = new NewVersionDialog();
        Bundle args = new Bundle();
        // The "version" key must match the one read back in initViews.
        args.putSerializable("version", version);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "NewVersionDialog");
    }

    @Override
    protected Class<NewVersionDelegate> getPresenterClass() {
        return NewVersionDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Registered as a component, so its outcomes arrive through the two onResult overloads
        // below.
        downloader = addComponent(new ChannelPresenter(this));
        setSizeRatio(0.8f, 0, Gravity.CENTER);

        version = (Version) getArguments().getSerializable("version");
        presenter.bindVersion(version);
        presenter.setClickListeners(view -> {
            if (view.getId() == R.id.tv_update) {
                String url = version.getDownloadUrl();
                progress = 0;
                presenter.setDownloading(true);
                presenter.updateProgress(0, false);
                downloader.downloadFile(url, (currentSize, totalSize) -> {
                    // Float division then truncation, e.g. 3,500,000 of 10,000,000 bytes gives 35.
                    // Only increases are forwarded, so repeated callbacks at the same percent post
                    // nothing.
                    int now = (int) (currentSize * 100F / totalSize);
                    if (now > progress) {
                        progress = now;
                        // The post reads progress when it runs, so it can show a later value than
                        // the one that triggered it. The null check skips the update once
                        // presenter is gone.
                        handler.post(() -> {
                            if (presenter != null) presenter.updateProgress(progress, false);
                        });
                    }
                });
            } else if (view.getId() == R.id.iv_close) {
                dismiss();
            }
        }, R.id.tv_update, R.id.iv_close);
    }

    void installApk(Context context, String apkPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        // Only an existing, non-empty regular file opens the installer; otherwise nothing happens.
        if (apkFile != null && apkFile.exists() && apkFile.isFile() && apkFile.length() > 0) {
            Uri contentUri = AppUtils.getUriForFile(context, apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(AppUtils.addUriFlags(intent, false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending progress posts so none reach the delegate after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        // Runs the 100 branch of updateProgress, which dismisses the dialog, and then hands the
        // downloaded path in data to the installer.
        presenter.updateProgress(100, false);
        installApk(getActivity(), (String) data);
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        // Marks the download failed, which shows the update button again and hides the progress
        // row.
        presenter.updateProgress(0, true);
        presenter.showMessage(message);
    }
}
