/*
 * Progress dialog whose content is a ProgressDialogView presenter. show() stores the message and
 * the cancelable flag in arguments and adds the fragment with the tag "ProgressDialog". initViews
 * reads them back and applies them, and updateMessage reapplies new values while the dialog is
 * shown. onCancel also calls the cancelListener that LoadStateHelper assigns.
 */
package com.gardelix.base.framework.feedback;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.gardelix.base.framework.BaseDialog;

/**
 * 进度框
 */
public class ProgressDialogFragment extends BaseDialog<ProgressDialogView> {

    String message;
    boolean cancelable;
    DialogInterface.OnCancelListener cancelListener;

    public static ProgressDialogFragment show(FragmentActivity activity, String message, boolean cancelable) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putBoolean("cancelable", cancelable);
        progressDialogFragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(progressDialogFragment, "ProgressDialog");
        // The commit does not throw after state is saved and runs later, so the returned instance
        // has not yet run initViews.
        transaction.commitAllowingStateLoss();
        return progressDialogFragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reading from arguments rather than fields lets the values survive fragment recreation.
        Bundle bundle = getArguments();
        message = bundle.getString("message");
        cancelable = bundle.getBoolean("cancelable");
        applyMessage();
    }

    public void updateMessage(String message, boolean cancelable) {
        this.message = message;
        this.cancelable = cancelable;
        applyMessage();
    }

    void applyMessage() {
        if (TextUtils.isEmpty(message)) {
        }
        // One flag controls both back-key cancelling and cancelling by a touch outside the dialog.
        setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(cancelable);
        // The presenter hides the text view when the message is empty.
        presenter.setProgressText(message);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A null listener is skipped; the superclass handling still runs.
        if (cancelListener != null) cancelListener.onCancel(dialog);
    }

    @Override
    protected Class<ProgressDialogView> getPresenterClass() {
        return ProgressDialogView.class;
    }
}
