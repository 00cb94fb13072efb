/*
 * Abstract BasePage whose load-state widget is a LoadStateHelper built from the parent view and
 * host activity. createLoadView also stores the helper in the public loadView field, so subclasses
 * can reach it and may override its creation.
 */
package com.gardelix.base.framework;

import android.view.View;

import com.gardelix.base.framework.feedback.LoadStateHelper;

import library.common.framework.ui.page.BasePage;
import library.common.framework.ui.widget.LoadWidget;

/**
 * 视图基类封装mvp中的V
 */
public abstract class BaseView extends BasePage {
    public LoadStateHelper loadView;

    @Override
    protected LoadWidget createWidget(View parentView) {
        return createLoadView(parentView);
    }

    protected LoadStateHelper createLoadView(View parentView) {
        loadView = new LoadStateHelper(parentView, getActivity());
        return loadView;
    }
}
