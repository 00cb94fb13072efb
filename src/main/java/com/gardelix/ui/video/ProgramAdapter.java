/*
 * Binds a schedule of Program items, each with a yyyy-MM-dd HH:mm start time, and classifies every
 * row against the current time as playing, upcoming or past. A program is playing when it is on
 * today's date, has started, and the next item in the list has not yet started; the last item has
 * no successor and counts as playing from its start onward. Because a program's end comes from the
 * following row, the list has to be in start-time order for this to hold. The playing row is
 * highlighted and handed to the hosting activity's presenter, upcoming rows show a subscribe
 * button that follows isSubscribe, and past rows are greyed out.
 */
package com.gardelix.ui.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardelix.R;
import com.gardelix.api.bean.Program;
import com.gardelix.base.framework.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class ProgramAdapter extends BaseRecyclerAdapter {
    /**
     * The full timestamp format parses programTime, while timeFormat renders only the hour and
     * minute shown before the program name.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerViewHolder) holder, position);
    }

    public ProgramAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        Program program = (Program) getItem(position);

        boolean isToday = false;
        boolean isPlaying = false;
        boolean isUpcoming = false;

        // The clock is read once per bind, so all three comparisons use the same instant.
        Date nowTime = Calendar.getInstance().getTime();
        Date nextTime = null;
        Date programTime = null;

        try {
            // The last row has no successor, so nextTime stays null, and isPlaying treats that row
            // as open-ended.
            if (position < getItemCount() - 1) {
                Program nextProgram = (Program) getItem(position + 1);
                nextTime = dateTimeFormat.parse(nextProgram.getProgramTime());
            }
            programTime = dateTimeFormat.parse(program.getProgramTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // isToday only means the program is on today's calendar day, not that it is airing.
        isToday = DateAdapter.isSameDay(programTime, nowTime);
        isUpcoming = nowTime.getTime() < programTime.getTime();
        // Example: with programTime 20:00, the next row at 21:00 and now at 20:30 on the same day,
        // now >= start and now < next, so isPlaying is true; at 21:00 the next row becomes the
        // playing one instead.
        isPlaying = isToday && ((nextTime == null && nowTime.getTime() >= programTime.getTime()) || (nowTime.getTime() >= programTime.getTime() && nowTime.getTime() < nextTime.getTime()));

        // Example: a start of 19:30 and the name News are shown as "19:30 News".
        setText(holder, R.id.tv_programName, timeFormat.format(programTime) + " " + program.getProgramName());
        // The playing row also pushes its Program to the activity's presenter, so the context must
        // be a BaseActivity<VideoDelegate>. Because this runs on every bind, the presenter
        // receives the program again each time the row is rebound.
        if (isPlaying) {
            setTextColorRes(holder, R.id.tv_programName, R.color.c_d6644e);
            setVisibility(holder, R.id.tv_playing, View.VISIBLE);
            setVisibility(holder, R.id.tv_subscribe, View.GONE);
            ((BaseActivity<VideoDelegate>) context).presenter.setProgram(program);
        } else if (isUpcoming) {
            setTextColorRes(holder, R.id.tv_programName, R.color.c_333333);
            setVisibility(holder, R.id.tv_playing, View.GONE);
            setVisibility(holder, R.id.tv_subscribe, View.VISIBLE);

            // Registers the subscribe button for item child clicks; only upcoming rows register
            // it.
            holder.addOnClickListener(R.id.tv_subscribe);

            // isSubscribe chooses between the subscribed look (grey text on the subscribed
            // background) and the subscribe look (white text on the unsubscribed background).
            if (program.isSubscribe()) {
                setTextRes(holder, R.id.tv_subscribe, R.string.video_subscribed);
                setTextColorRes(holder, R.id.tv_subscribe, R.color.c_999999);
                setBackgroundRes(holder, R.id.tv_subscribe, R.drawable.video_subscribed);
            } else {
                setTextRes(holder, R.id.tv_subscribe, R.string.video_subscribe);
                setTextColorRes(holder, R.id.tv_subscribe, R.color.c_ffffff);
                setBackgroundRes(holder, R.id.tv_subscribe, R.drawable.video_unsubscribed);
            }
        } else {
            // Past rows are those neither upcoming nor playing, for example a program on an
            // earlier day or one whose successor has already begun.
            setTextColorRes(holder, R.id.tv_programName, R.color.c_999999);
            setVisibility(holder, R.id.tv_playing, View.GONE);
            setVisibility(holder, R.id.tv_subscribe, View.GONE);
        }
    }
}
