/*
 * Drops clicks that arrive within intervalMillis of the last accepted click and passes accepted
 * ones to onThrottledClick.
 */
package app.util;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public long intervalMillis = 1000L;

    public long lastClickTime = 0;

    @Override
    final public void onClick(View view) {
        long nowMillis = System.currentTimeMillis();
        // The comparison is strict and the time is stored only on acceptance. With 1000 ms, clicks
        // at 0, 900 and 1000 let only the first through, and a click at 1001 passes.
        if (nowMillis - lastClickTime > intervalMillis) {
            onThrottledClick(view);
            lastClickTime = nowMillis;
        }
    }

    abstract public void onThrottledClick(View view);
}
