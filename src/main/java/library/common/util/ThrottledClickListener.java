package library.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops clicks following the last accepted one within the interval, so a
 * double tap runs the action once.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    public static final long DEFAULT_INTERVAL = 500;

    private final long interval;
    private long lastClickTime;

    public ThrottledClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public ThrottledClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) return;
        lastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
