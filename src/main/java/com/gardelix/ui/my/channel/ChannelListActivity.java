/*
 * Shows either the favorite or the recently watched channel list, chosen by a boolean extra, and
 * lets the user delete checked channels. A ChannelPresenter loads and deletes, and results come
 * back through the two onResult overloads. The activity then drives the delegate, reached as
 * super.presenter, between tips, the progress dialog and the list. After a delete result without a
 * message, it leaves edit mode and reloads the same list.
 */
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
     * The flag goes under the key "favorite", the same key initViews reads back with false as its
     * default.
     */
    public static void start(Activity activity, boolean favorite) {
        Bundle args = new Bundle();
        args.putBoolean("favorite", favorite);
        Navigator.startActivity(activity, ChannelListActivity.class, args);
    }

    @Override
    protected Class<ChannelListDelegate> getPresenterClass() {
        return ChannelListDelegate.class;
    }

    ChannelPresenter presenter;
    boolean favorite;

    @Override
    protected void initViews() {
        super.initViews();

        // This ChannelPresenter field shadows the inherited presenter field, so the delegate's
        // members are reached through super.presenter.
        presenter = addComponent(new ChannelPresenter(this));

        favorite = getIntent().getBooleanExtra("favorite", false);

        // Nothing happens when no channel is checked. Otherwise a progress dialog blocks until
        // either onResult overload dismisses it.
        super.presenter.setClickListeners(v -> {
            List<Channel> channels = super.presenter.adapter.getCheckedChannels();
            if (channels.size() > 0) {
                super.presenter.showDialog(null, true);
                presenter.deleteChannels(channels);
            }
        }, R.id.tv_delete);

        refreshChannels();
    }

    /**
     * Shows the loading tip first, then loads favorites or history according to the flag read in
     * initViews; it also serves as the reload action for the empty and message tips.
     */
    void refreshChannels() {
        super.presenter.showTip();
        if (favorite) {
            presenter.loadFavoriteChannels();
        } else {
            presenter.loadHistoryChannels();
        }
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        // The delete result id selects the delete branch; any other id is cast to a channel list.
        if (what == R.id.deleteChannelList) {
            super.presenter.dismissDialog();
            super.presenter.resetEditMode();
            refreshChannels();
        } else {
            List<Channel> channels = (List<Channel>) data;
            // A null or empty list shows a simple tip whose click reloads, instead of leaving an
            // empty list on screen.
            if (channels != null && channels.size() != 0) {
                super.presenter.dismissTip();
                super.presenter.setChannels(channels);
            } else {
                super.presenter.showSimpleTip(v -> refreshChannels());
            }
        }
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        // For a delete, the dialog is dismissed and the message shown while edit mode and the list
        // stay as they are; for a load, the message tip reloads on click.
        if (what == R.id.deleteChannelList) {
            super.presenter.dismissDialog();
            super.presenter.showMessage(message);
        } else {
            super.presenter.showTip(message, v -> refreshChannels());
        }
    }

}
