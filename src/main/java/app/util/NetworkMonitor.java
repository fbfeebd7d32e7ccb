package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

import app.context.AppContext;

/**
 * The one watcher of the system's connectivity and battery broadcasts. Each receiver is registered
 * with the application when its first listener comes, and hands every broadcast to its listeners.
 */
public class NetworkMonitor {

    public interface ConnectivityListener {
        void onConnectivityChanged(Intent intent);
    }

    public interface IntentListener {
        void onIntentReceived(Intent intent);
    }

    /** The shared monitor under the names its callers use. */
    public static final class ConnectivityMonitor {
        public static final NetworkMonitor instance = new NetworkMonitor();
        public static final NetworkMonitor INSTANCE = instance;

        private ConnectivityMonitor() {
        }
    }

    /** Static shortcuts to the shared monitor's connectivity listeners. */
    public static final class Registry {
        private Registry() {
        }

        public static void register(ConnectivityListener listener) {
            getInstance().addListener(listener);
        }

        public static void unregister(ConnectivityListener listener) {
            getInstance().removeListener(listener);
        }
    }

    private final CopyOnWriteArrayList<ConnectivityListener> connectivityListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IntentListener> batteryListeners = new CopyOnWriteArrayList<>();
    private boolean connectivityRegistered;
    private boolean batteryRegistered;

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (ConnectivityListener listener : connectivityListeners) {
                listener.onConnectivityChanged(intent);
            }
        }
    };

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (IntentListener listener : batteryListeners) {
                listener.onIntentReceived(intent);
            }
        }
    };

    public static NetworkMonitor getInstance() {
        return ConnectivityMonitor.instance;
    }

    public synchronized void addListener(ConnectivityListener listener) {
        connectivityListeners.addIfAbsent(listener);
        if (!connectivityRegistered) {
            AppContext.context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            connectivityRegistered = true;
        }
    }

    public void removeListener(ConnectivityListener listener) {
        connectivityListeners.remove(listener);
    }

    /** Hands the battery broadcasts to the listener. */
    public synchronized void register(IntentListener listener) {
        batteryListeners.addIfAbsent(listener);
        if (!batteryRegistered) {
            AppContext.context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            batteryRegistered = true;
        }
    }

    public void unregister(IntentListener listener) {
        batteryListeners.remove(listener);
    }
}
