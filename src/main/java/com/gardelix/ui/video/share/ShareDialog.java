/*
 * Full-width dialog at the bottom of the screen hosting a ShareDelegate. show() stores the channel
 * and program names in its arguments Bundle under the keys "channelName" and "programName", then
 * shows the dialog tagged with its simple class name.
 */
package com.gardelix.ui.video.share;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.gardelix.base.framework.BaseDialog;

/**
 * 分享对话框
 */

public class ShareDialog extends BaseDialog<ShareDelegate>
{
    @Override
    protected Class<ShareDelegate> getPresenterClass()
    {
        return ShareDelegate.class;
    }

    public static void show(FragmentActivity context, String channelName, String programName)
    {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("channelName", channelName);
        args.putString("programName", programName);
        // The arguments are set before show(), so the Bundle is attached before the fragment is
        // added.
        dialog.setArguments(args);
        dialog.show(context.getSupportFragmentManager(), ShareDialog.class.getSimpleName());
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setSizeRatio(1.0f, 0.0f, Gravity.BOTTOM);
    }
}
