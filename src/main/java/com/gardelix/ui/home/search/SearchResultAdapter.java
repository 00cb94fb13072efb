package com.gardelix.ui.home.search;

import android.content.Context;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;

import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class SearchResultAdapter extends BaseRecyclerAdapter {
	public SearchResultAdapter(Context context, List mDatas, int layoutResId) {
		super(context, mDatas, layoutResId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindItem(RecyclerViewHolder baseViewHolder, int i) {
		// Every item must be a Channel, because any other element fails this cast when its row is
		// bound.
		Channel channel = (Channel) getItem(i);
		setText(baseViewHolder, R.id.tv_channelName, channel.getChannelName());
	}
}
