/*
 * Settings screen host that only names SettingDelegate as the view class for the base activity.
 */
package com.gardelix.ui.my.setting;

import com.gardelix.base.framework.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<SettingDelegate> {

    @Override
    protected Class<SettingDelegate> getPresenterClass() {
        return SettingDelegate.class;
    }

}
