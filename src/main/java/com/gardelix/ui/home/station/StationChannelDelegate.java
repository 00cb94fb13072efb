/*
 * Holds the channel list view for ChannelListFragment: a pull-to-refresh layout with load-more
 * turned off, wrapped around a RecyclerView backed by a ChannelAdapter. Tapping a row opens that
 * channel in VideoActivity.
 */
package com.gardelix.ui.home.station;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.ui.video.VideoActivity;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;

public class StationChannelDelegate extends BaseBlankFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_station_channel;
	}


	@BindView(R.id.rv)
	RecyclerView rvChannel;
	@BindView(R.id.smartRefreshLayout)
	public SmartRefreshLayout smartRefreshLayout;

	/**
	 * This is null until onInit runs. ChannelListFragment sets its data, and reads its item count
	 * to choose between a retry tip and a plain message.
	 */
	ChannelAdapter channelAdapter;

	@Override
	public void onInit() {
		super.onInit();
		smartRefreshLayout.setEnableLoadMore(false);

		channelAdapter = new ChannelAdapter(getActivity(), R.layout.item_station_channel);
		rvChannel.setAdapter(channelAdapter);
		rvChannel.setLayoutManager(new LinearLayoutManager(getActivity()));

		rvChannel.addOnItemTouchListener(new RecyclerItemTouchListener() {
			@Override
			public void onItemClick(View vItem, int position) {
				super.onItemClick(vItem, position);
				Channel channel = (Channel) channelAdapter.getItem(position);
				VideoActivity.launch(getActivity(), channel);
			}
		});

	}
}
