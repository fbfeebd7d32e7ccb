package app.dispatch;

/**
 * A Callback2 that wants no outcome.
 */
public interface Callback4<T> extends Callback2<T> {
}
