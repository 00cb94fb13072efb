/*
 * Player listener handed to CastManager.startCasting. The defaults log under the class's simple
 * name: info for start and stop, and a warning carrying both raw error codes.
 */
package com.gardelix.cast;

import android.util.Log;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;

/**
 * Follows one cast on the receiver. Every event is only logged here; callers override the ones
 * they show.
 */
public class CastConnectionCallback implements ILelinkPlayerListener {
    private static final String TAG = CastConnectionCallback.class.getSimpleName();

    @Override
    public void onStart() {
        Log.i(TAG, "cast started");
    }

    @Override
    public void onStop() {
        Log.i(TAG, "cast stopped");
    }

    @Override
    public void onError(int what, int extra) {
        Log.w(TAG, "cast error " + what + ", " + extra);
    }
}
