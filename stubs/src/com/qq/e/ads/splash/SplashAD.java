// Stand-in for the ad SDK's com.qq.e.ads.splash.SplashAD: the request made on construction
// answers "no ad" on the main thread, as the real SDK does when no ad is served.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    /**
     * Every argument but posId and listener is ignored here, and nothing is shown.
     */
    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId,
                    String posId, SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onNoAD(new AdError(AdError.NO_AD, "No ad for " + posId)));
    }
}
