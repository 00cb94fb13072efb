/*
 * Binds station rows and marks one of them as selected. The row at selectedIndex gets a visible
 * indicator, 20dp text and its own text and background colours. Every other row gets a hidden
 * indicator, 16dp text and the other pair of colours.
 */
package com.gardelix.ui.home.station;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.gardelix.R;
import com.gardelix.api.bean.Station;

import library.common.framework.ui.adapter.recycler.BaseRecyclerAdapter;
import library.common.framework.ui.adapter.recycler.RecyclerViewHolder;

public class StationAdapter extends BaseRecyclerAdapter {
	public StationAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	/**
	 * Starts at 0, so the first row shows as selected until setSelectedIndex is called; an index
	 * outside the list leaves no row marked.
	 */
	int selectedIndex;

	/**
	 * Redraws every row, because both the newly selected row and the previously selected one must
	 * change their styling.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindItem(RecyclerViewHolder holder, int position) {
		Station station = (Station) getItem(position);

		TextView tv_station = holder.getView(R.id.tv_station);

		setText(holder, R.id.tv_station, station.getStationName());


		if(selectedIndex == position) {
			setVisibility(holder, R.id.v_indicator, View.VISIBLE);

			tv_station.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dp_20));
			setTextColorRes(holder, R.id.tv_station, R.color.c_54a2da);

			holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_ffffff));
		} else {
			setVisibility(holder, R.id.v_indicator, View.INVISIBLE);

			tv_station.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dp_16));
			setTextColorRes(holder, R.id.tv_station, R.color.c_999999);

			holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_f5f5f5));
		}
	}
}
