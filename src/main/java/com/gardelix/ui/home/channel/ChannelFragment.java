/*
 * Shows one pager page of channels. A page created with a category id loads that category's
 * channel list. A page with no id shows the locally stored channels and reloads them each time it
 * resumes after its first successful load. Both a pull-to-refresh and the first load go through
 * `requestData`, and only the first load shows a loading tip. Each result ends the tip and the
 * refresh animation, then fills the list or shows a retry tip or a message.
 */
package com.gardelix.ui.home.channel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.gardelix.api.bean.Channel;
import com.gardelix.base.framework.BaseFragment;
import com.gardelix.presenter.ChannelPresenter;

import java.util.List;

public class ChannelFragment extends BaseFragment<ChannelDelegate> {

    ChannelPresenter presenter;
    boolean firstLoad = true;
    /**
     * This stays null when `newInstance` got an empty id, which marks the local-channel page.
     */
    String categoryId;
    /**
     * This is 0 when no arguments were stored, because `getInt` falls back to 0.
     */
    int categoryType;

    public static Fragment newInstance(String categoryId, int categoryType) {
        Fragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        // An empty id stores neither key, so the type is dropped along with it.
        if (!TextUtils.isEmpty(categoryId)) {//不为空的话则需要特殊处理
            args.putString("categoryId", categoryId);
            args.putInt("categoryType", categoryType);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<ChannelDelegate> getPresenterClass() {
        return ChannelDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = addComponent(new ChannelPresenter(this));
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString("categoryId");
            categoryType = args.getInt("categoryType");
        }
        super.presenter.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestData();
        });
        loadChannels();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstLoad && TextUtils.isEmpty(categoryId))//只有不带categoryId且非首次加载频道列表的item才需要额外处理
            presenter.loadLocalChannels();
    }

    void loadChannels() {
        // The full loading tip is shown only here. A pull-to-refresh calls `requestData` directly
        // and relies on the refresh animation instead.
        super.presenter.showTip();
        requestData();
    }

    void requestData() {
        if (TextUtils.isEmpty(categoryId)) {
            presenter.loadLocalChannels();
        } else {
            presenter.loadChannelList(categoryId, categoryType);
        }
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        // The tip and the refresh animation are ended before the data is checked, so neither stays
        // on screen whatever the result.
        super.presenter.dismissTip();
        super.presenter.smartRefreshLayout.finishRefresh();
        List<Channel> channels = (List<Channel>) data;
        // An empty result leaves the adapter's current rows untouched. It shows a retry tip that
        // runs `loadChannels`, and `firstLoad` stays set.
        if (channels == null || channels.size() == 0) {
            super.presenter.showSimpleTip(view -> loadChannels());
            return;
        }
        super.presenter.adapter.setData(channels);
        super.presenter.adapter.notifyDataSetChanged();
        firstLoad = false;
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        super.presenter.dismissTip();
        super.presenter.smartRefreshLayout.finishRefresh();
        // On failure, an empty list shows a tip with the message and a retry action. A list that
        // already has rows keeps them and only shows the message, so a failed refresh of 10
        // channels still leaves those 10 visible.
        if (super.presenter.adapter.getItemCount() == 0) {
            super.presenter.showTip(message, view -> loadChannels());
        } else {
            super.presenter.showMessage(message);
        }
    }
}
