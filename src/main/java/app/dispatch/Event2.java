package app.dispatch;

/**
 * An event that a Dispatcher hands on; each dispatcher knows the event types it serves.
 */
public interface Event2 {
}
