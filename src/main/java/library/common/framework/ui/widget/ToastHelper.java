/*
 * Both overloads create the shared toast on first use. After that they only swap its text and show
 * it again.
 */
package library.common.framework.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows messages in a single shared, centred toast so that a new message replaces the current one.
 */
public class ToastHelper {

    private static Toast toast;

    public static void showToast(Context ctx, CharSequence cs) {
        if (toast == null) {
            // The toast is built from the application context, so the static field does not keep
            // the caller's activity alive.
            toast = Toast.makeText(ctx.getApplicationContext(), cs, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(cs);
        }
        toast.show();

    }

    public static void showToast(Context ctx, int msgId) {
        if (toast == null) {
            toast = Toast.makeText(ctx.getApplicationContext(), ctx.getString(msgId), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // setText(int) resolves the id itself, while the first call resolves it through
            // ctx.getString.
            toast.setText(msgId);
        }
        toast.show();
    }


}
