// Stand-in for the ad SDK's com.qq.e.ads.nativ.ADSize: the size asked for a native ad, in pixels.
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
