package library.common.framework.ui.paging;

import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

import library.common.framework.ui.list.adapter.DataAdapter;

/**
 * a paging adapter with an associated page counter
 */

public class PagedAdapter<T> {

    DataAdapter<T> adapter;
    PageCounter counter;

    public PagedAdapter(DataAdapter<T> adapter, PageCounter counter) {
        this.adapter = adapter;
        // Resets the counter to one before its start index and to its default page size,
        // discarding values set earlier.
        bindCounter(counter);
    }

    // ------------------------------------ Paging Methods ----------------------------------//
    private void bindCounter(PageCounter counter) {
        this.counter = counter;
        this.counter.setStartPage(counter.getStartIndex())
                .setPageSize(counter.getDefaultPageSize());
    }

    /**
     * @return true if the counter is at the first page
     */
    public boolean isAtStart() {
        // True at or before the first page. addItems uses this to choose between replacing and
        // appending.
        return counter.isAtStart();
    }

    /**
     * load the page and set the state of the counter correctly and properly
     */
    public void loadPage(boolean first) {
        counter.requestPage(first);
    }

    /**
     * notify the page has been loaded, whether succeeded or failed
     */
    public void finishLoad(boolean success) {
        this.counter.finishLoad(success);
        notifyAdapter();
    }

    public void rollback() {
        // Delegates to onRollback, which does nothing unless the counter overrides it.
        counter.onRollback();
    }

    public void skipPages(int count) {
        counter.skipPages(count);
    }

    /**
     * replaces the items when at the first page, otherwise appends them, then finishes the load;
     * a null or empty list counts as a failed load
     *
     * @param moreData the loaded items
     */
    public final void addItems(List<T> moreData) {
        List<T> realData = adapter.getData();
        // On the first page the list is replaced, even by null. Later pages append into the
        // adapter's current list.
        if (isAtStart()) {
            adapter.setData(moreData);
        } else { //just copy and merge the collection
            if (moreData != null)
                realData.addAll(moreData);
        }
        // Finishing after the data change notifies the adapter once, with the counter already
        // committed or rolled back.
        finishLoad(moreData != null && moreData.size() > 0);
    }
    // ----------------------------------- Paging Methods Ending --------------------------------//

    // ---------------------------------  Adapter Methods ---------------------------------------//
    public List<T> getItems() {
        return adapter.getData();
    }


    public T getItem(int position) {
        return adapter.getItem(position);
    }

    public void notifyAdapter() {
        // Only these three adapter types are refreshed; any other DataAdapter is not notified.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        } else if (adapter instanceof BaseExpandableListAdapter) {
            ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
        } else if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
        }
    }

    public boolean isLoading() {
        // Read without the counter's lock.
        return counter.loading;
    }
    // -------------------------------- Adapter Methods Ending -------------------------------- //
}
