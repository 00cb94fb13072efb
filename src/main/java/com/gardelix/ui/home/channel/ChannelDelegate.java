/*
 * Holds the views of one channel page: a pull-to-refresh layout with load-more turned off and a
 * vertical list backed by `ChannelAdapter`. Tapping a row opens `VideoActivity` for that row's
 * channel. `ChannelFragment` fills the adapter and handles refresh.
 */
package com.gardelix.ui.home.channel;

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

public class ChannelDelegate extends BaseBlankFragment {

    /**
     * This is public so that `ChannelFragment` can set the refresh listener and end the refresh
     * animation.
     */
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * This is created in `onInit`, so it is null until then. `ChannelFragment` sets its data.
     */
    public ChannelAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    public void onInit() {
        super.onInit();
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new ChannelAdapter(getActivity(), R.layout.item_channel);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        rv.addOnItemTouchListener(new RecyclerItemTouchListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                // The tapped position indexes the adapter's current data, so it matches the last
                // list given to `setData`.
                Channel channel = (Channel) adapter.getItem(position);
                VideoActivity.launch(getActivity(), channel);
            }
        });
    }
}
