/*
 * Lifecycle tracker subclass. On each app state change it sends setState with foregrounded or
 * backgrounded through the JavaScript bridge for every active session. It also counts the app as
 * foreground when any pending session's view has window focus.
 */
package app.omid;

import android.annotation.SuppressLint;
import android.view.View;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;

import session.TrackedView;

public class SessionStateNotifier extends AppLifecycleTracker {

    @SuppressLint("StaticFieldLeak")
    public static SessionStateNotifier instance = new SessionStateNotifier();

    @Override
    public void onAppStateChanged(final boolean isForeground) {
        for (final TrackedView trackedView : SessionRegistry.instance.getActiveSessions()) {
            AdSessionStatePublisher publisher = trackedView.statePublisher;
            // Sessions whose publisher reference b is empty are skipped.
            if (publisher.b.get() != null) {
                final String newState = isForeground ? "foregrounded" : "backgrounded";
                JavascriptBridge.instance.invokeBridge(publisher.g(), "setState", newState, publisher.a);
            }
        }
    }

    @Override
    public boolean hasFocusedView() {
        for (TrackedView trackedView : SessionRegistry.instance.getPendingSessions()) {
            final View rootView = trackedView.getView();
            // The search stops at the first pending view that has window focus.
            if (rootView != null && rootView.hasWindowFocus()) {
                return true;
            }
        }

        return false;
    }

}
