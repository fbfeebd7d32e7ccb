package com.solvetia.mobile.transport;

import android.app.Activity;

import com.solvetia.mobile.launch.StartApp;
import com.wellenix.common.concurrent.XLThreadPool;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the app to MainActivity for the download tests, then waits (at most five seconds) for the
 * background pool to run what the start queued: the engine pauses every task it finds running
 * there, and a task created before that would be paused with them.
 */
public final class DownloadApp {
    private DownloadApp() {
    }

    public static Activity launch() throws Exception {
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        ThreadPoolExecutor pool = XLThreadPool.backgroundExecutor;
        for (int i = 0; i < 100 && (!pool.getQueue().isEmpty() || pool.getActiveCount() > 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return main;
    }
}
