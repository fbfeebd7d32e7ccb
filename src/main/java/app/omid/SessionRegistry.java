/*
 * Singleton holding two lists of tracked views, active and pending, which it exposes as read-only
 * views of the live lists, not copies.
 */
package app.omid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import session.TrackedView;

public class SessionRegistry {
    public final ArrayList<TrackedView> activeSessions = new ArrayList<TrackedView>();
    public final ArrayList<TrackedView> pendingSessions = new ArrayList<TrackedView>();
    public static SessionRegistry instance = new SessionRegistry();

    public Collection<TrackedView> getPendingSessions() {
        // Later changes to pendingSessions show through the returned collection, and iterating it
        // while the list changes can throw ConcurrentModificationException.
        return Collections.unmodifiableCollection(pendingSessions);
    }

    public Collection<TrackedView> getActiveSessions() {
        return Collections.unmodifiableCollection(activeSessions);
    }

    public boolean hasPendingSessions() {
        return pendingSessions.size() > 0;
    }


}
