// Stand-in for the cast SDK's com.hpplay.sdk.source.browse.api.LelinkServiceManager: a search
// finds the receivers the host (a test, the start) has put on the network with registerDevice,
// and reports them on the main thread.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LelinkServiceManager implements ILelinkServiceManager {
    private static final List<LelinkServiceInfo> DEVICES = new ArrayList<>();
    private static LelinkServiceManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBrowseListener browseListener;
    private boolean browsing;

    private LelinkServiceManager() {
    }

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager();
        }
        return instance;
    }

    /**
     * Host hook: puts a receiver on the network. A search running now reports it at once; a later
     * search finds it too. Registering the same receiver again changes nothing.
     */
    public static synchronized void registerDevice(LelinkServiceInfo device) {
        if (!DEVICES.contains(device)) {
            DEVICES.add(device);
        }
        if (instance != null && instance.browsing) {
            instance.report();
        }
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    /** All receivers are of one kind here, so the type filters nothing. */
    @Override
    public void browse(int type) {
        browsing = true;
        report();
    }

    @Override
    public void stopBrowse() {
        browsing = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        handler.post(() -> {
            if (!browsing || browseListener == null) {
                return;
            }
            List<LelinkServiceInfo> found;
            synchronized (LelinkServiceManager.class) {
                found = new ArrayList<>(DEVICES);
            }
            // An empty result is reported as BROWSE_TIMEOUT straight away, with no search period.
            // The SDK reports a timeout only after searching the network.
            browseListener.onBrowse(found.isEmpty() ? IBrowseListener.BROWSE_TIMEOUT
                    : IBrowseListener.BROWSE_SUCCESS, found);
        });
    }
}
