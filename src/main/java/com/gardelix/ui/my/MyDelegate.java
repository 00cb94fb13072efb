/*
 * Sets up a menu screen whose rows each open another activity, plus a left view that closes the
 * host activity. onInit pads that left view below the status bar and restores the status bar for
 * the activity. It then wires the click listeners by view id.
 */
package com.gardelix.ui.my;

import android.view.View;

import butterknife.BindView;

import com.gardelix.R;
import com.gardelix.base.framework.BaseBlankFragment;
import com.gardelix.ui.my.channel.ChannelListActivity;
import com.gardelix.ui.my.notice.NoticeListActivity;
import com.gardelix.ui.my.setting.SettingActivity;
import com.gardelix.ui.my.signal.CustomChannelActivity;

import library.common.util.Navigator;

public class MyDelegate extends BaseBlankFragment {

    @BindView(R.id.v_left)
    View vLeft;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void onInit() {
        super.onInit();

        padTopForStatusBar(vLeft);
        restoreStatusBar(getActivity());

        // The same v_left view that was padded for the status bar also serves as the back control.
        setClickListeners(v -> getActivity().finish(), R.id.v_left);

        setClickListeners(v -> Navigator.startActivity(getActivity(), CustomChannelActivity.class), R.id.v_signal);//信号源设置
        // ChannelListActivity.start gets true here and false for history below; that flag decides
        // which list the screen loads.
        setClickListeners(v -> ChannelListActivity.start(getActivity(), true), R.id.v_favorite);//我的收藏
        setClickListeners(v -> Navigator.startActivity(getActivity(), NoticeListActivity.class), R.id.v_notice);//节目预约
        setClickListeners(v -> ChannelListActivity.start(getActivity(), false), R.id.v_history);//最近观看
        setClickListeners(v -> Navigator.startActivity(getActivity(), SettingActivity.class), R.id.v_setting);//我的设置

    }

}
