/*
 * Holds the views of the custom channel list screen. onInit sets up back navigation, the title and
 * the add button, which opens the detail screen with no channel. It also registers item touch
 * handling: a row tap plays the channel in VideoActivity, and an edit tap opens the detail screen
 * for that channel. CustomChannelActivity calls setChannels on each load; the first call builds
 * the adapter and later calls only swap the data.
 */
package com.gardelix.ui.my.signal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.gardelix.R;
import com.gardelix.base.framework.BaseTitleFragment;
import com.gardelix.db.entity.CustomChannel;
import com.gardelix.ui.video.VideoActivity;

import java.util.List;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;

public class CustomChannelDelegate extends BaseTitleFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Null until the first setChannels call.
     */
    CustomChannelAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signal_list;
    }

    @Override
    public void onInit() {
        super.onInit();

        setLeftClickListener(v -> getActivity().finish());
        setTitleText(R.string.my_signal);
        // A null channel opens the detail screen in new-channel mode.
        setClickListeners(view -> CustomChannelDetailActivity.start(getActivity(), null), R.id.tv_addChannel);

        //item点击
        rv.addOnItemTouchListener(new RecyclerItemTouchListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                CustomChannel channel = (CustomChannel) adapter.getItem(position);
                VideoActivity.launchByName(getActivity(), channel.channelName, channel.channelAddress);
            }

            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);
                CustomChannelDetailActivity.start(getActivity(), (CustomChannel) adapter.getItem(position));
            }
        });
    }

    public void setChannels(List<CustomChannel> channels) {
        // Adapter, layout manager and spacing divider are set up once, so later loads only replace
        // the data.
        if (adapter == null) {
            adapter = new CustomChannelAdapter(getActivity(), channels, R.layout.item_custom_channel);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            RecyclerViewDivider.with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_13))
                    .asSpace()
                    .build()
                    .addTo(rv);
        } else {
            adapter.setData(channels);
        }
        // Runs on both paths, refreshing the whole list.
        adapter.notifyDataSetChanged();
    }
}
