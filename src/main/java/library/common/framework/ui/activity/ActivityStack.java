/*
 * Keeps an ordered list of activities, with the last one pushed on top, so code can reach the
 * newest or oldest one or finish all of them at once.
 */
package library.common.framework.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈
 */
public class ActivityStack {

    public List<Activity> activities = new ArrayList<>();

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is emptied after finishing, so it holds none of the finished activities.
        activities.clear();
    }

    public Activity getTopActivity() {
        // Returns null when the list is empty; otherwise returns the last pushed entry.
        return activities.size() > 0 ? activities.get(activities.size() - 1) : null;
    }

    public Activity getBottomActivity() {
        return activities.size() > 0 ? activities.get(0) : null;
    }

}
