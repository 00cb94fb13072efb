/*
 * Makes an activity's window translucent by calling Activity's non-public convertToTranslucent
 * through reflection. The listener interface the method takes is found among Activity's nested
 * classes by name. From Lollipop on, the two-argument form is called with a null ActivityOptions;
 * before Lollipop, the one-argument form is used. In both cases null is passed as the listener.
 */
package library.common.framework.ui.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Turns an opaque activity window translucent at run time, so the activity below shows through
 * while the content is swiped away. It calls the platform's hidden Activity.convertToTranslucent;
 * where that cannot be reached the window stays as it is.
 */
public class TranslucentUtils {

    private TranslucentUtils() {
    }

    public static void makeTranslucent(Activity activity) {
        try {
            Class<?> listenerClass = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = c;
                    break;
                }
            }
            // Without the nested listener type neither signature can be looked up, so nothing is
            // done.
            if (listenerClass == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
                method.setAccessible(true);
                // The two nulls mean no conversion listener and no options.
                method.invoke(activity, null, null);
            } else {
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
                method.setAccessible(true);
                // The null is wrapped in an Object array so it is passed as a single argument
                // rather than as a null varargs array.
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            // the hidden method is missing or blocked: the window stays opaque
        }
    }
}
