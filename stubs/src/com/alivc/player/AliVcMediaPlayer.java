// Stand-in for the video player SDK's com.alivc.player.AliVcMediaPlayer: a player that decodes
// nothing. prepareToPlay opens the URL on a worker thread; a 2xx answer reports prepared with a
// fixed video size, anything else an error, on the main thread through the listeners set.
// play/pause/stop/destroy keep the state; volume and brightness are kept values (0..100).
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import com.aliyun.resources.ResourceIds;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AliVcMediaPlayer implements MediaPlayer {
    /** The size a prepared video reports. */
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;

    /** Error codes: the URL is empty or not one the player can open. */
    public static final int ALIVC_ERR_INVALID_INPUTFILE = 4003;
    /** Error codes: the URL could not be loaded (no answer, or not 2xx). */
    public static final int ALIVC_ERR_LOADING_FAILED = 4006;

    private static final int TIMEOUT_MILLIS = 8000;

    private enum State { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, DESTROYED }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private int prepares;
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerErrorListener errorListener;
    private VideoScalingMode scalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private int volume = 50;
    private int screenBrightness = 50;

    public AliVcMediaPlayer(Context context, SurfaceView view) {
        this.context = context.getApplicationContext();
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        errorListener = listener;
    }

    /**
     * The mode is only stored and never applied here. The SDK player uses it to scale the picture
     * to the surface.
     */
    public void setVideoScalingMode(VideoScalingMode mode) {
        scalingMode = mode;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    /** Nothing is drawn, so a changed surface needs no new layout. */
    public void setSurfaceChanged() {
    }

    public void prepareToPlay(String url) {
        if (state == State.DESTROYED) {
            return;
        }
        state = State.PREPARING;
        videoWidth = 0;
        videoHeight = 0;
        // Only the latest prepare is answered: an earlier URL's late answer is dropped.
        int prepare = ++prepares;
        Thread worker = new Thread(() -> {
            int code = open(url);
            handler.post(() -> {
                if (state != State.PREPARING || prepare != prepares) {
                    return;
                }
                if (code == 0) {
                    state = State.PREPARED;
                    videoWidth = VIDEO_WIDTH;
                    videoHeight = VIDEO_HEIGHT;
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                } else {
                    state = State.IDLE;
                    if (errorListener != null) {
                        errorListener.onError(code, context.getString(
                                code == ALIVC_ERR_INVALID_INPUTFILE
                                        ? ResourceIds.ErrorStrings.alivc_err_invalid_inutfile
                                        : ResourceIds.ErrorStrings.alivc_err_loading_failed));
                    }
                }
            });
        }, "AliVcMediaPlayer-prepare");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Opens url and reads only the status. Returns 0 for a 2xx answer, else an error code.
     */
    private static int open(String url) {
        HttpURLConnection connection = null;
        try {
            URLConnection opened = new URL(url).openConnection();
            // A file path gives ALIVC_ERR_INVALID_INPUTFILE here, and so does an rtmp URL, since
            // java.net.URL throws for that scheme. The SDK player plays local files and streaming
            // protocols.
            if (!(opened instanceof HttpURLConnection)) {
                return ALIVC_ERR_INVALID_INPUTFILE;
            }
            connection = (HttpURLConnection) opened;
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int status = connection.getResponseCode();
            return status >= 200 && status < 300 ? 0 : ALIVC_ERR_LOADING_FAILED;
        } catch (java.net.MalformedURLException e) {
            return ALIVC_ERR_INVALID_INPUTFILE;
        } catch (IOException e) {
            return ALIVC_ERR_LOADING_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Plays once prepared; before that there is nothing to play. */
    public void play() {
        if (state == State.PREPARED || state == State.PAUSED) {
            state = State.PLAYING;
        }
    }

    public void pause() {
        if (state == State.PLAYING) {
            state = State.PAUSED;
        }
    }

    public void stop() {
        if (state != State.DESTROYED) {
            state = State.STOPPED;
        }
    }

    public void destroy() {
        state = State.DESTROYED;
        handler.removeCallbacksAndMessages(null);
        preparedListener = null;
        errorListener = null;
        surface = null;
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getScreenBrightness() {
        return screenBrightness;
    }

    public void setScreenBrightness(int brightness) {
        screenBrightness = brightness;
    }
}
