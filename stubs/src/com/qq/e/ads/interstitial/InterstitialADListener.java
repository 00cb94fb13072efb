// Stand-in for the ad SDK's com.qq.e.ads.interstitial.InterstitialADListener.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public interface InterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);
}
