package app.dispatch;

/**
 * Receives the outcome of a dispatched event; each dispatcher knows the callback types it serves.
 */
public interface Callback2<T> {
}
