/*
 * Builds explicit intents for a target activity class, copies any extras bundle into them and
 * starts them from the caller; canHandleIntent tells whether any activity resolves an intent, so a
 * caller can check before starting it.
 */
package library.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities and intents.
 */
public class Navigator {

    public static boolean canHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target) {
        startActivity(activity, target, null);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * For a context that may not be an activity: the activity is started in a new task then.
     */
    public static void startActivityFromContext(Context context, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) intent.putExtras(extras);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task, or Android refuses the start; an activity context keeps the new screen
        // in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startIntent(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }
}
