/*
 * Binds channels to rows showing the logo, the name and the latest program name, and keeps the
 * edit-mode selection. Outside edit mode a row tap launches video playback for the channel. Inside
 * edit mode the tap toggles the channel in checkedChannels and rebinds every row so the check
 * icons match. Leaving edit mode clears the selection and the allChecked flag.
 */
package com.gardelix.ui.my.channel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.api.bean.Program;
import com.gardelix.base.image.ImageHelper;
import com.gardelix.ui.video.VideoActivity;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class ChannelListAdapter extends BaseRecyclerAdapter<Channel> {

    boolean editMode;
    boolean allChecked;
    /**
     * Membership is tested with List.contains, so selection depends on Channel equality; the
     * activity reads this live list when deleting.
     */
    List<Channel> checkedChannels = new ArrayList<>();

    public ChannelListAdapter(Context context, List<Channel> data, int layoutId) {
        super(context, data, layoutId);
    }

    public List<Channel> getCheckedChannels() {
        return checkedChannels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerViewHolder) holder, position);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        Channel channel = getItem(position);
        Program program = channel.getLatestProgram();
        ImageHelper.loadImage(context, channel.getChannelLogo(), holder.getView(R.id.iv_channelLogo));
        setText(holder, R.id.tv_channelName, channel.getChannelName());
        // A missing latest program, or one with an empty name, shows the unavailable string
        // instead.
        if (program == null || TextUtils.isEmpty(program.getProgramName())) {
            setTextRes(holder, R.id.tv_programName, R.string.channel_program_unavailable);
        } else {
            setText(holder, R.id.tv_programName, program.getProgramName());
        }

        if (editMode) {
            setVisibility(holder, R.id.iv_check, View.VISIBLE);
            if (checkedChannels.contains(channel)) {
                setImageResource(holder, R.id.iv_check, R.drawable.icon_checked);
            } else {
                setImageResource(holder, R.id.iv_check, R.drawable.icon_uncheked);
            }
        } else {
            setVisibility(holder, R.id.iv_check, View.GONE);
        }

    }

    public void toggleChannel(Channel channel) {
        if (editMode) {
            if (checkedChannels.contains(channel)) {
                checkedChannels.remove(channel);
            } else {
                checkedChannels.add(channel);
            }
            notifyDataSetChanged();
        } else {
            // The context is cast to Activity, so tapping outside edit mode requires the adapter
            // to be built with an Activity context.
            VideoActivity.launch((Activity) context, channel);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Turning edit mode off also empties the selection through setAllChecked(false).
        if (!editMode) setAllChecked(false);
        notifyDataSetChanged();
    }

    /**
     * Flips the flag and applies it: true adds every loaded channel not already checked, false
     * clears all checks.
     */
    public void toggleAllChecked() {
        allChecked = !allChecked;
        setAllChecked(allChecked);
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        if (allChecked) {
            // With no items, only the flag changes; nothing is added or redrawn.
            if (getItemCount() > 0) {
                for (Channel channel : getData()) {
                    if (!checkedChannels.contains(channel)) {
                        checkedChannels.add(channel);
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            checkedChannels.clear();
            notifyDataSetChanged();
        }
    }

}
