package app.util;

/** Unregisters a battery listener from the monitor when run. */
public class UnregisterTask implements Runnable {
    public final NetworkMonitor monitor;
    public final NetworkMonitor.IntentListener listener;

    public UnregisterTask(NetworkMonitor monitor, NetworkMonitor.IntentListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void run() {
        monitor.unregister(listener);
    }
}
