/*
 * Hands out the SyncManager task manager. Each getter first runs DriveManager's setup, then a
 * one-time block that creates the cache map and writes two debug log lines, and finally returns
 * the SyncManager instance.
 */
package xpan.file;

import android.util.ArrayMap;

import analytics.Analytics;
import app.drive.SyncManager;

import java.util.Map;
import java.util.Objects;

import app.util.AppLogger;

public class XPanTmInitializer {
    public volatile static boolean initialized;
    public static Map<String, Object> cache;

    /** The task manager, as other callers read it. */
    public static final SyncManager xPanTm = SyncManager.getInstance();

    /**
     * Another name for getXPanTm, with the same setup steps.
     */
    public static SyncManager getInstance() {
        return getXPanTm();
    }

    public static SyncManager getXPanTm() {
        // The task manager stores and requests through the drive's context and requests.
        DriveManager.ensureInitialized();
        // The flag is set before the cache map is created, inside the lock.
        if (!initialized) {
            // This is the same DriveManager.class lock that DriveManager's own setup takes, so the
            // two one-time blocks never run at the same time.
            synchronized (DriveManager.class) {
                if (!initialized) {
                    initialized = true;
                    cache = new ArrayMap<>();
                    Objects.requireNonNull(Analytics.getInstance());
                    AppLogger.INSTANCE.d("XPanTMHelper", "pre open online:false");
                    Objects.requireNonNull(Analytics.getInstance());
                    Objects.requireNonNull(Analytics.getInstance());
                    AppLogger.INSTANCE.d("XPanTMHelper", "init");
                }
            }
        }
        return SyncManager.getInstance();
    }
}
