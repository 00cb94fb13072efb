// Stand-in for the ad SDK's com.qq.e.ads.interstitial.AbstractInterstitialADListener.
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener implements InterstitialADListener {
}
