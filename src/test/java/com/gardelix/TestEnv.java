/*
 * Static helpers that the Robolectric tests share. They keep one backend server per JVM and run a
 * polling wait that keeps idling the main looper, so callbacks posted from worker threads get
 * delivered. They also run blocking calls off the main thread, send synthetic finger taps to list
 * items and save screenshots.
 */
package com.gardelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.BackendServer;

/**
 * What the app's tests and the start share: the backend replacement, waiting on the main looper while
 * the app's worker threads answer, and screenshots.
 */
public final class TestEnv {

    /**
     * Kept for the JVM's whole life, so any state a test changes on it, such as failing mode,
     * stays for later tests unless reset.
     */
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
            // Idling before each check delivers work that worker threads posted meanwhile; a
            // condition that is already true still gets one idle, so waitFor(() -> true) just runs
            // the looper once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Runs the call on a worker thread (Room refuses the main thread) and returns its result. */
    public static <T> T background(Callable<T> call) throws Exception {
        // A fresh single-thread executor per call, shut down in finally; get() blocks for the
        // result and wraps an exception thrown by the call in ExecutionException.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }

    /** Taps the item at the position as a finger would (RecyclerItemTouchListener reads touches). */
    public static void tapItem(RecyclerView list, int position) {
        // The item must be laid out: for a position with no bound view holder the lookup gives
        // null and this throws.
        tap(list, list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the view, which lies inside one of the list's items, as a finger would. */
    public static void tap(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] listAt = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // The view's window position minus the list's gives its offset inside the list, plus half
        // its size for its centre: a 100×40 view at window (20, 300) in a list at (0, 200) is
        // tapped at (70, 120).
        float x = at[0] - listAt[0] + view.getWidth() / 2f;
        float y = at[1] - listAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP share one down time and fall 50 ms apart at the same point, so the list sees
        // a tap; the idle then runs what the touch posted.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the activity's window as a PNG. */
    public static void shot(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
