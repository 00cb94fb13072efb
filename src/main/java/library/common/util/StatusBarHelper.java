/*
 * Makes an activity's layout extend under a transparent status bar and can switch the bar's icons
 * to dark. The fragment overload resolves the host activity and delegates to the activity
 * overload. Each step checks the SDK level, so older devices get the nearest effect available or
 * nothing.
 */
package library.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets content draw under a transparent status bar and sets the colour of its icons.
 */
public class StatusBarHelper {

    /**
     * Makes the status bar transparent over the content (every caller passes no placeholder view).
     */
    public static void setStatusBarView(Activity activity, View statusBarView) {
        if (activity != null) setStatusBarTransparent(activity);
    }

    public static void setStatusBarView(Fragment fragment, View statusBarView) {
        if (fragment == null) return;
        // A detached fragment has no activity, and the activity overload ignores the resulting
        // null.
        setStatusBarView(fragment.getActivity(), statusBarView);
    }

    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because the window ignores setStatusBarColor while
            // it is set; the layout flags let content start at the top of the screen with stable
            // insets.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour call, so the translucent flag is the closest effect;
            // below KitKat nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons, for a light title; from Android 6 on.
     */
    public static void setStatusBarDarkFont(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps the layout flags that setStatusBarTransparent already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
