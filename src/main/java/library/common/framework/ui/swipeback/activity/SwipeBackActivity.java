package library.common.framework.ui.swipeback.activity;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import library.common.framework.ui.swipeback.SwipeBackLayout;
import library.common.framework.ui.swipeback.TranslucentUtils;
import library.common.util.AppUtils;

/**
 * Activity base class that wraps its content in a SwipeBackLayout so the screen can be closed with
 * a swipe. Subclasses must call setContentView only after super.onCreate(), because the helper is
 * set up there.
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackDelegate {
    private SwipeBackHelper helper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SwipeBackHelper(this);
        helper.initSwipeBack();
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                // Hides the soft keyboard as soon as an edge drag starts.
                AppUtils.hideKeyboard(SwipeBackActivity.this);
            }

            @Override
            public void onScrollOverThreshold() {
            }
        });
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass has set its content, which is when the helper's
        // attach step must run.
        helper.attachActivity();
    }

    @Override public View findViewById(int id) {
        View v = super.findViewById(id);
        // The helper is null until onCreate runs, so lookups made before then skip the layout
        // fallback.
        if (v == null && helper != null)
            return helper.findViewInLayout(id);
        return v;
    }

    /**
     * Attach a listener to get notified on all changes in {@link SwipeBackLayout}'s state
     */
    public void addSwipeListener(SwipeBackLayout.SwipeListener listener) {
        getSwipeBackLayout().addSwipeListener(listener);
    }


    /**
     * Set scrim color.
     */
    public void setScrimColor(@ColorInt int color) {
        getSwipeBackLayout().setScrimColor(color);
    }


    /**
     * Get helper SwipeBackLayout
     *
     * @return the SwipeBackLayout that this activity used for swipe back
     */
    @Override public SwipeBackLayout getSwipeBackLayout() {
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
        // The window is made translucent before the finishing scroll starts.
        TranslucentUtils.makeTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
