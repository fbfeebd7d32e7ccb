package dispatch;

import threading.ThreadPoolDispatcher;

/** Holds the app's task dispatcher: one that hands tasks to the shared background pool. */
public final class DispatcherProvider {
    private static final DispatcherProvider INSTANCE = new DispatcherProvider();

    public final TaskDispatcher dispatcher = new ThreadPoolDispatcher();

    public static DispatcherProvider getInstance() {
        return INSTANCE;
    }
}
