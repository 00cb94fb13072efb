// Stand-in for the cast SDK's com.hpplay.sdk.source.api.LelinkPlayer: connects to receivers the
// search found and casts to the last one connected; results come through the listeners on the
// main thread, and the receiver keeps what it plays (LelinkServiceInfo.getCastUrl).
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo dataSource;

    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public void setDataSource(LelinkPlayerInfo info) {
        dataSource = info;
    }

    /**
     * Every connect succeeds here: it is reported with extra 0 and touches no network. The SDK
     * connects to the device over the network, and that can fail.
     */
    public void connect(LelinkServiceInfo info) {
        connected.remove(info);
        connected.add(info);
        IConnectListener listener = connectListener;
        handler.post(() -> {
            if (listener != null) {
                listener.onConnect(info, 0);
            }
        });
    }

    public boolean disConnect(LelinkServiceInfo info) {
        if (!connected.remove(info)) {
            return false;
        }
        info.setCastUrl(null);
        IConnectListener listener = connectListener;
        handler.post(() -> {
            if (listener != null) {
                listener.onDisconnect(info, IConnectListener.CONNECT_INFO_DISCONNECT, 0);
            }
        });
        return true;
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return new ArrayList<>(connected);
    }

    /** Casts the data source to the receiver connected last. */
    public void start() {
        ILelinkPlayerListener listener = playerListener;
        if (connected.isEmpty()) {
            post(listener, ILelinkPlayerListener.PUSH_ERROR_NOT_CONNECTED);
        } else if (dataSource == null || TextUtils.isEmpty(dataSource.getUrl())) {
            post(listener, ILelinkPlayerListener.PUSH_ERROR_NO_DATA);
        } else {
            connected.get(connected.size() - 1).setCastUrl(dataSource.getUrl());
            handler.post(() -> {
                if (listener != null) {
                    listener.onStart();
                }
            });
        }
    }

    public void stop() {
        if (connected.isEmpty()) {
            return;
        }
        connected.get(connected.size() - 1).setCastUrl(null);
        ILelinkPlayerListener listener = playerListener;
        handler.post(() -> {
            if (listener != null) {
                listener.onStop();
            }
        });
    }

    private void post(ILelinkPlayerListener listener, int what) {
        handler.post(() -> {
            if (listener != null) {
                listener.onError(what, 0);
            }
        });
    }
}
