package com.gardelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * What the app's tests and the start share: the backend replacement, waiting on the main looper while
 * the app's worker threads answer, and screenshots.
 */
public final class TestEnv {

    private static BackendServer server;

    private TestEnv() {
    }

    /** Starts the backend replacement once per JVM and points the app at it. */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Saves the activity's window as a PNG. */
    public static void shot(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
