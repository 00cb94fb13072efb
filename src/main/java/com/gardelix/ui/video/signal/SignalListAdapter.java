/*
 * Renders each signal as a numbered row and colors the row whose id matches the one given to
 * setSelectedSignalId, so that id must be set before binding for the highlight to appear.
 */
package com.gardelix.ui.video.signal;

import android.content.Context;

import com.gardelix.R;
import com.gardelix.api.bean.Signal;

import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class SignalListAdapter extends BaseRecyclerAdapter {
    /**
     * Stays null until set; with null, equals never matches, so no row is highlighted.
     */
    String selectedSignalId;

    public void setSelectedSignalId(String selectedSignalId) {
        this.selectedSignalId = selectedSignalId;
    }

    public SignalListAdapter(Context context, List<Signal> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        Signal item = (Signal) getItem(position);
        // Numbering is one-based, because the int addition runs before the string concatenation:
        // position 0 shows as "1 " followed by the name.
        setText(holder, R.id.tv_signalName, position + 1 + " " + item.getSignalName());

        // highlight the selected signal
        if (item.getSignalId().equals(selectedSignalId))
            setTextColorRes(holder, R.id.tv_signalName, R.color.c_54a2da);
        else
            setTextColorRes(holder, R.id.tv_signalName, R.color.c_ffffff);

    }
}
