/*
 * Draws section headers for a RecyclerView whose items are grouped by the text that getHeaderText
 * returns, and pins the current section's header to the top of the list. getItemOffsets reserves a
 * gap of headerHeight above the first item of each section. onDrawOver then paints each header
 * into that gap, either as a filled rectangle with text or as a bitmap of a view from the
 * HeaderProvider, and draws the sticky copy last. The header tops recorded during drawing are read
 * by the gesture listener to turn a tap into a header position. The RecyclerView is captured from
 * whichever of the two callbacks runs first, and loadImage depends on it.
 */
package com.gardelix.ui.my.notice.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses map an adapter position to its section text; a null return means the item gets no
 * header gap and no header drawing.
 */
public abstract class SectionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only as the log tag when headers are drawn.
     */
    protected String tag = "LinearDecoration";
    /**
     * head  高度
     */
    protected int headerHeight = 136;

    /**
     * 头部text文字相关设置
     */
    private int headerTextPaddingLeft = 50;
    /**
     * In pixels, applied to the text paint in the constructor and again by setHeaderTextSize.
     */
    private int headerTextSize = 50;
    private int headerTextColor = Color.BLACK;

    /**
     * 背景颜色
     */
    private int headerBackgroundColor = 0xffeeeeee;


    /**
     * 是否悬停，默认开启
     */
    private boolean stickyEnabled = true;

    /**
     * Set once the provider's header for position 0 has been measured, so getItemOffsets measures
     * only once; reset() does not clear it.
     */
    private boolean headerMeasured = false;
    private GestureDetector gestureDetector;
    /**
     * Only a single tap is acted on; every other gesture callback returns false.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap hits a header when its y lies in the band just above the recorded child top,
            // e.g. top 300 with headerHeight 136 gives 164..300; the first match in headerTops
            // order wins.
            for (int i = 0; i < headerTops.size(); i++) {
                int top = headerTops.valueAt(i);
                float touchY = e.getY();
                if (top - headerHeight <= touchY && touchY <= top) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick(headerTops.keyAt(i));
                    }
                    // The tap counts as consumed even when no click listener is set.
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    /**
     * 记录头和对应的位置
     */
    private SparseArray<Integer> headerTops = new SparseArray<>();
    /**
     * Header views built from the provider, keyed by adapter position, laid out once and reused
     * through their drawing cache.
     */
    private Map<Integer, View> headerViewCache = new HashMap<>();
    /**
     * Drawables loaded by loadImage, keyed by URL, so a rebuilt header view can show them without
     * loading again.
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();
    private RecyclerView recyclerView;

    private Paint headerTextPaint;
    /**
     * Offset from a header's vertical centre to the text baseline that centres the glyph box, e.g.
     * ascent -40 and descent 10 give (40 + 10) / 2 - 10 = 15.
     */
    private final float textBaseline;
    private Paint headerBackgroundPaint;

    private OnHeaderClickListener headerClickListener;
    private HeaderProvider headerProvider;


    /**
     * The baseline is computed here from the default text size.
     */
    public SectionDecoration() {
        headerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerTextPaint.setColor(headerTextColor);
        headerTextPaint.setTextSize(headerTextSize);
        headerTextPaint.setTextAlign(Paint.Align.LEFT);

        headerBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerBackgroundPaint.setColor(headerBackgroundColor);

        Paint.FontMetrics fm = headerTextPaint.getFontMetrics();
        textBaseline = ((-fm.ascent + fm.descent) / 2) - fm.descent;
    }

    /**
     * Adds headerHeight above an item only when it starts a new section, which is the gap that
     * onDrawOver paints the header into.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, final RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (recyclerView == null) {
            recyclerView = parent;
        }

        //第0个先测量一下，以后没必要每次都测量
        if (headerProvider != null && !headerMeasured) {
            // The provider must already return a view for position 0; both measure specs have size
            // 0 and mode UNSPECIFIED, so the view reports its natural height.
            View headerView = headerProvider.getHeaderView(0);
            headerView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                    View.MeasureSpec.makeMeasureSpec(0, 0));
            headerHeight = headerView.getMeasuredHeight();
            headerMeasured = true;
        }

        int position = parent.getChildAdapterPosition(view);
        String headerText = getHeaderText(position);
        // Items without header text keep a zero offset.
        if (headerText == null) {
            return;
        }
        // 当前项表头发生变化
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();

            // This is the item's column index within its row, not its span size. Every cell in a
            // row looks back to the row's first item, so a whole row either gets the header offset
            // or does not.
            int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
            //由于有item占几列的问题，所以不能用position的位置是否为0
            if (spanIndex > 0) {
                // Walks back to the row's first item; e.g. with 3 spans, position 5 at span index
                // 2 steps back to 3, and 3 is compared with 2.
                int prePosition = position;
                while (spanSizeLookup.getSpanIndex(prePosition, spanCount) > 0) prePosition--;
                if (prePosition == 0 || !getHeaderText(prePosition).equals(getHeaderText(prePosition - 1))) {
                    outRect.top = headerHeight; // 需要绘制头部
                }
            } else if (position == 0 || !headerText.equals(getHeaderText(position - 1))) {
                outRect.top = headerHeight; // 需要绘制头部
            }

        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            //当前项表头发生变化
            if (position == 0 || !headerText.equals(getHeaderText(position - 1))) {
                outRect.top = headerHeight; // 需要绘制头部
            }
        }
    }


    /**
     * Paints every visible section start's header in its reserved gap, then the sticky header for
     * the topmost child.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (recyclerView == null) {
            recyclerView = parent;
        }
        if (gestureDetector == null) {
            // Created on the first draw; setOnTouchListener replaces any touch listener already
            // set on the RecyclerView.
            gestureDetector = new GestureDetector(parent.getContext(), gestureListener);
            parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });
        }

        // Rebuilt on every draw, so only the headers drawn in this pass can be tapped.
        headerTops.clear();
        int childCount = parent.getChildCount();

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int stickyOffset = 0;
        String firstText = null;
        int firstPosition = 0;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String text = getHeaderText(position);

            //找到当头部可见持续时间最长的那个
            if (i == 0) {
                firstPosition = position;
                firstText = text;
            }

            if (text == null) {
                continue;
            }
            int top = child.getTop();

            //当前项表头发生变化
            if (position == 0 || !text.equals(getHeaderText(position - 1))) {

                // A header view is built and cached on the first draw of its position; later draws
                // reuse its drawing-cache bitmap, placed so its bottom meets the child's top.
                if (headerProvider != null) { //自定义header
                    if (headerViewCache.get(position) == null) {
                        View headerView = headerProvider.getHeaderView(position);
                        headerView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                                View.MeasureSpec.makeMeasureSpec(0, 0));
                        headerView.setDrawingCacheEnabled(true);
                        // The width is right rather than right minus left, and the height is the
                        // current headerHeight, not the view's measured height.
                        headerView.layout(0, 0, right, headerHeight);
                        headerViewCache.put(position, headerView);
                        canvas.drawBitmap(headerView.getDrawingCache(), left, top - headerHeight, null);
                    } else {
                        canvas.drawBitmap(headerViewCache.get(position).getDrawingCache(), left, top - headerHeight, null);
                    }

                } else {
                    //绘制背景和text
                    canvas.drawRect(left, top - headerHeight, right, top, headerBackgroundPaint);
                    canvas.drawText(text, headerTextPaddingLeft + left, (top - headerHeight / 2) + textBaseline, headerTextPaint);
                }

                //如果不是第一个，则向上推，即bottom大于HeaderHeight小于HeaderHeight*2
                if (headerHeight < top && top <= headerHeight * 2) {
                    stickyOffset = top - headerHeight * 2;
                }

                // Stores the child top for this section start; the tap band is the header drawn
                // just above it.
                headerTops.put(position, top);
                Log.i(tag, "绘制各个头部" + position);
            }
        }

        //绘制悬停头部信息
        if (firstText != null && stickyEnabled) {
            // The translate applies only to the sticky header and is undone by restore.
            canvas.save();
            canvas.translate(0, stickyOffset);
            // Uses the same cache as the in-list headers, keyed by the first child's position.
            if (headerProvider != null) {

                if (headerViewCache.get(firstPosition) == null) {
                    View headerView = headerProvider.getHeaderView(firstPosition);
                    headerView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                            View.MeasureSpec.makeMeasureSpec(0, 0));
                    headerView.setDrawingCacheEnabled(true);
                    headerView.layout(0, 0, right, headerHeight);
                    headerViewCache.put(firstPosition, headerView);
                    canvas.drawBitmap(headerView.getDrawingCache(), left, 0, null);
                } else {
                    canvas.drawBitmap(headerViewCache.get(firstPosition).getDrawingCache(), left, 0, null);
                }

            } else {
                canvas.drawRect(left, 0, right, headerHeight, headerBackgroundPaint);
                canvas.drawText(firstText, headerTextPaddingLeft + left, headerHeight / 2 + textBaseline, headerTextPaint);
            }
            canvas.restore();
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    /**
     * 提供自定义头部View
     */
    public interface HeaderProvider {
        View getHeaderView(int position);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(int position);
    }

    public abstract String getHeaderText(int position);

    /**
     * If the drawable is cached, it is set right away; otherwise Glide loads it, the cached header
     * view for this position is dropped, and the list is redrawn so the provider builds the view
     * again and finds the drawable cached. Needs recyclerView, so it must run after the first
     * decoration callback.
     */
    public void loadImage(final String url, final int position, final ImageView imageView) {
        if (getCachedDrawable(url) != null) {
            imageView.setImageDrawable(getCachedDrawable(url));
        } else {
            Glide.with(recyclerView.getContext())
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            headerViewCache.remove(position); //每次都需要重新测量
                            drawableCache.put(url, drawable);
                            recyclerView.postInvalidate();
                        }
                    });
        }
    }

    private Drawable getCachedDrawable(String url) {
        return drawableCache.get(url);
    }

    /**
     * Drops the cached views, drawables, tap targets, listener, provider and captured
     * RecyclerView; headerMeasured and the gesture detector stay as they are.
     */
    public void reset() {
        headerViewCache.clear();
        drawableCache.clear();
        headerTops.clear();
        recyclerView = null;
        setOnHeaderClickListener(null);
        setHeaderProvider(null);
    }

    /**
     * 设置head高度
     */
    public void setHeaderHeight(int headerHeight) {
        // Gets replaced by the provider's measured height if that measurement has not yet run.
        this.headerHeight = headerHeight;
    }

    public void setTextPaddingLeft(int paddingLeft) {
        this.headerTextPaddingLeft = paddingLeft;
    }

    /**
     * 设置headerText字体大小
     */
    public void setHeaderTextSize(int headerTextSize) {
        // Also updates the paint, so the next draw uses the new size.
        this.headerTextSize = headerTextSize;
        headerTextPaint.setTextSize(headerTextSize);
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
        headerTextPaint.setColor(headerTextColor);
    }

    public void setBoldText() {
        headerTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
        headerBackgroundPaint.setColor(headerBackgroundColor);
    }

    /**
     * No method here turns sticky drawing back on.
     */
    public void disableSticky() {
        stickyEnabled = false;
    }
}
