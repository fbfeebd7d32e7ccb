package app.tracker.api;

/** What a tracker is handed by the one that owns it. */
public interface TrackerHost {
}
