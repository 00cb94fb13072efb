/*
 * Form views for the channel detail screen. onNewIntent reads the same customChannel extra as the
 * activity: with a channel it fills both fields, shows the delete icon and sets the edit title;
 * without one it sets only the new-channel title. The activity reads the two EditTexts directly
 * when saving.
 */
package com.gardelix.ui.my.signal;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.base.framework.BaseTitleFragment;
import com.gardelix.db.entity.CustomChannel;

public class CustomChannelDetailDelegate extends BaseTitleFragment {
    @BindView(R.id.et_channelName)
    EditText etChannelName;
    @BindView(R.id.et_channelAddress)
    EditText etChannelAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_channel_detail;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CustomChannel channel = (CustomChannel) intent.getSerializableExtra("customChannel");
        // Back closes the screen in both modes.
        setLeftClickListener(v -> getActivity().finish());
        if (channel != null) {
            etChannelName.setText(channel.channelName);
            etChannelAddress.setText(channel.channelAddress);
            setRightIcon(R.drawable.icon_delete);
            setTitleText(R.string.my_edit_channel);
        } else {
            setTitleText(R.string.my_new_channel);
        }
    }
}
