package com.solvetia.mobile.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.transport.download.DLTaskListAdapter;
import com.solvetia.mobile.transport.download.TasksItemUiState;
import com.solvetia.mobile.transport.trash.DLTaskDeleteActivity;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;

import app.download2.DownloadTaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The download tab as the app shows it (MainActivity's second bottom tab, DownloadContainerFragment
 * with the normal list): a finished and a running task of the task manager, in their lists, and
 * what the user does to them there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DownloadTabInAppTest {
    private HttpServer server;
    private final CountDownLatch release = new CountDownLatch(1);
    private String base;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void showTasksInTheTab() throws Exception {
        server = DownloadApp.slowServer(1_000_000, release);
        server.createContext("/done.txt", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("hello".getBytes());
            }
        });
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        activity = DownloadApp.launch();
        // On Wi-Fi a resume goes on without asking about mobile data.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadApp.commit(base + "/done.txt", "done.txt");
        DownloadApp.waitFor(base + "/done.txt", 8);
        DownloadApp.commit(base + "/slow.bin", "slow.bin");
        DownloadApp.waitFor(base + "/slow.bin", 2);
        ((TabLayout) activity.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        idle();
        list = DownloadList.findList(activity.getWindow().getDecorView());
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    /** One test: the engine's loader threads live for the process, and the app starts once. */
    @Test
    public void tasksLandInTheirListsAndTheRowsPauseResumeAndDelete() throws Exception {
        DLTaskListAdapter adapter = (DLTaskListAdapter) list.getAdapter();
        assertEquals(List.of("slow.bin"), titles(adapter.getUiState().getDownloadingTaskList()));
        assertEquals(List.of("done.txt"), titles(adapter.getUiState().getCompleteTaskList()));
        assertEquals(2, adapter.getUiState().getDownloadingTaskList().get(0).getStatus());
        assertTrue(row("done.txt").isShown());

        // The running row's button pauses it, and then resumes it.
        row("slow.bin").findViewById(R.id.task_operate_icon).performClick();
        DownloadApp.waitFor(base + "/slow.bin", 4);
        // The button acts on the status that its row shows: the list shows the pause first.
        for (int i = 0; i < 100 && adapter.getUiState().getDownloadingTaskList().get(0).getStatus() != 4; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        row("slow.bin").findViewById(R.id.task_operate_icon).performClick();
        DownloadApp.waitFor(base + "/slow.bin", 2);

        TaskInfo done = DownloadApp.waitFor(base + "/done.txt", 8);
        File file = new File(done.getRealLocalFilePath());
        assertTrue(file.isFile());
        // A long press opens the delete screen with the task picked; its title deletes after the
        // confirmation, with the file.
        row("done.txt").performLongClick();
        idle();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DLTaskDeleteActivity.class.getName(), intent.getComponent().getClassName());
        Activity deleteScreen = Robolectric.buildActivity(DLTaskDeleteActivity.class, intent).setup().get();
        idle();
        deleteScreen.findViewById(R.id.title_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete_btn).performClick();
        for (int i = 0; i < 100 && DownloadTaskManager.INSTANCE.getTask(done.getTaskId()) != null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(DownloadTaskManager.INSTANCE.getTask(done.getTaskId()));
        assertFalse(file.exists());
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static List<String> titles(List<TasksItemUiState> items) {
        return items.stream().map(item -> item.getTaskInfo().getTitle()).collect(Collectors.toList());
    }

    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.task_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
