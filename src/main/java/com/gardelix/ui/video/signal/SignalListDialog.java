/*
 * Shows the signal list as an undimmed dialog anchored at the top right. The static show stores
 * the list and selected id before showing. initViews later hands them to the delegate, so
 * setSignals must run before the views are initialized.
 */
package com.gardelix.ui.video.signal;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.gardelix.api.bean.Signal;
import com.gardelix.base.framework.BaseDialog;

import java.util.List;

public class SignalListDialog extends BaseDialog<SignalListDelegate> {
    public static BaseDialog show(FragmentActivity activity, List<Signal> signals, String selectedSignalId) {
        SignalListDialog dialog = new SignalListDialog();
        dialog.setSignals(signals, selectedSignalId);
        dialog.show(activity.getSupportFragmentManager(), "SignalListDialog");
        return dialog;
    }

    List<Signal> signals;
    String selectedSignalId;

    @Override
    protected Class<SignalListDelegate> getPresenterClass() {
        return SignalListDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Portrait and landscape differ only in the second ratio argument, 0 versus 1; the first
        // stays 0.5 in both.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setSizeRatio(0.5f, 0, Gravity.TOP | Gravity.RIGHT);
        else
            setSizeRatio(0.5f, 1, Gravity.TOP | Gravity.RIGHT);
        setDimAmount(0);

        // Passes the values stored by setSignals; a null list leaves nothing to show or scroll to.
        presenter.showSignals(signals, selectedSignalId);
    }

    public void setSignals(List<Signal> signals, String selectedSignalId) {
        this.signals = signals;
        this.selectedSignalId = selectedSignalId;
    }
}
