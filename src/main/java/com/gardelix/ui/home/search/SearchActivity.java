/*
 * Runs the search screen: a SearchDelegate owns the views, and a ChannelPresenter added as a
 * component runs the channel search. Tapping the search view or pressing the keyboard's search
 * action calls performSearch. performSearch reads the trimmed input, hides the keyboard and the
 * history, shows the tip and asks the presenter to search; blank input does nothing. Results come
 * back through onResult: a non-empty list fills the result list, and a null or empty one shows a
 * tip whose tap repeats the search.
 */
package com.gardelix.ui.home.search;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.presenter.ChannelPresenter;

import library.common.util.AppUtils;

import java.util.List;

public class SearchActivity extends BaseActivity<SearchDelegate> {


	@Override
	protected Class<SearchDelegate> getPresenterClass() {
		return SearchDelegate.class;
	}

	/**
	 * This is not super.presenter, which is the SearchDelegate view; this field holds the
	 * ChannelPresenter that runs the search.
	 */
	ChannelPresenter presenter;

	@Override
	protected void initViews() {
		super.initViews();

		presenter = addComponent(new ChannelPresenter(this));

		super.presenter.setClickListeners(v -> {
			performSearch();
		}, R.id.v_search);

		super.presenter.etInput.setOnEditorActionListener((v, actionId, event) -> {
			boolean handled = false;
			if(actionId == EditorInfo.IME_ACTION_SEARCH) {
				performSearch();
				handled = true;
			}
			return handled;
		});
	}

	public void searchKeyword(String content) {
		super.presenter.etInput.setText(content);
		super.presenter.etInput.setSelection(content.length());
		performSearch();
	}

	void performSearch() {
		String key = super.presenter.etInput.getText().toString().trim();
		if(!TextUtils.isEmpty(key)) {
			AppUtils.hideKeyboard(this);
			super.presenter.hideHistory();
			super.presenter.showTip();
			presenter.searchChannels(key);
		}
	}


	@Override
	protected void onResult(int what, Object data, String code) {
		super.onResult(what, data, code);

		List<Channel> list = (List<Channel>) data;
		if(list == null || list.size() == 0) {
			super.presenter.showSimpleTip(v -> {
				performSearch();
			});
		} else {
			super.presenter.dismissTip();
			super.presenter.showChannels(list);
		}
	}

	@Override
	protected void onResult(int what, Object data, String code, String message) {
		super.onResult(what, data, code, message);
		super.presenter.showTip(message, v -> {
			performSearch();
		});
	}
}
