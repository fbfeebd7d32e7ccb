package com.solvetia.mobile.transport;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.transport.download.dialog.DLTaskMoreDialog;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.service.XAppLifecycle;

import app.download2.DownloadTaskManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The download tab with finished downloads, as the tests of its rows use it: the app started, the
 * files of a local server downloaded, the tab shown; rows by title, a row's more sheet and its
 * options.
 */
public final class DownloadList implements AutoCloseable {
    public final FragmentActivity main;
    private final HttpServer server;
    private final String base;
    private RecyclerView list;

    /** Serves each name's file ("the bytes of NAME"), starts the app and downloads them all. */
    public DownloadList(String... names) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String name : names) {
            server.createContext("/" + name, exchange -> {
                byte[] body = ("the bytes of " + name).getBytes();
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        main = (FragmentActivity) DownloadApp.launch();
        for (String name : names) {
            DownloadApp.commit(base + name, name);
            DownloadApp.waitFor(base + name, 8);
        }
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        waitFor(() -> (list = findList(main.getWindow().getDecorView())) != null && row(names[names.length - 1]) != null);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** The task of that file, or null. */
    public TaskInfo task(String name) {
        return DownloadTaskManager.INSTANCE.getAllTasks().stream()
                .filter(t -> (base + name).equals(t.getUrl())).findFirst().orElse(null);
    }

    /** The row showing that title, or null. */
    public View row(String title) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.task_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the row's more sheet (the operate icon of a finished task) and taps its option of that type. */
    public Dialog tap(String title, int optionType) {
        row(title).findViewById(R.id.task_operate_icon).performClick();
        idle();
        DLTaskMoreDialog sheet = (DLTaskMoreDialog) main.getSupportFragmentManager().findFragmentByTag("DLTaskMoreDialog");
        RecyclerView options = sheet.requireView().findViewById(R.id.recycler_view);
        List<Object> data = sheet.getAdapter().getData();
        int position = 0;
        while (((DLTaskMoreDialog.OptionInfo) data.get(position)).optionType != optionType) {
            position++;
        }
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Waits (at most ten seconds) for the app's own threads and main loop to get there. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The download tab's row of that title, once the tab shows it. */
    public static View shownRow(String title) throws InterruptedException {
        MainActivity main = (MainActivity) XAppLifecycle.getInstance().getActivity(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        View[] row = new View[1];
        DownloadList.waitFor(() -> {
            RecyclerView list = DownloadList.findList(main.getWindow().getDecorView());
            return list != null && (row[0] = StartApp.rowWithText(list, R.id.task_title, title)) != null;
        });
        return row[0];
    }

    /** The shown download list (task_list_rv) under view, or null. */
    public static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.task_list_rv && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
