/*
 * Listens for foreground changes. On each background-to-foreground transition it records the time
 * and, if notifySessions is set, passes that time to the state publisher of every pending session
 * in SessionRegistry. The singleton wraps a new AppLifecycleTracker, and foreground keeps the last
 * value reported.
 */
package app.omid;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;

import app.download.extra.TaskExtraMapper;
import session.TrackedView;

import java.util.Date;
import java.util.Objects;

public class ForegroundStateTracker implements AppLifecycleTracker.ForegroundListener {
    public static ForegroundStateTracker instance = new ForegroundStateTracker(new AppLifecycleTracker());
    public TaskExtraMapper history = new TaskExtraMapper(3);
    public AppLifecycleTracker lifecycle;
    public Date lastStateChange;
    public boolean foreground;
    public boolean notifySessions;

    @Override
    public void onForegroundChanged(final boolean isForeground) {
        // Only the false-to-true transition acts; a repeated true or any false report just updates
        // foreground.
        if (!foreground && isForeground) {
            Objects.requireNonNull(history);
            Date currentTime = new Date();

            // Skipped when the clock has not moved past the last recorded change, so
            // lastStateChange only moves forward.
            if (lastStateChange == null || currentTime.after(lastStateChange)) {
                lastStateChange = currentTime;

                if (notifySessions) {
                    for (TrackedView trackedView : SessionRegistry.instance.getPendingSessions()) {
                        AdSessionStatePublisher publisher = trackedView.statePublisher;
                        // Each publisher gets its own clone of the Date, so none of them shares
                        // the tracker's instance.
                        publisher.c(
                                lastStateChange != null ? (Date) lastStateChange.clone() : null);
                    }
                }
            }
        }

        foreground = isForeground;
    }

    public ForegroundStateTracker(AppLifecycleTracker lifecycle) {
        this.lifecycle = lifecycle;
    }

}
