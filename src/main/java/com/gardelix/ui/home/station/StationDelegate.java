/*
 * Shows stations in a list and each station's channels in a ViewPager, with one
 * ChannelListFragment page per station at the same index. Tapping a station selects its row and
 * moves the pager to the same position. showStations receives each loaded station list. It resets
 * the selection and the page to the first station, then builds a new set of pages from each
 * station's channel ids.
 */
package com.gardelix.ui.home.station;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Station;
import com.gardelix.base.framework.BaseBlankFragment;

import library.common.framework.ui.pager.FragmentListAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

public class StationDelegate extends BaseBlankFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_station;
	}

	@BindView(R.id.rv_station)
	RecyclerView rvStation;
    @BindView(R.id.vp_channel)
    ViewPager vpChannel;

	StationAdapter stationAdapter;

	@Override
	public void onInit() {
		super.onInit();
		stationAdapter = new StationAdapter(getActivity(), R.layout.item_station);
		rvStation.setAdapter(stationAdapter);
		rvStation.setLayoutManager(new LinearLayoutManager(getActivity()));


		rvStation.addOnItemTouchListener(new RecyclerItemTouchListener() {
			@Override
			public void onItemClick(View vItem, int position) {
				super.onItemClick(vItem, position);
				stationAdapter.setSelectedIndex(position);
				// The row position can be used as the page index because the pages are built in
				// the same order as the stations.
				vpChannel.setCurrentItem(position);
			}
		});

	}

	FragmentListAdapter pagerAdapter;

	public void showStations(List<Station> list) {
		stationAdapter.setData(list);
		stationAdapter.notifyDataSetChanged();

		// The selection and the current page go back to the first station for each new list.
		stationAdapter.setSelectedIndex(0);
		vpChannel.setCurrentItem(0);

        List<Fragment> fragments = new ArrayList<>();

        // Example: station A with channels 1 and 2 and station B with channel 3 give two pages,
        // one for ids [1, 2] and one for [3].
        for(Station item : list) {
            ArrayList<String> channelIds = new ArrayList<>();
            for(Channel channel : item.getChannelList()){
                channelIds.add(channel.channelId);
            }
            fragments.add(ChannelListFragment.newInstance(channelIds));
        }

        // The pager adapter is created once and later given new fragments. It uses this
        // fragment's child manager, so the pages of each station pager stay its own.
        if(pagerAdapter == null) {
            pagerAdapter = new FragmentListAdapter(getFragment().getChildFragmentManager(), fragments);
            vpChannel.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setData(fragments);
        }
        pagerAdapter.notifyDataSetChanged();
	}
}
