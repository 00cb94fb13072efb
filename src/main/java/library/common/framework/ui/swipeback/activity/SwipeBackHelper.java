/*
 * Installs a swipe-back layout for one activity in two steps. initSwipeBack clears the window and
 * decor backgrounds and inflates the layout, and attachActivity hands the activity to that layout.
 * The steps must run in that order, because attachActivity uses the layout that initSwipeBack
 * inflated.
 */
package library.common.framework.ui.swipeback.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.common.base.res.R;
import library.common.framework.ui.swipeback.SwipeBackLayout;

public class SwipeBackHelper {
    private Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在 super.setContentView() 之前调用该方法
     */
    public void initSwipeBack() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with a null parent, so no root layout params are applied at this point.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.com_swipeback_layout, null);
    }

    /**
     * 在 super.setContentView() 之后调用该方法
     */
    public void attachActivity() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewInLayout(int id) {
        // The layout is null until initSwipeBack has run, so lookups made earlier return null
        // instead of throwing.
        if (null != swipeBackLayout) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
