/*
 * Fills each list row from a `Channel`: the logo is loaded through `ImageHelper`, then the channel
 * name and the name of its latest program are set.
 */
package com.gardelix.ui.home.channel;

import android.content.Context;
import android.text.TextUtils;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Program;
import com.gardelix.base.image.ImageHelper;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class ChannelAdapter extends BaseRecyclerAdapter {

    public ChannelAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        // Every item is cast to `Channel`, so any other item type fails here.
        Channel channel = (Channel) getItem(position);
        Program latestProgram = channel.getLatestProgram();
        ImageHelper.loadImage(context, channel.getChannelLogo(), holder.getView(R.id.iv_channelLogo));
        setText(holder, R.id.tv_channelName, channel.getChannelName());
        // A missing program or an empty program name shows the unavailable text. Each branch sets
        // the text, so a reused row never keeps a previous channel's program.
        if (latestProgram == null || TextUtils.isEmpty(latestProgram.getProgramName())) {
            setTextRes(holder, R.id.tv_programName, R.string.channel_program_unavailable);
        } else {
            setText(holder, R.id.tv_programName, latestProgram.getProgramName());
        }
    }
}
