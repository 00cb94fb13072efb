/*
 * Shows the web address list as a full-width dialog anchored at the bottom. The static show never
 * calls setSignals, so the delegate receives null unless setSignals runs before initViews.
 */
package com.gardelix.ui.video.web;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.gardelix.api.bean.Signal;
import com.gardelix.base.framework.BaseDialog;

import java.util.List;

public class WebAddressDialog extends BaseDialog<WebAddressDelegate> {
    public static WebAddressDialog show(FragmentActivity activity) {
        WebAddressDialog dialog = new WebAddressDialog();
        dialog.show(activity.getSupportFragmentManager(), "WebAddressDialog");
        return dialog;
    }
    List<Signal> signals;

    @Override
    protected Class<WebAddressDelegate> getPresenterClass() {
        return WebAddressDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The list is handed to the delegate before the dialog size is applied.
        presenter.showSignals(signals);
        setSizeRatio(1, 0.5f, Gravity.BOTTOM);
    }

    /**
     * Returns this so the call can be chained.
     */
    public WebAddressDialog setSignals(List<Signal> signals) {
        this.signals = signals;
        return this;
    }
}
