package com.wellenix.browser;

import androidx.core.app.ActivityCompat;

/**
 * Posted by the tab screen's layout listener once the tab list is laid out: starts the enter
 * transition that onCreate postponed.
 */
public class LayoutUpdateRunnable implements Runnable {
    public final XLBrowserTabActivity.LayoutListener listener;

    public LayoutUpdateRunnable(XLBrowserTabActivity.LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ActivityCompat.startPostponedEnterTransition(listener.this$0);
    }
}
