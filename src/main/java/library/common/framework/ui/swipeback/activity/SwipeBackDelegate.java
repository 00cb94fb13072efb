/*
 * Contract for screens that expose their swipe-back layout, switch its gesture on or off and
 * finish by swiping.
 */
package library.common.framework.ui.swipeback.activity;

import library.common.framework.ui.swipeback.SwipeBackLayout;

public interface SwipeBackDelegate {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeGestureEnabled(boolean enable);

    void scrollToFinishActivity();
}
