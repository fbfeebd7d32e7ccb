package com.solvetia.mobile.transport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloader.download.data.DownloadAdditionInfo;
import com.wellenix.downloader.download.data.DownloadInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.service.XAppLifecycle;

import app.download2.DownloadTaskManager;
import download.task.DownloadTaskEntry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

/**
 * The download tests' shared steps: the app started to MainActivity, a link handed to the task
 * manager, a server whose download stays running, and the wait for a task's state.
 */
public final class DownloadApp {
    private DownloadApp() {
    }

    /**
     * Starts the app to MainActivity, then waits (at most five seconds) for the background pool to
     * run what the start queued: the engine pauses every task it finds running there, and a task
     * created before that would be paused with them.
     */
    public static Activity launch() throws Exception {
        return launch(StartApp.launch("com.solvetia.mobile.main.MainActivity"));
    }

    /**
     * As launch(), with the app started by an intent from outside (StartApp.launch(intent, stopAt));
     * returns the activity of class stopAt.
     */
    public static Activity open(Intent outside, String stopAt) throws Exception {
        return launch(StartApp.launch(outside, stopAt));
    }

    private static Activity launch(Activity main) throws Exception {
        // The device is on Wi-Fi, its mobile data down (Robolectric's default is mobile data, on
        // which the create-task sheet pauses each new task).
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        ThreadPoolExecutor pool = XLThreadPool.backgroundExecutor;
        for (int i = 0; i < 100 && (!pool.getQueue().isEmpty() || pool.getActiveCount() > 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    /**
     * A local server whose /slow.bin sends 1000 of its length bytes, then holds the rest until
     * release counts down: its task stays running till then.
     */
    public static HttpServer slowServer(int length, CountDownLatch release) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/slow.bin", exchange -> {
            exchange.sendResponseHeaders(200, length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1000]);
                out.flush();
                release.await();
                out.write(new byte[length - 1000]);
            } catch (InterruptedException ignored) {
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /**
     * Sends an intent from outside to the running app: the activity that the manifest resolves it
     * to starts, and what it hands on reaches the running MainActivity as a new intent. Returns the
     * activity intent that MainActivity starts then.
     */
    public static Intent send(Intent outside) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        outside.setClassName(app, app.getPackageManager().resolveActivity(outside, 0).activityInfo.name);
        Intent intent = outside;
        while (!MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            intent = shadowOf(app).getNextStartedActivity();
        }
        Activity main = XAppLifecycle.getInstance().getActivity(MainActivity.class);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Hands a link to the task manager, as the app's create-task code does. */
    public static void commit(String url, String name) {
        DownloadTaskEntry entry = new DownloadTaskEntry();
        entry.downloadInfo = new DownloadInfo(url, name, "", "test");
        entry.downloadInfo.setExtra(new DownloadAdditionInfo());
        DownloadTaskManager.INSTANCE.commitTask(entry);
    }

    /** Waits (at most ten seconds) until the link's task has the status; returns it. */
    public static TaskInfo waitFor(String url, int status) throws InterruptedException {
        return waitFor(url, task -> task.getTaskStatus() == status);
    }

    /**
     * Reads the task manager again and again, letting the main looper run, until the link's task
     * is there and meets the condition (at most ten seconds); returns it.
     */
    public static TaskInfo waitFor(String url, Predicate<TaskInfo> until) throws InterruptedException {
        TaskInfo task = null;
        for (int i = 0; i < 200 && (task == null || !until.test(task)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            DownloadTaskManager.INSTANCE.refreshTasks();
            task = DownloadTaskManager.INSTANCE.getAllTasks().stream()
                    .filter(t -> url.equals(t.getUrl())).findFirst().orElse(null);
        }
        assertTrue(String.valueOf(task == null ? null : task.getTaskStatus()), task != null && until.test(task));
        return task;
    }
}
