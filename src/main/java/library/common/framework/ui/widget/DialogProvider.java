/*
 * Base class for dialog and prompt providers that are bound to one view. It builds a
 * StatusBarContentHolder for that view and keeps the view's inflater and context. Subclasses build
 * the text, action and button views and handle showing, dismissing and cancelability. setView and
 * restoreView swap the content in the view's slot through the holder.
 */
package library.common.framework.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.AnyRes;
import android.view.LayoutInflater;
import android.view.View;

/**
 *  弹出框，提示框包装类
 */
public abstract class DialogProvider {
    private StatusBarContentHolder helper;
    LayoutInflater inflater;
    protected Context context;

    /**
     * The holder is built right away, so the view must already be in a hierarchy or have layout
     * params that the holder can read.
     */
    public DialogProvider(View v) {
        this.helper = new StatusBarContentHolder(v);
        inflater = LayoutInflater.from(v.getContext());
        context = v.getContext();
    }

    public void restoreView() {
        helper.restoreContentView();
    }

    public void setView(View view) {
        helper.setView(view);
    }

    /**
     * Inflated with no parent, so the root element's XML layout params stay unused until the view
     * is added to a parent.
     */
    public View inflateView(@LayoutRes int layoutId) {
        return inflater.inflate(layoutId, null);
    }
    public Resources getResources(){
        return context.getResources();
    }

    public abstract View createTextView(String topic, @AnyRes int color, @AnyRes int textSize);

    public abstract View createActionView(String topic, @AnyRes int color, String actionText, @AnyRes int actionTextColor, View.OnClickListener handler);

    public abstract View createButtonView(String topic, @AnyRes int color, String btnText, @AnyRes int btnStrokeColor, View.OnClickListener handler);

    public abstract void dismiss();

    public abstract void showMessage(CharSequence message);

    public abstract void showDialog(String callerTag, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    public abstract void setCancelable(String callId, boolean cancelable);
}
