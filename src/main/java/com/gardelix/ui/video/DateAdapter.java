/*
 * Shows a list of ProgramResponse items as day cells. Each item's yyyy-MM-dd date is parsed and
 * shown as a today label when it falls on the device's current day, or as a weekday label
 * otherwise. The cell at selectedPosition gets the indicator, larger accent-coloured text and a
 * white background. The selection starts at -1 and is taken by the first bound item that falls on
 * today, so the first bind pass selects today without input from the caller. setSelectedPosition
 * overrides that choice and redraws every row, and the static isSameDay is also used by
 * ProgramAdapter.
 */
package com.gardelix.ui.video;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.api.request.ProgramResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class DateAdapter extends BaseRecyclerAdapter {
    /**
     * -1 means nothing is selected yet; bindItem replaces it with the position of today's item the
     * first time such an item is bound.
     */
    int selectedPosition = -1;

    /**
     * One parser is shared by every bind; a date string that doesn't match yyyy-MM-dd makes parse
     * throw ParseException.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1: Calendar numbers SUNDAY as 1 and SATURDAY as 7, so
     * Sunday maps to index 0 and Saturday to index 6.
     */
    String[] weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerViewHolder) holder, position);
    }

    public DateAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh, so the previously selected row also loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position) {
        ProgramResponse response = (ProgramResponse) getItem(position);

        TextView tvDate = holder.getView(R.id.tv_date);
        boolean isToday = false;
        try {
            Date date = dateFormat.parse(response.getDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            isToday = isSameDay(date, Calendar.getInstance().getTime());
            if (isToday) {
                setText(holder, R.id.tv_date, "今天");
            } else {
                // Example: a date that falls on a Wednesday gives DAY_OF_WEEK 4, so the label is
                // weekDays[3].
                setText(holder, R.id.tv_date, weekDays[dayOfWeek - 1]);
            }
            // Only an unset selection is taken, so a choice made through setSelectedPosition is
            // not overridden by today's row.
            if (selectedPosition == -1 && isToday) {
                selectedPosition = position;
            }
        } catch (ParseException e) {
            // On a bad date the label is not set, so the row keeps whatever text the recycled view
            // held and is never treated as today.
            e.printStackTrace();
        }

        // Styling still runs after a parse failure, so every row gets either the selected or the
        // unselected look.
        if (selectedPosition == position) {
            setVisibility(holder, R.id.v_indicator, View.VISIBLE);
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dp_20));
            setTextColorRes(holder, R.id.tv_date, R.color.c_54a2da);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_ffffff));
        } else {
            setVisibility(holder, R.id.v_indicator, View.INVISIBLE);
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dp_16));
            setTextColorRes(holder, R.id.tv_date, R.color.c_999999);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_f5f5f5));
        }
    }

    /**
     * Compares year, month and day-of-month in the default time zone and ignores the time of day,
     * so 00:01 and 23:59 on the same date match.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
                && (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH))
                && (calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }
}
