package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext;

/** The monitor hands the system's connectivity and battery broadcasts to whoever listens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMonitorTest {

    @Test
    public void listenersHearBroadcastsUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.context = context;
        List<String> heard = new ArrayList<>();
        NetworkMonitor.ConnectivityListener network = intent -> heard.add(intent.getAction());
        NetworkMonitor.IntentListener battery = intent -> heard.add("level " + intent.getIntExtra("level", -1));
        NetworkMonitor.Registry.register(network);
        new RegisterTask(NetworkMonitor.ConnectivityMonitor.instance, battery).run();

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ConnectivityManager.CONNECTIVITY_ACTION, "level 40"), heard);

        NetworkMonitor.Registry.unregister(network);
        new UnregisterTask(NetworkMonitor.ConnectivityMonitor.instance, battery).run();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
    }
}
