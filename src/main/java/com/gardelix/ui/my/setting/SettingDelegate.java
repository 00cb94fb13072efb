/*
 * Runs the settings screen. It shows and toggles a message-notification flag kept in MMKV, and
 * shows the cache size. Clearing the cache deletes the files under the app's disk directory and
 * its cache directory, then measures again. Further rows open the disclaimer web page and the
 * about screen.
 */
package com.gardelix.ui.my.setting;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mmkv.MMKV;
import com.gardelix.R;
import com.gardelix.base.framework.BaseTitleFragment;
import com.gardelix.ui.web.WebViewActivity;

import java.io.File;

import library.common.util.AppUtils;
import library.common.util.Navigator;

public class SettingDelegate extends BaseTitleFragment {

    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_cacheSize)
    TextView tvCacheSize;

    boolean messageEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onInit() {
        super.onInit();

        setTitleText(R.string.my_setting);

        setLeftClickListener(v -> {
            getActivity().finish();
        });

        MMKV mmkv = MMKV.defaultMMKV();
        // Stored under "openMessage"; when nothing has been saved yet, the default is on.
        messageEnabled = mmkv.getBoolean("openMessage", true);
        if (messageEnabled) {
            ivMessage.setImageResource(R.drawable.icon_message_notify_opened);
        } else {
            ivMessage.setImageResource(R.drawable.icon_message_notify_closed);
        }

        refreshCacheSize();

        // The tap flips the icon, then the field, then persists the new value, so the screen and
        // storage stay in step.
        setClickListeners(view -> {
            if (messageEnabled) {
                ivMessage.setImageResource(R.drawable.icon_message_notify_closed);
            } else {
                ivMessage.setImageResource(R.drawable.icon_message_notify_opened);
            }
            messageEnabled = !messageEnabled;
            mmkv.encode("openMessage", messageEnabled);
        }, R.id.iv_message);

        /** 清理缓存 */
        setClickListeners(v -> {
            // The directories are the same ones refreshCacheSize measures, so the size shown
            // afterwards reflects what was left.
            File dir = AppUtils.getDiskDir(getActivity(), null);
            deleteRecursive(dir);

            dir = getActivity().getApplicationContext().getCacheDir();
            deleteRecursive(dir);
            refreshCacheSize();
            loadView.showMessage(getString(R.string.setting_clear_cache_success));
        }, R.id.v_cache);

        /** 免责声明 */
        setClickListeners(v -> {
            WebViewActivity.start(getActivity(), "http://app.provider.example/mianze", getResources().getString(R.string.setting_disclaimer));
        }, R.id.v_disclaimer);

        /** 关于我们 */
        setClickListeners(v -> {
            Navigator.startActivity(getActivity(), AboutActivity.class);
        }, R.id.v_about);
    }

    /**
     * Sums the sizes of both directories and shows the total.
     */
    void refreshCacheSize() {
        File dir = AppUtils.getDiskDir(getActivity(), null);
        long size = calculateSize(dir);

        dir = getActivity().getApplicationContext().getCacheDir();
        size += calculateSize(dir);

        tvCacheSize.setText(formatSize(size));
    }

    private static  String formatSize(long size) {
        // Integer division truncates, e.g. 1536 bytes shows 1K and 5,000,000 bytes shows 4M.
        return size < 1024 ? size + "B": size/1024 < 1024? size/1024 + "K": size/1024/1024 + "M" ;
    }

    /**
     * Deletes files only; directories are walked but stay in place.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        }
        File[] files = fileOrDirectory.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteRecursive(child);
            }
        }
    }

    /**
     * A null argument, or a directory that listFiles cannot read, counts as 0 bytes.
     */
    private long calculateSize(File fileOrDirectory) {
        long len = 0;
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isFile()) {
                len = fileOrDirectory.length();
            } else {
                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (File child : files) {
                        len += calculateSize(child);
                    }
                }
            }
        }
        return len;
    }
}
