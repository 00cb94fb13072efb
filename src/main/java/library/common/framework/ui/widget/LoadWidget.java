/*
 * Handles where TipWidget's tips go relative to an anchor view, while subclasses decide how each
 * tip, toast and progress dialog looks. The create methods resolve string ids through text and
 * hand off to createLoadingView, createErrorView or createEmptyView with a background of 0.
 * showTip first hides the current tip, then attaches the new one and records it in currentTip for
 * hideTip. The dialog and message methods forward to the abstract progress and toast methods.
 */
package library.common.framework.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A TipWidget over an anchor view: subclasses build the loading, empty and error views, the
 * toast and the progress dialog; this class places the views over the anchor.
 * <p>
 * A FrameLayout or RelativeLayout anchor gets the tip as its top child, filling it. Any other
 * anchor is hidden while the tip takes its place in the anchor's parent.
 */
public abstract class LoadWidget implements TipWidget {

    protected Context context;
    protected View rootView;
    /**
     * The tip now shown, or null; at most one tip is attached at a time.
     */
    private View currentTip;

    public LoadWidget(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
    }

    public abstract View createLoadingView(String msg, int iconId, int bg);

    public abstract View createEmptyView(String msg, int iconId, String actionText, int bg,
                                         View.OnClickListener reloadListener);

    public abstract View createErrorView(String msg, int iconId, String actionText, int bg,
                                         View.OnClickListener reloadListener);

    public abstract void showProgress(String msg, boolean cancelable);

    public abstract void showProgress(String msg, boolean cancelable, DialogInterface.OnCancelListener listener);

    public abstract void dismissProgress();

    public abstract void showToast(CharSequence msg);

    /**
     * Inflates a tip layout with the anchor's layout params, not attached.
     */
    protected View inflateLayout(@LayoutRes int layoutId) {
        // Layout params come from the anchor itself when it is a ViewGroup and from its parent
        // otherwise. Because attachToRoot is false, adding the view is left to showTip.
        ViewGroup parent = rootView instanceof ViewGroup ? (ViewGroup) rootView : (ViewGroup) rootView.getParent();
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    String text(String text, int resId) {
        // With text null and an id above 0, the string is loaded; given text always wins over an
        // id, and text(null, 0) stays null.
        if (text == null && resId > 0) return context.getString(resId);
        return text;
    }

    @Override
    public View createTip(String info, int imgResId, int infoResId) {
        return createLoadingView(text(info, infoResId), imgResId, 0);
    }

    @Override
    public View createButtonTip(String info, int imgResId, String buttonText, int buttonTextId,
                                View.OnClickListener clickListener) {
        // The info string is passed as it is; only the button text falls back to buttonTextId.
        return createErrorView(info, imgResId, text(buttonText, buttonTextId), 0, clickListener);
    }

    @Override
    public View createClickableTip(String info, int imgResId, String buttonText, int infoResId,
                                   View.OnClickListener clickListener) {
        // Here infoResId resolves the info, while buttonText is passed as it is.
        return createEmptyView(text(info, infoResId), imgResId, buttonText, 0, clickListener);
    }

    @Override
    public void showTip(View tip) {
        hideTip();
        // For a FrameLayout or RelativeLayout anchor, the tip is added as the last child, so it is
        // drawn over the other children and fills the anchor, which stays visible.
        if (rootView instanceof FrameLayout || rootView instanceof RelativeLayout) {
            ((ViewGroup) rootView).addView(tip, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // The tip is inserted right after the anchor with the anchor's own layout params, so
            // it takes the anchor's spot while the anchor is GONE.
            parent.addView(tip, parent.indexOfChild(rootView) + 1, rootView.getLayoutParams());
            rootView.setVisibility(View.GONE);
        }
        currentTip = tip;
    }

    @Override
    public void hideTip() {
        if (currentTip == null) return;
        ViewGroup parent = (ViewGroup) currentTip.getParent();
        if (parent != null) parent.removeView(currentTip);
        // A tip placed inside the anchor never hid it, but a tip placed beside it did, so the
        // anchor is made visible again; this also happens when the tip had already been detached.
        if (parent != rootView) rootView.setVisibility(View.VISIBLE);
        currentTip = null;
    }

    @Override
    public void showMessage(CharSequence message) {
        showToast(message);
    }

    @Override
    public void showDialog(String message, boolean cancelable) {
        showProgress(message, cancelable);
    }

    @Override
    public void showDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showProgress(message, cancelable, cancelListener);
    }

    @Override
    public void dismissDialog() {
        dismissProgress();
    }
}
