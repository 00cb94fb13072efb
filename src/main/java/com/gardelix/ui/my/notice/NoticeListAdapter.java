/*
 * Binds program reminders to rows showing the time, channel name and program name, and tracks
 * which reminders are checked in edit mode. A tap in edit mode toggles the reminder and rebinds
 * every row. Outside edit mode, a tap builds a Channel from the reminder's channel fields and
 * launches playback. Leaving edit mode clears the selection.
 */
package com.gardelix.ui.my.notice;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.db.entity.ProgramNotice;
import com.gardelix.ui.video.VideoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class NoticeListAdapter extends BaseRecyclerAdapter<ProgramNotice> {

    /**
     * programTime is parsed with this pattern, and timeFormat then keeps only hour and minute, so
     * a time of 19:30 displays as 19:30.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    boolean editMode;
    boolean allChecked;

    public NoticeListAdapter(Context context, List<ProgramNotice> data, int layoutId) {
        super(context, data, layoutId);
    }

    List<ProgramNotice> checkedNotices = new ArrayList<>();

    public List<ProgramNotice> getCheckedNotices() {
        return checkedNotices;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerViewHolder) holder, position);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        ProgramNotice notice = getItem(position);
        try {
            // If programTime does not parse, the exception is only printed and tv_time is not set
            // for this row.
            setText(holder, R.id.tv_time, timeFormat.format(dateTimeFormat.parse(notice.programTime)));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        setText(holder, R.id.tv_channelName, notice.channelName);
        setText(holder, R.id.tv_programName, notice.programName);

        if (editMode) {
            setVisibility(holder, R.id.iv_check, View.VISIBLE);
            if (checkedNotices.contains(notice)) {
                setImageResource(holder, R.id.iv_check, R.drawable.icon_checked);
            } else {
                setImageResource(holder, R.id.iv_check, R.drawable.icon_uncheked);
            }
        } else {
            setVisibility(holder, R.id.iv_check, View.GONE);
        }

    }

    public void toggleNotice(ProgramNotice notice) {
        if (editMode) {
            if (checkedNotices.contains(notice)) {
                checkedNotices.remove(notice);
            } else {
                checkedNotices.add(notice);
            }
            notifyDataSetChanged();
        } else {//直接播放
            // Only id, name and logo are set on the new Channel before it is passed to playback.
            Channel channel = new Channel();
            channel.channelId = notice.channelId;
            channel.channelName = notice.channelName;
            channel.channelLogo = notice.channelLogo;
            VideoActivity.launch((Activity) context, channel);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Turning edit mode off also empties checkedNotices through setAllChecked(false).
        if (!editMode) setAllChecked(false);
        notifyDataSetChanged();
    }

    public void toggleAllChecked() {
        allChecked = !allChecked;
        setAllChecked(allChecked);
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    /**
     * True adds every loaded reminder not yet checked, skipping duplicates by contains, while
     * false clears the selection. True with no items changes only the flag.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        if (allChecked) {
            if (getItemCount() > 0) {
                for (ProgramNotice notice : getData()) {
                    if (!checkedNotices.contains(notice)) {
                        checkedNotices.add(notice);
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            checkedNotices.clear();
            notifyDataSetChanged();
        }
    }

}
