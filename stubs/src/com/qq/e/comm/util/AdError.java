// Stand-in for the ad SDK's com.qq.e.comm.util.AdError: why an ad request failed.
package com.qq.e.comm.util;

/**
 * This class lacks the SDK's getErrorCode and getErrorMsg getters.
 */
public class AdError {
    /** The stand-in serves no ads, so every request fails with this code. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMsg + "}";
    }
}
