package com.gardelix.ui.home.station;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.scwang.smartrefresh.layout.f.d;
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

    /**
     * The ids travel in the arguments bundle so a recreated fragment still has them. initViews
     * reads them back under the same key.
     */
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

        presenter = attachPresenter(new ChannelPresenter(this));
        channelIds = getArguments().getStringArrayList("channelIdList");

        delegate.smartRefreshLayout.a((d) refreshLayout -> {
			requestChannels();
		});

        reload();
    }

    void reload() {
        // reload shows the loading tip first. The pull-to-refresh listener calls requestChannels
        // directly, so the list stays visible while refreshing.
        delegate.showTip();
        requestChannels();
    }

	void requestChannels() {
        presenter.loadChannelDetails(channelIds);
    }

    @Override
    protected void onResult(int code, Object data, String msg) {
        super.onResult(code, data, msg);
        delegate.dismissTip();
		delegate.smartRefreshLayout.g();

        List<Channel> list = (List<Channel>) data;
        // An empty success shows the empty tip but keeps any earlier rows in the adapter.
        if(list == null || list.size() == 0) {
            delegate.showEmptyTip(v -> reload());
        } else {
            delegate.channelAdapter.setData(list);
            delegate.channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResult(int code, Object data, String msg, String originMsg) {
        super.onResult(code, data, msg, originMsg);
        delegate.dismissTip();
		delegate.smartRefreshLayout.g();

		// If a failure comes with nothing loaded, the error is shown with a retry. If channels are
		// already shown, they stay and the error is only a message.
		if(delegate.channelAdapter.getItemCount() == 0) {
			delegate.showTip(originMsg, v -> reload());
		} else {
			delegate.showMessage(originMsg);
		}
    }

}
