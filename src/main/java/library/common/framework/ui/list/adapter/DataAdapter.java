/*
 * Contract for an adapter backed by a list of items, which is read or replaced as a whole and
 * looked up by position.
 */
package library.common.framework.ui.list.adapter;

import java.util.List;

/**
 * An adapter that holds its items in a list (PagedAdapter pages through it).
 */
public interface DataAdapter<T> {

    List<T> getData();

    void setData(List<T> data);

    T getItem(int position);
}
