package app.util;

/** Registers a battery listener with the monitor when run. */
public class RegisterTask implements Runnable {
    public final NetworkMonitor monitor;
    public final NetworkMonitor.IntentListener listener;

    public RegisterTask(NetworkMonitor monitor, NetworkMonitor.IntentListener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void run() {
        monitor.register(listener);
    }
}
