/*
 * Content of the share dialog. It builds a share title and a message from the channel and program
 * names. Each platform button checks that its app is installed and then passes the title, message,
 * icon, link and a callback to ShareHelper; the copy button puts the link on the clipboard
 * instead. The callback reports a share's success as a toast and its failure as a message. The
 * hosting ShareDialog is dismissed after any of these buttons.
 */
package com.gardelix.ui.video.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardelix.R;
import com.gardelix.ShareHelper;
import com.gardelix.base.framework.BaseBlankFragment;

public class ShareDelegate extends BaseBlankFragment
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_share;
    }

    @Override
    public void onActivityCreated(Bundle arguments)
    {
        super.onActivityCreated(arguments);
        // 获取分享参数
        String channelName = arguments.getString("channelName");
        String programName = arguments.getString("programName");
        String title = getString(R.string.share_title);// 分享标题
        // TextUtils.isEmpty covers both null and an empty name, so a channel without a program
        // still gets the fixed label.
        String content = getFormattedString(R.string.share_content,
            channelName, TextUtils.isEmpty(programName) ? "直播" : programName);// 分享内容
        // 分享到第三方的回调
        ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback()
        {
            @Override
            public void onSuccess()
            {
                loadView.showSuccessToast(getString(R.string.share_share_success));
            }

            @Override
            public void onFailure()
            {
                showMessage(getString(R.string.share_share_failure));
            }
        };
        ShareDialog dialog = getFragment();
        // 点击事件
        setClickListeners(v ->
        {
            // Each platform's two buttons share one install check: both PLATFORM_WECHAT targets
            // test the same app, and so do both PLATFORM_QQ targets.
            switch (v.getId()) {
                case R.id.v_wx:// 微信
                    if (ShareHelper.isInstalled(getActivity(), ShareHelper.PLATFORM_WECHAT)) {
                        // Every platform share sends the same title, content, icon and link; only
                        // the target constant differs.
                        ShareHelper.share(getActivity(), ShareHelper.TARGET_WECHAT, title, null, R.drawable.tv_fun, content,
                            "http://www.download-site.example/?app", callback);
                    } else {
                        // When the app is missing nothing is shared, but the dialog is still
                        // dismissed after the switch.
                        showMessage(getString(R.string.share_platform_not_installed));
                    }
                    break;
                case R.id.v_wx_circle:// 微信朋友圈
                    if (ShareHelper.isInstalled(getActivity(), ShareHelper.PLATFORM_WECHAT)) {
                        ShareHelper.share(getActivity(), ShareHelper.TARGET_WECHAT_MOMENTS, title, null, R.drawable.tv_fun,
                            content, "http://www.download-site.example/?app", callback);
                    } else {
                        showMessage(getString(R.string.share_platform_not_installed));
                    }
                    break;
                case R.id.v_qq:// QQ
                    if (ShareHelper.isInstalled(getActivity(), ShareHelper.PLATFORM_QQ)) {
                        ShareHelper.share(getActivity(), ShareHelper.TARGET_QQ, title, null, R.drawable.tv_fun, content,
                            "http://www.download-site.example/?app", callback);
                    } else {
                        showMessage(getString(R.string.share_platform_not_installed));
                    }
                    break;
                case R.id.v_qzon:// QQ空间
                    if (ShareHelper.isInstalled(getActivity(), ShareHelper.PLATFORM_QQ)) {
                        ShareHelper.share(getActivity(), ShareHelper.TARGET_QZONE, title, null, R.drawable.tv_fun, content,
                            "http://www.download-site.example/?app", callback);
                    } else {
                        showMessage(getString(R.string.share_platform_not_installed));
                    }
                    break;
                case R.id.v_copy:// 复制链接
                    // Copying needs no installed app; it replaces the current primary clip with
                    // the link as plain text.
                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("下载地址", "http://www.download-site.example/?app"));
                    loadView.showSuccessToast(getString(R.string.share_copy_success));
                    break;
                default:
                    break;
            }
            // Runs for every id registered below, so the dialog closes as soon as a share is
            // started, whatever its outcome.
            dialog.dismiss();
        }, R.id.v_wx, R.id.v_wx_circle, R.id.v_qq, R.id.v_qzon, R.id.v_copy);
        setClickListeners(v -> dialog.dismiss(), R.id.tv_cancel);
    }
}
