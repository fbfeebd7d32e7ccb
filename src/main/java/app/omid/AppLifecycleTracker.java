/*
 * Tracks whether the app is in the foreground from activity start and stop callbacks. It reports
 * each change to the overridable onAppStateChanged hook and to an optional listener, but only
 * while registered is true. started holds the current state: onActivityStarted sets it to true,
 * and onActivityStopped recomputes it from the process importance or from hasFocusedView.
 * Subclasses override hasFocusedView and onAppStateChanged to add behaviour.
 */
package app.omid;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public boolean started;
    public boolean registered;
    public ForegroundListener listener;

    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }

    public final boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);

        boolean isForegrounded = myProcess.importance
                == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        // A process below foreground importance still counts as foreground if hasFocusedView
        // reports a focused view; the base version returns false.
        return isForegrounded || hasFocusedView();
    }

    public void onAppStateChanged(final boolean isForeground) {
    }

    public boolean hasFocusedView() {
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start after a background state is reported; later starts while started is
        // already true do nothing.
        if (!started) {
            started = true;

            // started changes even when not registered, so the state stays current and no earlier
            // change is replayed later.
            if (registered) {
                onAppStateChanged(true);
                if (listener != null) {
                    listener.onForegroundChanged(true);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final boolean isForegrounded = isAppInForeground();

        // Reports only a real change: if started is true and the process is no longer foreground,
        // started becomes false and one report is sent.
        if (started != isForegrounded) {
            started = isForegrounded;

            if (registered) {
                onAppStateChanged(started);
                if (listener != null) {
                    listener.onForegroundChanged(started);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
