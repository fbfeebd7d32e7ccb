/*
 * Lazily created singleton that reacts to foreground changes. On foreground it starts the shared
 * ViewTracker. On background it removes the tracker's pending update task and clears its static
 * handler. getInstance builds the timer and executor; registry and sessionManager are not assigned
 * here, and level starts at 0.
 */
package app.omid;

import android.os.Handler;

import java.util.Objects;

import downloader.db.BtSubTaskExtraTable;
import l0.g_2;
import app.omid.ViewTracker;
import volume.VolumeListener;
import volume.VolumeObserver;

public class OmidSessionController implements AppLifecycleTracker.ForegroundListener, VolumeListener {
    public float level = 0.0F;
    public static OmidSessionController instance;
    public VolumeObserver sessionManager;
    public SessionRegistry registry;
    public final BtSubTaskExtraTable timer;
    public final g_2 executor;

    @Override
    public void onForegroundChanged(boolean isForeground) {
        if (isForeground) {
            ViewTracker.instance.start();
        } else {
            Objects.requireNonNull(ViewTracker.instance);
            Handler handler = ViewTracker.handler;
            // A null handler means tracking is already stopped. Clearing the handler after
            // removing the callbacks makes a second background report do nothing.
            if (handler != null) {
                handler.removeCallbacks(ViewTracker.updateTask);
                ViewTracker.handler = null;
            }
        }
    }

    public OmidSessionController(BtSubTaskExtraTable timer, g_2 executor) {
        this.timer = timer;
        this.executor = executor;
    }

    public static OmidSessionController getInstance() {
        // Not synchronized. The first call creates the instance with a g_2 and a
        // BtSubTaskExtraTable, each built with argument 1.
        if (instance == null) {
            g_2 executor = new g_2(1);
            BtSubTaskExtraTable timer = new BtSubTaskExtraTable(1);
            instance = new OmidSessionController(timer, executor);
        }

        return instance;
    }
}
