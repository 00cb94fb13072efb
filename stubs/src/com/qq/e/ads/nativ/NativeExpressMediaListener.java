// Stand-in for the ad SDK's com.qq.e.ads.nativ.NativeExpressMediaListener: video events of a
// native ad (the app only clears it).
package com.qq.e.ads.nativ;

/**
 * This interface declares no methods here, while the SDK's declares the video callbacks.
 */
public interface NativeExpressMediaListener {
}
