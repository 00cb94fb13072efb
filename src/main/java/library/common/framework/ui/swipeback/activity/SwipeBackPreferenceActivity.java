package library.common.framework.ui.swipeback.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import library.common.framework.ui.swipeback.SwipeBackLayout;

/**
 * Same swipe-back wiring as SwipeBackActivity for PreferenceActivity. It adds no keyboard-hiding
 * listener, and finishing does not make the window translucent first.
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity implements SwipeBackDelegate {
    private SwipeBackHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SwipeBackHelper(this);
        helper.initSwipeBack();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has set the content. The layout cannot be attached
        // earlier.
        helper.attachActivity();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // helper is null before onCreate, so lookups made that early skip the layout fallback.
        if (v == null && helper != null)
            return helper.findViewInLayout(id);
        return v;
    }

    /**
     * Get helper SwipeBackLayout
     * @return the SwipeBackLayout that this activity used for swipe back
     */
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return helper.getSwipeBackLayout();
    }

    /**
     * Set whether swipe back gesture should be enabled for this call.
     *
     * @param enable {@code true} if it should be enabled, {@code false} if it should not
     */
    @Override public void setSwipeGestureEnabled(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * Finish activity with swipe animation.
     */
    @Override public void scrollToFinishActivity() {
        // Unlike SwipeBackActivity, the window is not made translucent before this scroll.
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
