/*
 * Loads the saved search history through a ChannelPresenter and shows it in a
 * SearchHistoryDelegate. initViews starts a load at once, and each result is kept in histories. A
 * null or empty list shows a tip whose tap reloads, while a non-empty list is drawn as chips. The
 * clear button passes the stored list to the presenter, and it does nothing until a non-empty list
 * has loaded.
 */
package com.gardelix.ui.home.search.history;

import com.gardelix.R;
import com.gardelix.base.framework.BaseFragment;
import com.gardelix.db.entity.SearchHistory;
import com.gardelix.presenter.ChannelPresenter;

import java.util.List;

public class SearchHistoryFragment extends BaseFragment<SearchHistoryDelegate> {
	@Override
	protected Class<SearchHistoryDelegate> getPresenterClass() {
		return SearchHistoryDelegate.class;
	}

	ChannelPresenter presenter;
	List<SearchHistory> histories;

	@Override
	protected void initViews() {
		super.initViews();

		presenter = addComponent(new ChannelPresenter(this));

		super.presenter.setClickListeners(v -> {
			if(histories != null && histories.size() > 0) {
				presenter.clearSearchHistory(histories);
			}
		}, R.id.v_clear);

		loadHistories();

	}

	void loadHistories() {
		super.presenter.showTip();
		presenter.loadSearchHistory();
	}

	@Override
	protected void onResult(int what, Object data, String code) {
		super.onResult(what, data, code);

		histories = (List<SearchHistory>) data;
		if(histories == null || histories.size() == 0) {
			super.presenter.showSimpleTip(v -> loadHistories());
		} else {
			super.presenter.dismissTip();
			super.presenter.showHistories(histories);
		}
	}

	@Override
	protected void onResult(int what, Object data, String code, String message) {
		super.onResult(what, data, code, message);
		super.presenter.showTip(message, v -> loadHistories());
	}

}
