/*
 * Undimmed dialog pinned to the top-right corner that hosts a FeedbackDelegate and is tagged
 * "FeedbackDialog" when shown.
 */
package com.gardelix.ui.video.feedback;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.gardelix.base.framework.BaseDialog;

/**
 * 反馈问题对话框
 */

public class FeedbackDialog extends BaseDialog<FeedbackDelegate>
{
    public static BaseDialog show(FragmentActivity activity)
    {
        FeedbackDialog dialog = new FeedbackDialog();
        dialog.show(activity.getSupportFragmentManager(), "FeedbackDialog");
        return dialog;
    }

    @Override
    protected Class<FeedbackDelegate> getPresenterClass()
    {
        return FeedbackDelegate.class;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // Both branches use half the width. Only portrait passes 0 as the height ratio; every
        // other orientation, landscape included, passes 1.0.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 竖屏
            setSizeRatio(0.5f, 0.0f, (Gravity.RIGHT | Gravity.TOP));
        } else {// 横屏
            setSizeRatio(0.5f, 1.0f, (Gravity.RIGHT | Gravity.TOP));
        }
        // A dim amount of 0 leaves the content behind the dialog undarkened.
        setDimAmount(0);
    }
}
