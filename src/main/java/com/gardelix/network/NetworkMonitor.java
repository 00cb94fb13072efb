/*
 * A process-wide singleton. init stores the application context and registers a receiver for
 * connectivity broadcasts. On each broadcast it reads the active network again and passes the
 * state to every listener. getState maps the platform's network type onto the class's constants.
 * init must run before getState or addListener, since both read context.
 */
package com.gardelix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the active network (wifi, mobile or none) and tells the listeners. A listener added
 * gets the current state at once, then each change until it removes itself.
 */
public class NetworkMonitor {

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_UNKNOWN = -1;

    /**
     * The first four arguments are the state values (wifi, mobile, none, unknown), the last one is
     * the current state, to be compared with them.
     */
    public interface NetworkListener {
        void onStateChanged(int wifi, int mobile, int none, int unknown, int state);
    }

    /**
     * Made on the first getInstance call, without locking.
     */
    static NetworkMonitor instance;

    Context context;
    /**
     * Copy-on-write list: a notification loops over a snapshot, so listeners may add or remove
     * listeners from inside their callback.
     */
    final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * Starts watching connectivity broadcasts; the application calls it once at start.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive also runs once soon after
        // registering.
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state is read fresh rather than taken from the intent, so back-to-back
                // broadcasts can report the same state twice.
                notifyListeners(getState());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The listener is added before it is told the current state, so it may remove itself from
     * within its callback.
     */
    public void addListener(NetworkListener listener) {
        listeners.add(listener);
        listener.onStateChanged(NETWORK_WIFI, NETWORK_MOBILE, NETWORK_NONE, NETWORK_UNKNOWN, getState());
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            // Ethernet is reported as NETWORK_WIFI. Types not listed, such as TYPE_VPN, give
            // NETWORK_UNKNOWN.
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_UNKNOWN;
        }
    }

    void notifyListeners(int state) {
        // Runs on the thread that delivered the broadcast, which for this registration is the main
        // thread.
        for (NetworkListener listener : listeners) {
            listener.onStateChanged(NETWORK_WIFI, NETWORK_MOBILE, NETWORK_NONE, NETWORK_UNKNOWN, state);
        }
    }
}
