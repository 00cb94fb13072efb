/*
 * Binds each signal to a row showing its name and its address, with no numbering or selection
 * state.
 */
package com.gardelix.ui.video.web;

import android.content.Context;

import com.gardelix.R;
import com.gardelix.api.bean.Signal;

import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class WebAddressAdapter extends BaseRecyclerAdapter {
    public WebAddressAdapter(Context context, List<Signal> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        // The cast relies on the data list holding Signal objects, as the constructor's parameter
        // type requires.
        Signal item = (Signal) getItem(position);
        setText(holder, R.id.tv_signalName, item.getSignalName());
        setText(holder, R.id.tv_signalAddress, item.getSignalAddress());
    }
}
