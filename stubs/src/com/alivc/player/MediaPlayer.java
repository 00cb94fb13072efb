// Stand-in for the video player SDK's com.alivc.player.MediaPlayer: the player's listener and
// mode types.
package com.alivc.player;

public interface MediaPlayer {

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerErrorListener {
        void onError(int errorCode, String msg);
    }
}
