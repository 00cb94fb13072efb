// Stand-in for the ad SDK's com.qq.e.ads.interstitial.InterstitialAD: every load answers "no ad"
// on the main thread, so nothing is ever received or shown.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private InterstitialADListener listener;
    private boolean destroyed;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onNoAD(new AdError(AdError.NO_AD, "No ad for " + posId));
            }
        });
    }

    /** Shows the received ad; none is ever received. */
    public void show() {
    }

    /** Closes the shown ad; none is ever shown. */
    public void closePopupWindow() {
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
