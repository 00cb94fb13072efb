/*
 * Declares the feedback a page gives, as implemented by LoadWidget. The create methods build a tip
 * view for a given state. showTip and hideTip put a tip over the content and take it away again.
 * showMessage and the dialog methods give brief feedback.
 */
package library.common.framework.ui.widget;

import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * The feedback a page gives over its content: state tips (loading, error with a button, empty and
 * clickable), short messages and a progress dialog.
 * <p>
 * In the res-id parameters a value of 0 or less means none.
 */
public interface TipWidget {

    /**
     * A loading tip.
     */
    View createTip(String info, int imgResId, @StringRes int infoResId);

    /**
     * A failure tip with a button running clickListener; the button text is buttonText, else
     * the string buttonTextId.
     */
    View createButtonTip(String info, int imgResId, String buttonText, @StringRes int buttonTextId,
                         View.OnClickListener clickListener);

    /**
     * An empty tip, the whole of which runs clickListener when tapped; the info is info, else the
     * string infoResId.
     */
    View createClickableTip(String info, int imgResId, String buttonText, @StringRes int infoResId,
                            View.OnClickListener clickListener);

    /**
     * Shows the tip over the anchor, in place of any tip shown before.
     */
    void showTip(View tip);

    /**
     * In LoadWidget, this does nothing when no tip is shown.
     */
    void hideTip();

    /**
     * A short message; LoadWidget shows it as a toast.
     */
    void showMessage(CharSequence message);

    /**
     * Shows a progress dialog, which dismissDialog closes.
     */
    void showDialog(String message, boolean cancelable);

    void showDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void dismissDialog();
}
