/*
 * Abstract BaseView whose createView returns null instead of inflating a view of its own.
 */
package com.gardelix.base.framework;

import android.view.View;
import android.view.ViewGroup;

/**
 * 空视图
 */
public abstract class BaseBlankFragment extends BaseView{

    @Override
    public View createView(ViewGroup container) {
        return null;
    }

}
