/*
 * Add, edit and delete screen for one custom channel. start passes the channel, or nothing for a
 * new one, in the extras, and initViews reads it back and wires save and the title's right action,
 * which deletes. Save validates the trimmed fields, shows a blocking dialog, then adds or updates
 * through ChannelPresenter. A successful result for those request ids dismisses the dialog, shows
 * a toast, finishes and posts refreshCustomChannelList so the list reloads; a failure dismisses
 * the dialog and shows the message.
 */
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
    /**
     * Null in new-channel mode; otherwise save edits its fields in place before the update.
     */
    CustomChannel channel;

    public static void start(Activity activity, CustomChannel channel) {
        Bundle bundle = new Bundle();
        // Without the key, getSerializableExtra returns null, which both this activity and the
        // delegate treat as new-channel mode.
        if (channel != null) {
            bundle.putSerializable("customChannel", channel);
        }
        Navigator.startActivity(activity, CustomChannelDetailActivity.class, bundle);
    }

    @Override
    protected Class<CustomChannelDetailDelegate> getPresenterClass() {
        return CustomChannelDetailDelegate.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        presenter = addComponent(new ChannelPresenter(this));
        channel = (CustomChannel) getIntent().getSerializableExtra("customChannel");

        super.presenter.setClickListeners(view -> {
            String channelName = super.presenter.etChannelName.getText()
                    .toString()
                    .trim();
            String channelAddress = super.presenter.etChannelAddress.getText()
                    .toString()
                    .trim();
            // The name is checked before the address, so only the first error shows; after trim,
            // whitespace-only input counts as empty.
            if (TextUtils.isEmpty(channelName)) {
                super.presenter.showMessage(getString(R.string.my_input_channel_name_empty));
            } else if (TextUtils.isEmpty(channelAddress)) {
                super.presenter.showMessage(getString(R.string.my_input_channel_address_empty));
            } else {
                // The dialog stays up until an onResult branch dismisses it.
                super.presenter.showDialog(null, true);
                if (channel == null) {
                    presenter.addCustomChannel(new CustomChannel(channelName, channelAddress));
                } else {
                    channel.channelName = channelName;
                    channel.channelAddress = channelAddress;
                    presenter.updateCustomChannel(channel);
                }
            }
        }, R.id.tv_save);

        // The delegate sets the right icon only in edit mode, when channel came from the extras.
        super.presenter.setRightClickListener(view -> {
            super.presenter.showDialog(null, true);
            presenter.deleteCustomChannel(channel);
        });
    }

    @Override
    protected void onResult(int what, Object data, String code) {
        super.onResult(what, data, code);
        // The request id says which operation finished; other ids get only the base handling.
        if (R.id.deleteCustomChannel == what) {
            super.presenter.dismissDialog();
            super.presenter.loadView.showSuccessToast(getString(R.string.my_delete_success));
            finish();
            // Posted after finish so the list screen underneath reloads.
            BusHelper.postMessage(R.id.refreshCustomChannelList);
        } else if (R.id.addCustomChannel == what || R.id.updateCustomChannel == what) {
            super.presenter.dismissDialog();
            super.presenter.loadView.showSuccessToast(getString(R.string.my_save_success));
            finish();
            BusHelper.postMessage(R.id.refreshCustomChannelList);
        }
    }

    @Override
    protected void onResult(int what, Object data, String code, String message) {
        super.onResult(what, data, code, message);
        if (R.id.deleteCustomChannel == what) {
            super.presenter.dismissDialog();
            super.presenter.showMessage(message);
        } else if (R.id.addCustomChannel == what || R.id.updateCustomChannel == what) {
            super.presenter.dismissDialog();
            super.presenter.showMessage(message);
        }
    }
}
