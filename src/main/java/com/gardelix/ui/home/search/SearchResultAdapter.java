/*
 * Binds each search result row by writing the Channel's name into the row's channel-name text
 * view; the context, list and row layout go straight to BaseRecyclerAdapter.
 */
package com.gardelix.ui.home.search;

import android.content.Context;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;

import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class SearchResultAdapter extends BaseRecyclerAdapter {
	public SearchResultAdapter(Context context, List data, int layoutResId) {
		super(context, data, layoutResId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindItem(RecyclerViewHolder holder, int position) {
		Channel channel = (Channel) getItem(position);
		setText(holder, R.id.tv_channelName, channel.getChannelName());
	}
}
