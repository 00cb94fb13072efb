package com.gardelix.ui.my.channel;

import android.app.Activity;
import android.os.Bundle;

import com.gardelix.R;
import com.gardelix.api.bean.Channel;
import com.gardelix.presenter.ChannelPresenter;
import com.gardelix.base.framework.BaseActivity;

import java.util.List;

import library.common.util.Navigator;

public class ChannelListActivity extends BaseActivity<ChannelListDelegate> {

    /**
     * The flag travels as the "favorite" extra. True shows favorites, and false shows recently
     * watched channels.
     */
    public static void start(Activity activity, boolean favorite) {
        Bundle args = new Bundle();
        args.putBoolean("favorite", favorite);
        Navigator.startActivity(activity, ChannelListActivity.class, args);
    }

    @Override
    protected Class<ChannelListDelegate> getDelegateClass() {
        return ChannelListDelegate.class;
    }

    ChannelPresenter presenter;
    boolean favorite;

    @Override
    protected void initData() {
        super.initData();

        presenter = (ChannelPresenter) addComponent(new ChannelPresenter(this));

        // A missing extra falls back to history, the same default the delegate uses for its title.
        favorite = getIntent().getBooleanExtra("favorite", false);

        // Nothing happens when no channel is checked. Otherwise a progress dialog blocks until
        // onResult or onError dismisses it.
        viewDelegate.setClickListeners(v -> {
            List<Channel> channels = viewDelegate.adapter.getCheckedChannels();
            if (channels.size() > 0) {
                viewDelegate.showProgressDialog(null, true);
                presenter.deleteChannels(channels);
            }
        }, new int[]{R.id.tv_delete});

        refreshChannels();
    }

    void refreshChannels() {
        viewDelegate.showTip();
        if (favorite) {
            presenter.loadFavoriteChannels();
        } else {
            presenter.loadHistoryChannels();
        }
    }

    /**
     * The delete key leaves edit mode and reloads. Any other key is taken as a loaded channel
     * list, and a null or empty list shows an empty tip with retry.
     */
    @Override
    protected void onResult(int key, Object result, String url) {
        super.onResult(key, result, url);
        if (key == R.id.deleteChannelList) {
            viewDelegate.dismissDialog();
            viewDelegate.resetEditMode();
            refreshChannels();
        } else {
            List<Channel> channels = (List<Channel>) result;
            if (channels != null && channels.size() != 0) {
                viewDelegate.dismissTip();
                viewDelegate.setChannels(channels);
            } else {
                viewDelegate.showEmptyTip(v -> refreshChannels());
            }
        }
    }

    /**
     * A failed delete keeps the current list and only shows the message. A failed load replaces
     * the list with a retryable error tip.
     */
    @Override
    protected void onError(int key, Object result, String url, String message) {
        super.onError(key, result, url, message);
        if (key == R.id.deleteChannelList) {
            viewDelegate.dismissDialog();
            viewDelegate.showMessage((CharSequence) message);
        } else {
            viewDelegate.showErrorTip(message, v -> refreshChannels());
        }
    }

}
