/*
 * Full-width dialog anchored to the bottom whose content is a CastDeviceDelegate. show() creates a
 * new instance, adds it with its simple class name as the tag and returns it, so the caller can
 * keep a reference while the picker is open.
 */
package com.gardelix.ui.video.cast;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.gardelix.base.framework.BaseDialog;

/**
 * 投放设备选择对话框
 */

public class CastDeviceDialog extends BaseDialog<CastDeviceDelegate>
{
    /**
     * 显示设备选择对话框
     *
     * @param activity 用于显示对话框的FragmentActivity
     */
    public static CastDeviceDialog show(FragmentActivity activity)
    {
        CastDeviceDialog dialog = new CastDeviceDialog();
        dialog.show(activity.getSupportFragmentManager(), CastDeviceDialog.class.getSimpleName());
        return dialog;
    }

    @Override
    protected Class<CastDeviceDelegate> getPresenterClass()
    {
        return CastDeviceDelegate.class;// 返回泛型ViewDelegate的class对象
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setSizeRatio(1.0f, 0.0f, Gravity.BOTTOM);// 全宽显示在底部
    }
}
