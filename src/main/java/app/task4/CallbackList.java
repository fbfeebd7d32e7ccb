package app.task4;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of one kind, told in the order they were added. A listener added or removed while
 * they are being told takes effect from the next call.
 */
public class CallbackList<T> {

    /**
     * Tells one listener; args are those given to invokeAll. The callers name the step invoke or
     * onCallback: a callback overrides one of them.
     */
    public interface Callback {
        default void invoke(Object listener, Object[] args) {
            onCallback(listener, args);
        }

        default void onCallback(Object listener, Object[] args) {
        }
    }

    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    /** Adds listener unless it is already there; returns whether it was added. */
    public boolean add(T listener) {
        return listener != null && listeners.addIfAbsent(listener);
    }

    public boolean remove(Object listener) {
        return listeners.remove(listener);
    }

    public int size() {
        return listeners.size();
    }

    public void invokeAll(Callback callback, Object... args) {
        for (T listener : listeners) {
            callback.invoke(listener, args);
        }
    }

    /** invokeAll under the callers' other names. */
    public void dispatch(Callback callback, Object... args) {
        invokeAll(callback, args);
    }

    public void notifyCallbacks(Callback callback, Object... args) {
        invokeAll(callback, args);
    }
}
