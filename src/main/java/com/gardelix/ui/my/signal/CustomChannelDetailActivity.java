package com.gardelix.ui.my.signal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardelix.R;
import com.gardelix.base.framework.BaseActivity;
import com.gardelix.base.image.BusHelper;
import com.gardelix.db.entity.CustomChannel;
import com.gardelix.presenter.ChannelPresenter;

import library.common.util.Navigator;

public class CustomChannelDetailActivity extends BaseActivity<CustomChannelDetailDelegate> {

    ChannelPresenter presenter;
    CustomChannel channel;

    public static void start(Activity activity, CustomChannel channel) {
        Bundle bundle = new Bundle();
        if (channel != null) {
            bundle.putSerializable("customChannel", channel);
        }
        Navigator.startActivity(activity, CustomChannelDetailActivity.class, bundle);
    }

    @Override
    protected Class<CustomChannelDetailDelegate> getDelegateClass() {
        return CustomChannelDetailDelegate.class;
    }

    @Override
    protected void onInit() {
        super.onInit();
        presenter = addPresenter(new ChannelPresenter(this));
        channel = (CustomChannel) getIntent().getSerializableExtra("customChannel");

        viewDelegate.setClickListeners(view -> {
            String channelName = viewDelegate.etChannelName.getText()
                    .toString()
                    .trim();
            String channelAddress = viewDelegate.etChannelAddress.getText()
                    .toString()
                    .trim();
            if (TextUtils.isEmpty(channelName)) {
                viewDelegate.showMessage(getString(R.string.my_input_channel_name_empty));
            } else if (TextUtils.isEmpty(channelAddress)) {
                viewDelegate.showMessage(getString(R.string.my_input_channel_address_empty));
            } else {
                viewDelegate.showDialog(null, true);
                if (channel == null) {
                    presenter.addCustomChannel(new CustomChannel(channelName, channelAddress));
                } else {
                    channel.channelName = channelName;
                    channel.channelAddress = channelAddress;
                    presenter.updateCustomChannel(channel);
                }
            }
        }, R.id.tv_save);

        viewDelegate.setRightClickListener(view -> {
            viewDelegate.showDialog(null, true);
            presenter.deleteCustomChannel(channel);
        });
    }

    @Override
    protected void onResult(int what, Object result, String apiName) {
        super.onResult(what, result, apiName);
        if (R.id.deleteCustomChannel == what) {
            viewDelegate.dismissDialog();
            viewDelegate.loadView.showSuccess(getString(R.string.my_delete_success));
            finish();
            BusHelper.postMessage(R.id.refreshCustomChannelList);
        } else if (R.id.addCustomChannel == what || R.id.updateCustomChannel == what) {
            viewDelegate.dismissDialog();
            viewDelegate.loadView.showSuccess(getString(R.string.my_save_success));
            finish();
            BusHelper.postMessage(R.id.refreshCustomChannelList);
        }
    }

    @Override
    protected void onResult(int what, Object result, String apiName, String errorInfo) {
        super.onResult(what, result, apiName, errorInfo);
        if (R.id.deleteCustomChannel == what) {
            viewDelegate.dismissDialog();
            viewDelegate.showMessage(errorInfo);
        } else if (R.id.addCustomChannel == what || R.id.updateCustomChannel == what) {
            viewDelegate.dismissDialog();
            viewDelegate.showMessage(errorInfo);
        }
    }
}
