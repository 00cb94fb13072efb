/*
 * Caches an item's views by id and records which child ids RecyclerItemTouchListener should report
 * as child clicks. The ids are kept in a set in insertion order, so adding the same id twice
 * changes nothing.
 */
package library.common.framework.ui.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * View holder that finds the item's views by id (cached) and keeps the ids of the child views
 * whose taps RecyclerItemTouchListener reports as child clicks.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        // A stored null reads back like a missing entry, so an id not found in the item is
        // searched for again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (V) view;
    }

    /**
     * A tap on this child view (while it is shown) is reported by onItemChildClick instead of
     * onItemClick.
     */
    public RecyclerViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        return this;
    }

    /**
     * Returns the live set, not a copy; RecyclerItemTouchListener iterates it on each tap.
     */
    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
