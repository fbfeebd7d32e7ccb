package com.solvetia.mobile.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.service.XLNotificationService;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.service.XService;

import app.dialog.LoadingDialog;
import app.download2.DownloadTaskManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The download tab's downloading list (MainActivity, DownloadContainerFragment): a tap on a running
 * row pauses its task and the next runs it again; in edit mode a picked running task is deleted
 * through the window's delete bar and its confirmation; the list's top bar closes edit mode; the
 * delete's result ends it, with a toast; a long press starts it again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DownloadingEditInAppTest {
    private HttpServer server;
    private final CountDownLatch release = new CountDownLatch(1);

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void editModeDeletesAPickedRunningTask() throws Exception {
        server = DownloadApp.slowServer(1_000_000, release);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.bin";
        Activity activity = DownloadApp.launch();
        DownloadApp.commit(url, "slow.bin");
        TaskInfo task = DownloadApp.waitFor(url, 2);
        ((TabLayout) activity.findViewById(R.id.bottom_tab_layout)).getTabAt(1).select();
        idle();
        View root = activity.getWindow().getDecorView();
        File file = new File(task.getRealLocalFilePath());
        assertTrue(file.isFile());
        // The running row opens the downloading list; its delete button's menu starts edit mode.
        row(findList(root), "slow.bin").performClick();
        idle();
        // There a tap on the running row pauses its task, and the row says so; a second tap runs it again.
        Supplier<String> speed = () -> ((TextView) row(findList(root), "slow.bin").findViewById(R.id.task_speed)).getText().toString();
        for (String shown : new String[]{activity.getString(R.string.dl_task_status_paused), "B/s"}) {
            row(findList(root), "slow.bin").performClick();
            for (int i = 0; i < 100 && !speed.get().endsWith(shown); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(speed.get(), speed.get().endsWith(shown));
        }
        View downloadingPage = (View) find(root, R.id.download_btn).getParent();
        downloadingPage.findViewById(R.id.delete_btn).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.delete_tv).performClick();
        idle();
        // The list's top bar closes edit mode; the menu opens it again.
        View close = find(downloadingPage, R.id.bar_close);
        close.performClick();
        idle();
        assertFalse(close.isShown());
        downloadingPage.findViewById(R.id.delete_btn).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_tv).performClick();
        idle();
        // A second running task, which is not picked.
        DownloadApp.commit(url + "?2", "other.bin");
        TaskInfo other = DownloadApp.waitFor(url + "?2", 2);
        idle();
        // Reopened, edit mode shows the row's choice box before any tap.
        assertTrue(row(findList(root), "slow.bin").findViewById(R.id.task_choice).isShown());
        // A tap picks the row; the window's delete bar then deletes it, with its file.
        row(findList(root), "slow.bin").performClick();
        idle();
        View delete = ((MainActivity) activity).getBinding().deleteBtn;
        assertTrue(delete.isShown());
        assertTrue(delete.isEnabled());
        // Clicks within a second of the last one are dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        delete.performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete_btn).performClick();
        for (int i = 0; i < 100 && DownloadTaskManager.INSTANCE.getTask(task.getTaskId()) != null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(DownloadTaskManager.INSTANCE.getTask(task.getTaskId()));
        assertFalse(file.exists());
        // Its result closes the loading dialog, ends edit mode and says so; the other task stays.
        idle();
        assertNotNull(DownloadTaskManager.INSTANCE.getTask(other.getTaskId()));
        assertNull(LoadingDialog.dialog);
        assertFalse(delete.isShown());
        String deleted = activity.getString(R.string.xpan_file_deleted_toast);
        XLNotificationService toasts = (XLNotificationService) XService.getService(activity, "notification");
        assertEquals(deleted, toasts.toastMap.get("Toast.Id." + deleted.hashCode()).get().title);
        // A long press on the other row starts edit mode again, with that row picked.
        row(findList(root), "other.bin").performLongClick();
        idle();
        assertTrue(delete.isShown() && delete.isEnabled());
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.task_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView findList(View view) {
        return (RecyclerView) find(view, R.id.task_list_rv);
    }
}
