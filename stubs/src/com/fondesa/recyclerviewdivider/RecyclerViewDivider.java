// Stand-in for recyclerview-divider 2.x's com.fondesa.recyclerviewdivider.RecyclerViewDivider (not
// served): an item decoration for vertical lists that leaves `size` pixels below each item and,
// unless it is a space, fills them with the color between the insets.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fondesa.recyclerviewdivider.manager.inset.InsetProvider;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean space;
    private final boolean hideLastDivider;
    private final InsetProvider insetProvider;

    private RecyclerViewDivider(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        space = builder.space;
        hideLastDivider = builder.hideLastDivider;
        insetProvider = builder.insetProvider;
    }

    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    public void addTo(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    private boolean hasDivider(int position, int count) {
        return position != RecyclerView.NO_POSITION && !(hideLastDivider && position == count - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, hasDivider(position, state.getItemCount()) ? size : 0);
    }

    /**
     * This stub always draws below each child, as for a vertical list, whereas the library follows
     * the layout manager's orientation and also handles horizontal lists and grids.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (space) {
            return;
        }
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, count)) {
                continue;
            }
            int left = child.getLeft() + (insetProvider != null ? insetProvider.getDividerInsetStart(count, position) : 0);
            int right = child.getRight() - (insetProvider != null ? insetProvider.getDividerInsetEnd(count, position) : 0);
            float top = child.getBottom() + child.getTranslationY();
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private int color = Color.LTGRAY;
        private int size = 1;
        private boolean space;
        private boolean hideLastDivider;
        private InsetProvider insetProvider;

        /**
         * The context is ignored here, while the library's builder uses it to resolve default
         * color and size from resources.
         */
        Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** The divider's height in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** Leaves the room of the divider empty. */
        public Builder asSpace() {
            space = true;
            return this;
        }

        public Builder hideLastDivider() {
            hideLastDivider = true;
            return this;
        }

        public Builder insetProvider(InsetProvider provider) {
            insetProvider = provider;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
