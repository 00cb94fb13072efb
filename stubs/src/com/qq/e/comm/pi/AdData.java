// Stand-in for the ad SDK's com.qq.e.comm.pi.AdData: the data bound to a loaded native ad.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    /** 2 is a video ad. */
    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    /** The player of a video ad. */
    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
