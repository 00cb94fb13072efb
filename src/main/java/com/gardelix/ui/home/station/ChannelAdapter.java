/*
 * Binds each Channel row with the channel's name and the name of its latest program.
 */
package com.gardelix.ui.home.station;

import android.content.Context;
import android.text.TextUtils;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Program;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class ChannelAdapter extends BaseRecyclerAdapter {
	public ChannelAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindItem(RecyclerViewHolder holder, int position) {
		Channel channel = (Channel) getItem(position);
		Program latestProgram = channel.getLatestProgram();

		setText(holder, R.id.tv_channelName, channel.getChannelName());

		// A missing latest program and a program with an empty name both fall back to the
		// unavailable-program string, so every row gets program text set.
		if(latestProgram == null || TextUtils.isEmpty(latestProgram.getProgramName())) {
			setTextRes(holder, R.id.tv_programName, R.string.channel_program_unavailable);
		} else {
			setText(holder, R.id.tv_programName, latestProgram.getProgramName());
		}

	}

}
