/*
 * Handles swipe-back layout events for one activity, which it reaches only through a weak
 * reference. Every callback that uses the activity first reads the reference and skips its work
 * once the activity has been collected.
 */
package library.common.framework.ui.swipeback.activity;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import library.common.framework.ui.swipeback.SwipeBackLayout;
import library.common.framework.ui.swipeback.TranslucentUtils;

/**
 * Swipe listener that holds its activity weakly and finishes it without animation once swiped back.
 */
public class WeakActivityListener implements SwipeBackLayout.SwipeListenerEx {
    private final WeakReference<Activity> activityRef;

    public WeakActivityListener(@NonNull Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {

    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
        // The activity is made translucent as soon as an edge is touched, before any drag has
        // moved the page.
        Activity activity = activityRef.get();
        if (activity != null) {
            TranslucentUtils.makeTranslucent(activity);
        }
    }

    @Override
    public void onScrollOverThreshold() {

    }

    @Override
    public void onContentViewSwipedBack() {
        Activity activity = activityRef.get();
        // The isFinishing check stops a repeated swiped-back event from finishing the activity
        // twice. Calling overridePendingTransition(0, 0) right after finish removes the exit
        // animation.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
