/*
 * Shows the user's custom channel list. initViews registers a ChannelPresenter and calls
 * loadChannels, which shows the delegate's tip and requests the channels. The success onResult
 * hides the tip and hands the list to the delegate; the failure onResult shows the message with a
 * tap-to-retry. A refreshCustomChannelList message triggers another load.
 */
package com.gardelix.ui.my.signal;

import android.os.Message;

import com.gardelix.R;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.db.entity.CustomChannel;
import com.gardelix.presenter.ChannelPresenter;

import java.util.List;

public class CustomChannelActivity extends BaseActivity<CustomChannelDelegate> {

    /**
     * Hides the base class's presenter field (the delegate), so the delegate is reached as
     * super.presenter.
     */
    ChannelPresenter presenter;

    @Override
    protected Class<CustomChannelDelegate> getPresenterClass() {
        return CustomChannelDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();

        presenter = addComponent(new ChannelPresenter(this));
        loadChannels();
    }

    void loadChannels() {
        super.presenter.showTip();
        presenter.loadCustomChannels();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Posted by CustomChannelDetailActivity after a save or delete.
        if (msg.what == R.id.refreshCustomChannelList) {
            loadChannels();
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        super.presenter.dismissTip();
        // data is cast without a check to the channel list.
        List<CustomChannel> channels = (List<CustomChannel>) data;
        super.presenter.setChannels(channels);
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        super.presenter.showTip(message, view -> loadChannels());
    }
}
