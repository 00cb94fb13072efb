/*
 * A WebView that acts as a nested-scrolling child, so a vertical drag can be shared with a
 * scrolling parent. On down, onTouchEvent starts a nested scroll. On each move it offers the delta
 * to the parent first, then reports the part left over on downward drags. It stops the nested
 * scroll on up, cancel or any pointer change. Every other NestedScrollingChild call is forwarded
 * to a NestedScrollingChildHelper. lastY and nestedOffsetY carry state between the events of one
 * gesture, and the two int arrays are reused buffers that the helper fills.
 */
package library.common.framework.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 兼容NestedScrollView手势分发
 */

public class NestedWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedWebView.class.getSimpleName();
    /**
     * The finger's y from the previous event, corrected by how far the parent has moved this view.
     * Each move's delta is measured from this value.
     */
    private int lastY;
    /**
     * The total distance the parent has shifted this view during the current gesture. It is reset
     * on every down event.
     */
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper;
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    public NestedWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }


    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        childHelper = new NestedScrollingChildHelper(this);
        // Enabled from construction, so each down event looks for a cooperating parent.
        setNestedScrollingEnabled(true);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        // On moves, the WebView receives this copy rather than the caller's event, so the parent's
        // shifts can be applied to the copy. The copy is recycled before returning.
        MotionEvent ev = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // y is read before the offset is applied, so lastY and deltaY are based on the event's own
        // coordinates.
        int y = (int) event.getY();
        // The original event and its copy are shifted by the accumulated parent offset before they
        // reach the WebView.
        event.offsetLocation(0, nestedOffsetY);
        ev.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;
            // A second finger going down or up ends the nested scroll just like lifting the finger.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //子View处理完事件后，记得调用
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up. For example, lastY 500 and y 460
                // give 40. If the parent consumes 15 of that first, 25 is left for this view, and
                // the copy is shifted by however far the parent moved the view.
                int deltaY = lastY - y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    ev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                int oldY = getScrollY();
                lastY = y - scrollOffset[1];
                // Leftover scroll is passed on only for downward finger moves. For example, with
                // scrollY 10 and deltaY -30, newScrollY is 0, dyConsumed is -10 and dyUnconsumed
                // is -20, which is reported to the parent. Upward moves are left entirely to the
                // WebView.
                if (deltaY < 0) {//手指向下滑
                    int newScrollY = Math.max(0, oldY + deltaY);
                    int dyConsumed = newScrollY - oldY;
                    int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                        // If the parent moved this view while taking the leftover, lastY and the
                        // copy shift by the same amount, so that movement is not counted again on
                        // the next move.
                        lastY -= scrollOffset[1];
                        ev.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                }
                // For moves, the WebView receives the copy, also shifted by this move's offsets.
                returnValue = super.onTouchEvent(ev);
                break;
            default:
                break;
        }
        ev.recycle();
        // Actions not listed are not passed to the WebView and report false.
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);

    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * The helper finds and remembers a parent that accepts the given axes. The dispatch calls
     * below go to that parent until stopNestedScroll is called.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // onTouchEvent itself never dispatches flings, so these fling methods only forward calls
        // made from elsewhere.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
