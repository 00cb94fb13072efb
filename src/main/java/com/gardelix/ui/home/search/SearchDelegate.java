/*
 * Holds the search screen's views for SearchActivity: the input field, the result list and the
 * history fragment, which it finds by tag. onInit wires the back button and opens a tapped result
 * in VideoActivity. After 200 ms it also focuses the input and shows the keyboard. The activity
 * calls hideHistory before it searches, and calls showChannels with each non-empty result list.
 * The first showChannels call builds the adapter, layout manager and divider; later calls only
 * swap the data.
 */
package com.gardelix.ui.home.search;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.fondesa.recyclerviewdivider.manager.inset.InsetProvider;
import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.ui.home.search.history.SearchHistoryFragment;
import com.gardelix.ui.video.VideoActivity;

import library.common.framework.ui.adapter.recycler.RecyclerItemTouchListener;
import library.common.util.AppUtils;

import java.util.List;

public class SearchDelegate extends BaseBlankFragment {

	SearchHistoryFragment historyFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected View getTipAnchor() {
		return vLoad;
	}

	SearchResultAdapter resultAdapter;
	@BindView(R.id.v_title)
	View vTitle;
	@BindView(R.id.v_load)
	View vLoad;
	@BindView(R.id.et_input)
	public EditText etInput;
	@BindView(R.id.rv)
	RecyclerView rv;

	@Override
	public void onInit() {
		super.onInit();
		padTopForStatusBar(vTitle);
		applyStatusBar(getActivity());
		etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		setClickListeners(v -> {
			getActivity().finish();
		}, R.id.v_back);

		// The fragment is looked up by tag in the activity's fragment manager, and hideHistory and
		// showHistory both act on whatever this lookup found.
		historyFragment = (SearchHistoryFragment) ((FragmentActivity) getActivity()).getSupportFragmentManager().findFragmentByTag("searchHistoryFragment");


		rv.addOnItemTouchListener(new RecyclerItemTouchListener() {
			@Override
			public void onItemClick(View vItem, int position) {
				super.onItemClick(vItem, position);
				Channel channel = (Channel) resultAdapter.getItem(position);
				VideoActivity.launch(getActivity(), channel);
			}
		});

		// Focus and keyboard are posted through the input with a 200 ms delay rather than
		// requested directly inside onInit.
		etInput.postDelayed(() -> {
			etInput.requestFocus();
			AppUtils.showKeyboard(getActivity(), etInput);
		}, 200);
	}

	public void hideHistory() {
		((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
				.hide(historyFragment)
				.commitAllowingStateLoss();
	}

	public void showHistory() {
		((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
				.show(historyFragment)
				.commitAllowingStateLoss();
	}

	public void showChannels(List<Channel> channels) {
		// The adapter also acts as the built-once flag. The divider decoration is added only in
		// this branch, so building everything on each call would stack one more divider per
		// search.
		if(resultAdapter == null) {
			resultAdapter = new SearchResultAdapter(getActivity(), channels, R.layout.item_search);
			rv.setAdapter(resultAdapter);
			rv.setLayoutManager(new LinearLayoutManager(getActivity()));

			RecyclerViewDivider.with(getActivity())
					.size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
					.color(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5))
					.insetProvider(new InsetProvider() {

						// The same 20dp inset is returned for both the start and the end of every
						// divider, whatever the position arguments are.
						int dividerSize = getResources().getDimensionPixelSize(R.dimen.dp_20);

						@Override
						public int getDividerInsetStart(int i, int i1) {
							return dividerSize;
						}

						@Override
						public int getDividerInsetEnd(int i, int i1) {
							return dividerSize;
						}
					})
					.build()
					.addTo(rv);
		} else {
			resultAdapter.setData(channels);
		}
		resultAdapter.notifyDataSetChanged();
	}
}
