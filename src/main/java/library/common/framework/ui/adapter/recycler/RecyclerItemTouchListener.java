/*
 * Turns touches on a RecyclerView into item and child-view taps. Every event passes through
 * onInterceptTouchEvent to a gesture detector built on first use, whose single-tap-up callback
 * calls dispatchTap with the tap point. dispatchTap finds the item under the point and checks the
 * holder's registered child ids in insertion order. It reports the first shown child under the
 * point, and otherwise the whole item. The listener keeps the RecyclerView it last saw, and
 * dispatchTap and isUnder both measure against it, so one instance follows whichever RecyclerView
 * last sent it an event.
 */
package library.common.framework.ui.adapter.recycler;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps on a RecyclerView's items: a tap on a child view registered with
 * RecyclerViewHolder.addOnClickListener goes to onItemChildClick, any other tap on an item to
 * onItemClick. The touch events are not consumed.
 */
public class RecyclerItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is rebuilt when a different RecyclerView sends the event, so its context
        // and the recyclerView field used by dispatchTap always match the view being touched.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    dispatchTap(event.getX(), event.getY());
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Returning false never intercepts, so scrolling and the item views' own handling go on as
        // usual while the detector only watches.
        return false;
    }

    void dispatchTap(float x, float y) {
        View itemView = recyclerView.findChildViewUnder(x, y);
        // A tap on empty space between or after items reports nothing.
        if (itemView == null) return;
        int position = recyclerView.getChildAdapterPosition(itemView);
        // An item with no adapter position, such as one being removed, also reports nothing.
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
        if (holder instanceof RecyclerViewHolder) {
            // Ids are checked in the order they were added, so when registered children overlap,
            // the first one added wins.
            for (int viewId : ((RecyclerViewHolder) holder).getChildClickViewIds()) {
                View child = itemView.findViewById(viewId);
                if (child != null && child.isShown() && isUnder(child, x, y)) {
                    onItemChildClick(child, position);
                    return;
                }
            }
        }
        // Also reached when the holder is not a RecyclerViewHolder or when no registered child
        // lies under the tap.
        onItemClick(itemView, position);
    }

    /**
     * Whether the point, in the RecyclerView's coordinates, falls on the view.
     */
    boolean isUnder(View view, float x, float y) {
        float left = 0, top = 0;
        View v = view;
        // Walks up from the child to the RecyclerView, adding each view's left, top and
        // translation and subtracting each ancestor's scroll, which gives the child's offset in
        // RecyclerView coordinates. Example: a child at left 10 inside an item at left 0 with
        // translationX 40 gives left 50, so x 55 falls inside a 20-wide child and x 75 does not.
        while (v != null && v != recyclerView) {
            left += v.getLeft() + v.getTranslationX();
            top += v.getTop() + v.getTranslationY();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
            // The RecyclerView's own scroll is left out because the tap point is already in its
            // coordinates.
            if (v != null && v != recyclerView) {
                left -= v.getScrollX();
                top -= v.getScrollY();
            }
        }
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }

    /**
     * Hooks for subclasses; both do nothing by default and are called from the gesture detector
     * during touch handling.
     */
    public void onItemClick(View view, int position) {
    }

    public void onItemChildClick(View view, int position) {
    }
}
