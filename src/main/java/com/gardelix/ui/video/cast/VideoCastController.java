/*
 * Overlay shown on the video page while casting. It stays hidden until setDevice hands it the
 * target device, then shows that device's name and a status text, with back and disconnect
 * buttons. Disconnecting stops playback, drops the connection to the remembered device, hides the
 * overlay and asks the host to run its pending work. Back finishes the host's activity. The host
 * passed in must be a VideoDelegate, because both actions cast it.
 */
package com.gardelix.ui.video.cast;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.gardelix.R;
import com.gardelix.cast.CastManager;
import com.gardelix.ui.video.VideoDelegate;

import library.common.framework.ui.page.BasePage;
import library.common.framework.ui.page.PageComponent;

public class VideoCastController extends PageComponent
{
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_deviceName)
    TextView tvDeviceName;
    LelinkServiceInfo device;

    public VideoCastController(@NonNull BasePage host, int id)
    {
        super(host, id);
        setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.view_video_cast;
    }

    public void setStatusText(@StringRes int statusId)
    {
        tvStatus.setText(statusId);
    }

    public void setDevice(LelinkServiceInfo device)
    {
        setVisibility(View.VISIBLE);
        this.device = device;
        tvDeviceName.setText(device.getName());// 设置设备名称
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
        setClickListeners(v -> exit(), R.id.v_back);
        setClickListeners(v -> disconnect(), R.id.v_disconnect);
    }

    /**
     * 断开连接
     */
    void disconnect()
    {
        CastManager.stop();// 停止播放
        // device is still null if disconnect runs before any setDevice call, but playback is
        // stopped anyway.
        if (device != null) {
            CastManager.disconnect(device);// 断开连接
        }
        setVisibility(View.GONE);
        ((VideoDelegate)host).runPending();
    }

    void exit()
    {
        ((VideoDelegate)host).getActivity().finish();// 退出
    }
}
