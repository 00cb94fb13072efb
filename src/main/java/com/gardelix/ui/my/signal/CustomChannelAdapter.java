/*
 * Binds each CustomChannel row with a one-based index, the name and the address, and registers the
 * edit view so its taps are reported as child clicks.
 */
package com.gardelix.ui.my.signal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.gardelix.R;
import com.gardelix.db.entity.CustomChannel;

import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class CustomChannelAdapter extends BaseRecyclerAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts the holder and forwards to bindItem, so every row goes through the same binding.
        bindItem((RecyclerViewHolder) holder, position);
    }

    public CustomChannelAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        CustomChannel channel = (CustomChannel) getItem(position);
        // Positions start at 0, so the first row shows 1.
        setText(holder, R.id.tv_index, String.valueOf(position + 1));
        setText(holder, R.id.tv_channelName, channel.channelName);
        setText(holder, R.id.tv_channelAddress, channel.channelAddress);
        // Taps on v_edit are reported as child clicks, which CustomChannelDelegate routes to the
        // edit screen.
        holder.addOnClickListener(R.id.v_edit);
    }
}
