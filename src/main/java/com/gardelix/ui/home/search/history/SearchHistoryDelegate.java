/*
 * Shows saved search terms as tappable chips in a flow layout for SearchHistoryFragment.
 * showHistories rebuilds the chips from scratch on each call. A tap on a chip hands its text to
 * the hosting SearchActivity, which fills the input and runs the search.
 */
package com.gardelix.ui.home.search.history;

import android.support.design.internal.FlowLayout;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.db.entity.SearchHistory;
import com.gardelix.ui.home.search.SearchActivity;

import java.util.List;

public class SearchHistoryDelegate extends BaseBlankFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_history;
	}

	@BindView(R.id.flowLayout)
	FlowLayout flowLayout;
	@BindView(R.id.v_content)
	View vContent;

	@Override
	protected View getTipAnchor() {
		return vContent;
	}

	@Override
	public void onInit() {
		super.onInit();

	}

	public void showHistories(List<SearchHistory> histories) {
		// Clearing first means a repeat call replaces the chips instead of adding to them, and a
		// null list leaves the layout empty.
		flowLayout.removeAllViews();

		if(histories != null) {
			// These sizes are resolved once, outside the loop, because every chip uses the same
			// padding and text size.
			int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.dp_20);
			int verticalPadding = getResources().getDimensionPixelSize(R.dimen.dp_10);
			int textSize = getResources().getDimensionPixelSize(R.dimen.dp_14);

			for(SearchHistory history : histories) {
				TextView tv = new TextView(getActivity());
				tv.setBackgroundResource(R.drawable.search_history_bg);
				tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				// textSize is already a pixel size from the dimension resource, so it is set as raw
				// pixels. Using sp here would scale it twice.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
				tv.setText(history.content);
				// The cast requires this fragment to be hosted by a SearchActivity.
				tv.setOnClickListener(v -> {
					((SearchActivity) getActivity()).searchKeyword(history.content);
				});
				flowLayout.addView(tv);
			}
		}
	}
}
