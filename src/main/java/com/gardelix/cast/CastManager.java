/*
 * Static front over the Lelink casting SDK. A lazily made service manager searches for receivers,
 * and one lazily made player, shared by every caller, connects to a chosen device and plays
 * addresses on it. Both are built from the application context. Calls go startBrowse, connect,
 * startCasting, then stop or disconnect. Each call that sets a listener replaces the one set
 * before.
 */
package com.gardelix.cast;

import android.content.Context;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.Collections;
import java.util.List;

/**
 * One place for casting: device search, one player for connecting and casting. The player exists
 * from the first connect on, so casting, stopping and disconnecting before that do nothing.
 */
public class CastManager {
    private static ILelinkServiceManager serviceManager;
    private static LelinkPlayer player;

    /**
     * Made on first use and reused afterwards, so browse and stopBrowse always reach the same
     * manager.
     */
    private static ILelinkServiceManager getServiceManager(Context context) {
        if (serviceManager == null) {
            serviceManager = LelinkServiceManager.getInstance(context.getApplicationContext());
        }
        return serviceManager;
    }

    /**
     * Results arrive on the listener until stopBrowse; status 1 (IBrowseListener.BROWSE_SUCCESS)
     * carries the devices found.
     */
    public static void startBrowse(Context context, IBrowseListener listener) {
        ILelinkServiceManager manager = getServiceManager(context);
        // This replaces the listener of any earlier browse, which then stops receiving results.
        manager.setOnBrowseListener(listener);
        manager.browse(ILelinkServiceManager.TYPE_ALL);
    }

    public static void stopBrowse(Context context) {
        getServiceManager(context).stopBrowse();
    }

    public static void connect(Context context, LelinkServiceInfo device, IConnectListener listener) {
        // The player is made only on the first connect. Later connects reuse it and just swap the
        // connect listener.
        if (player == null) {
            player = new LelinkPlayer(context.getApplicationContext());
        }
        player.setConnectListener(listener);
        player.connect(device);
    }

    /**
     * Casts url as a video to the connected device.
     */
    public static void startCasting(String url, CastConnectionCallback callback) {
        // Precondition: connect has run, since player is used here without a null check.
        LelinkPlayerInfo info = new LelinkPlayerInfo();
        info.setUrl(url);
        player.setPlayerListener(callback);
        player.setDataSource(info);
        player.start();
    }

    public static void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public static void disconnect(LelinkServiceInfo device) {
        if (player != null) {
            player.disConnect(device);
        }
    }

    public static List<LelinkServiceInfo> getConnectedDevices() {
        // Empty before the first connect.
        return player == null ? Collections.emptyList() : player.getConnectLelinkServiceInfos();
    }
}
