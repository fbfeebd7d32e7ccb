package app.util;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a tap that comes too soon after the last accepted one. A tap that is not too fast becomes
 * the new last one; a fast one does not move it.
 */
public final class ClickThrottle {

    public static final long DEFAULT_INTERVAL = 500L;

    private static long lastClickTime;
    private static final Map<String, Long> lastTimes = new HashMap<>();

    private ClickThrottle() {
    }

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick(View view) {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /** The same rule for each key on its own. */
    public static synchronized boolean isFrequent(String key, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        lastTimes.put(key, now);
        return false;
    }
}
