/*
 * Shows the channels of one station. newInstance stores the channel ids in the arguments, and
 * initViews reads them back, hooks up pull-to-refresh and loads the details through a
 * ChannelPresenter. Each result first dismisses the tip and ends any refresh. A non-empty list
 * then replaces the adapter's data, and an empty or null one shows a tip that reloads on tap. For
 * the overload that carries a message, the retry tip appears only while the adapter is empty;
 * otherwise the message is shown over the current list.
 */
package com.gardelix.ui.home.station;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gardelix.api.bean.Channel;
import com.gardelix.base.framework.BaseFragment;
import com.gardelix.presenter.ChannelPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends BaseFragment<StationChannelDelegate> {
    @Override
    protected Class<StationChannelDelegate> getPresenterClass() {
        return StationChannelDelegate.class;
    }

    ArrayList<String> channelIds;

    public static Fragment newInstance(ArrayList<String> channelIds) {
        ChannelListFragment f = new ChannelListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("channelIdList", channelIds);
        f.setArguments(args);
        return f;
    }

    ChannelPresenter presenter;

    @Override
    protected void initViews() {
        super.initViews();

        presenter = addComponent(new ChannelPresenter(this));
        channelIds = getArguments().getStringArrayList("channelIdList");

        // Pull-to-refresh calls requestChannels directly and skips the showTip call that reload
        // makes for the first load and for retries.
        super.presenter.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
			requestChannels();
		});

        reload();
    }

    void reload() {
        super.presenter.showTip();
        requestChannels();
    }

	void requestChannels() {
        presenter.loadChannelDetails(channelIds);
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        super.presenter.dismissTip();
		super.presenter.smartRefreshLayout.finishRefresh();

        List<Channel> list = (List<Channel>) data;
        if(list == null || list.size() == 0) {
            super.presenter.showSimpleTip(v -> reload());
        } else {
            super.presenter.channelAdapter.setData(list);
            super.presenter.channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        super.presenter.dismissTip();
		super.presenter.smartRefreshLayout.finishRefresh();

		if(super.presenter.channelAdapter.getItemCount() == 0) {
			super.presenter.showTip(message, v -> reload());
		} else {
			super.presenter.showMessage(message);
		}
    }

}
