package com.gardelix.ui.my.signal;

import android.os.Message;

import com.gardelix.R;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.db.entity.CustomChannel;
import com.gardelix.presenter.ChannelPresenter;

import java.util.List;

public class CustomChannelActivity extends BaseActivity<CustomChannelDelegate> {

    ChannelPresenter presenter;

    @Override
    protected Class<CustomChannelDelegate> getDelegateClass() {
        return CustomChannelDelegate.class;
    }

    @Override
    protected void onInit() {
        super.onInit();

        presenter = addPresenter(new ChannelPresenter(this));
        loadChannels();
    }

    void loadChannels() {
        viewDelegate.showTip();
        presenter.loadCustomChannels();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == R.id.refreshCustomChannelList) {
            loadChannels();
        } else {
            super.onHandleMessage(msg);
        }
    }

    @Override
    protected void onResult(int what, Object result, String apiName) {
        super.onResult(what, result, apiName);
        viewDelegate.dismissTip();
        List<CustomChannel> channels = (List<CustomChannel>) result;
        viewDelegate.setChannels(channels);
    }

    @Override
    protected void onResult(int what, Object result, String apiName, String errorInfo) {
        super.onResult(what, result, apiName, errorInfo);
        viewDelegate.showTip(errorInfo, view -> loadChannels());
    }
}
