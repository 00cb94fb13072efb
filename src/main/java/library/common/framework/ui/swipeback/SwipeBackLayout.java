/*
 * Gives an activity swipe-to-close using a ViewDragHelper that tracks only the left edge.
 * attachToActivity moves the window's content into this layout and registers a
 * WeakActivityListener. An edge drag captures the content, and onViewPositionChanged updates
 * contentLeft and scrollPercent and notifies listeners. On release the content settles either back
 * at 0 or off at its full width, with computeScroll driving the animation frame by frame. When
 * settling ends idle with the content fully off, SwipeListenerEx listeners get
 * onContentViewSwipedBack.
 */
package library.common.framework.ui.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.swipeback.activity.WeakActivityListener;

/**
 * Holds an activity's content and lets it be dragged off to the right from the left edge; once it
 * has left the screen the activity is finished (through WeakActivityListener). A scrim over the
 * uncovered part fades as the content leaves.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Listens to the swipe.
     */
    public interface SwipeListener {
        /**
         * @param state         a ViewDragHelper state
         * @param scrollPercent how far the content has left, 0 to 1
         */
        void onScrollStateChange(int state, float scrollPercent);

        /**
         * @param edgeFlag the ViewDragHelper edge touched
         */
        void onEdgeTouch(int edgeFlag);

        /**
         * The drag passed the threshold beyond which letting go finishes.
         */
        void onScrollOverThreshold();
    }

    public interface SwipeListenerEx extends SwipeListener {
        /**
         * The content has left the screen.
         */
        void onContentViewSwipedBack();
    }

    /**
     * Fraction of the width beyond which a release with no horizontal speed finishes;
     * onScrollOverThreshold also fires once per drag when this fraction is reached.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * An ARGB color; drawChild scales its alpha down as the content leaves.
     */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    /**
     * Multiplied by the screen density in the constructor, so on a density-2 screen a fling needs
     * 800 px per second.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dips per second

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private View contentView;
    private boolean enableGesture = true;
    private int scrimColor = DEFAULT_SCRIM_COLOR;
    /**
     * Share of the width the content has moved, from 0 at rest to 1 when fully off; it is only
     * updated on position changes.
     */
    private float scrollPercent;
    /**
     * Makes onScrollOverThreshold fire once, until the next edge drag or scrollToFinishActivity
     * resets it.
     */
    private boolean overThreshold;
    /**
     * Last left position reported by the drag helper; onLayout reapplies it.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the activity's content (the decor view's child) into this layout, puts this layout in
     * its place, and finishes the activity when the content is swiped away.
     */
    public void attachToActivity(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // A resource id of 0 means the theme has no window background, and in that case the
        // content keeps its own background.
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is taken as the whole content. It is moved rather than
        // rebuilt, so its views and their state stay as they are.
        View decorChild = decor.getChildAt(0);
        if (background != 0) decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // This layout is added after the removal, so it becomes the decor's child in the content's
        // place.
        decor.addView(this);
        addSwipeListener(new WeakActivityListener(activity));
    }

    /**
     * Slides the content off to the right; the activity finishes when it has left.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) return;
        // Reset here so a programmatic finish does not report onScrollOverThreshold, which only
        // fires in the dragging state.
        overThreshold = false;
        // smoothSlideViewTo only starts the slide. The invalidate leads to computeScroll, which
        // keeps the content moving until its left edge reaches its width.
        dragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the gesture off or nothing attached, touches go straight to the children.
        if (!enableGesture || contentView == null) return false;
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ViewDragHelper can lose track of a pointer on multi touch
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) return false;
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout once touches reach
        // it.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // keeps a dragged content where it was left
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only while dragging or settling, and only over the strip left of the
        // content that the drag has uncovered.
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // Example: the default alpha 0x99 (153) at scrollPercent 0.5 gives alpha 76, so the
            // scrim fades to clear as the content reaches the right edge.
            int baseAlpha = (scrimColor & 0xff000000) >>> 24;
            int alpha = (int) (baseAlpha * (1 - scrollPercent));
            int color = alpha << 24 | (scrimColor & 0xffffff);
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(color);
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the captured view one step and reports whether settling
        // continues; posting another frame repeats this until it stops.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A direct touch never captures the content; only onEdgeDragStarted does, so a drag
            // must begin at the left edge.
            return false;
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            // Listeners are iterated over a copy so a listener can add listeners while it is being
            // notified.
            for (SwipeListener listener : new ArrayList<>(listeners)) listener.onEdgeTouch(edgeFlags);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            overThreshold = false;
            dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any value above 0 lets ViewDragHelper accept horizontal movement of the captured
            // view.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its rest position at 0 and fully off at its own width, so
            // it can never move left of the start.
            return Math.max(0, Math.min(left, child.getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is ignored.
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Example: content 1080 px wide at left 540 gives 0.5, which is past the threshold. A
            // 0-width content counts as 0 so there is no division by zero.
            scrollPercent = changedView.getWidth() > 0 ? Math.abs((float) left / changedView.getWidth()) : 0;
            invalidate();
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStateChange(dragHelper.getViewDragState(), scrollPercent);
            }
            // Fires only while the finger is dragging, not while the content settles.
            if (!overThreshold && scrollPercent >= SCROLL_THRESHOLD && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener listener : new ArrayList<>(listeners)) listener.onScrollOverThreshold();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // A rightward fling finishes at any distance and a leftward one always returns; with
            // no speed, the position decides. Example: a release at 0.5 settles at the width and
            // finishes, while a release at 0.2, or exactly at 0.3, returns to 0.
            boolean finish = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD);
            // ViewDragHelper accepts settleCapturedViewAt only from within onViewReleased; the
            // animation then runs through computeScroll.
            dragHelper.settleCapturedViewAt(finish ? width : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStateChange(state, scrollPercent);
            }
            // Only an idle state with the content fully off counts as swiped back.
            if (state == ViewDragHelper.STATE_IDLE && scrollPercent >= 1) {
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof SwipeListenerEx) ((SwipeListenerEx) listener).onContentViewSwipedBack();
                }
            }
        }
    }
}
