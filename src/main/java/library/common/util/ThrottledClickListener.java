/*
 * Base click listener that stamps each accepted click with the elapsed-realtime clock in
 * milliseconds; onClick is final, so subclasses cannot skip the check.
 */
package library.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops clicks following the last accepted one within the interval, so a
 * double tap runs the action once.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has been accepted yet, so the first always passes; a click 499 ms
        // after the last accepted one is dropped and does not move the timestamp.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) return;
        lastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
