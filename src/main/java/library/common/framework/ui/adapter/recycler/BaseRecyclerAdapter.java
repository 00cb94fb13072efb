/*
 * Generic RecyclerView adapter. onCreateViewHolder inflates layoutId into a RecyclerViewHolder for
 * every row, onBindViewHolder passes the holder and position to the subclass's bindItem, and the
 * row count follows the data list. The set* helpers look up a view by id in a holder and set its
 * text, color, visibility, image or background. Through DataAdapter, list code reads and replaces
 * items with getData, setData and getItem.
 */
package library.common.framework.ui.adapter.recycler;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.list.adapter.DataAdapter;

/**
 * Recycler adapter over a list of items, every row inflated from one layout; subclasses fill a row
 * in bindItem, with the set* helpers below.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataAdapter<T> {

    protected Context context;
    protected List<T> data;
    protected int layoutId;

    /**
     * Starts with an empty list, so there are no rows until data is added or setData runs.
     */
    public BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    /**
     * The given list is kept, not copied, so the caller's later changes appear in the adapter once
     * it is notified.
     */
    public BaseRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(RecyclerViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, since RecyclerView
        // attaches rows itself. viewType is ignored, as there is one row layout.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes RecyclerViewHolder.
        bindItem((RecyclerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        return data == null ? 0 : data.size();
    }

    @Override
    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the list (kept as given); the caller notifies the change.
     */
    @Override
    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0..size-1 throw, and so does a call while data is null.
        return data.get(position);
    }

    public void setText(RecyclerViewHolder holder, int viewId, CharSequence text) {
        TextView view = holder.getView(viewId);
        view.setText(text);
    }

    public void setTextRes(RecyclerViewHolder holder, int viewId, @StringRes int textRes) {
        TextView view = holder.getView(viewId);
        view.setText(textRes);
    }

    public void setTextColorRes(RecyclerViewHolder holder, int viewId, @ColorRes int colorRes) {
        TextView view = holder.getView(viewId);
        // The color resource is resolved through the adapter's context, so it follows that
        // context's theme and configuration.
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setVisibility(RecyclerViewHolder holder, int viewId, int visibility) {
        holder.getView(viewId).setVisibility(visibility);
    }

    public void setImageResource(RecyclerViewHolder holder, int viewId, @DrawableRes int imageRes) {
        ImageView view = holder.getView(viewId);
        view.setImageResource(imageRes);
    }

    public void setBackgroundRes(RecyclerViewHolder holder, int viewId, @DrawableRes int backgroundRes) {
        holder.getView(viewId).setBackgroundResource(backgroundRes);
    }
}
