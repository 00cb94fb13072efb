/*
 * Hosts the MyDelegate screen by handing its class to the base activity through getPresenterClass.
 */
package com.gardelix.ui.my;

import com.gardelix.base.framework.BaseActivity;

public class MyActivity extends BaseActivity<MyDelegate> {

    @Override
    protected Class<MyDelegate> getPresenterClass() {
        return MyDelegate.class;
    }

}
