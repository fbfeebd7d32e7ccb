package com.solvetia.mobile.transport.download.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.transport.download.DLTaskListAdapter;
import com.solvetia.mobile.transport.download.TasksItemUiState;
import com.wellenix.download.DownloadManager;
import com.wellenix.download.TorrentParserTest;
import com.wellenix.downloader.download.data.TaskInfo;

import app.download2.DownloadTaskManager;
import app.download4.CreateTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A .torrent opened in the app becomes a BT task; its sub-task screen, started with the intent
 * that the download list builds (TASK_ID, TASK_TITLE), lists the torrent's files, and deletes a
 * picked one with its file, which then offers Resume.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SubTaskListInAppTest {

    @Test
    public void theScreenListsTheFilesOfTheTorrent() throws Exception {
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        File torrent = TorrentParserTest.writeTorrent(main.getFilesDir(), "two.torrent");
        CreateTaskManager.INSTANCE.createTaskFromTorrentUri(main,
                Uri.parse("file://" + Uri.encode(torrent.getAbsolutePath())), true);
        TaskInfo task = null;
        for (int i = 0; i < 100 && task == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            DownloadTaskManager.INSTANCE.refreshTasks();
            task = DownloadTaskManager.INSTANCE.getAllTasks().stream()
                    .filter(t -> t.getTaskType() == DownloadManager.TaskType.BT).findFirst().orElse(null);
        }
        assertNotNull(task);

        // The intent as the download list's SubscribeDlStateSubTaskBlock builds it.
        Intent intent = new Intent(main, DLSubTaskListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("TASK_ID", task.getTaskId());
        bundle.putString("TASK_TITLE", task.getTitle());
        intent.putExtras(bundle);
        Activity screen = Robolectric.buildActivity(DLSubTaskListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && titles(list).size() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(List.of("x.txt", "y.mp4"), titles(list));
        assertEquals(task.getTitle(), ((TextView) screen.findViewById(R.id.center_tv)).getText().toString());

        // Edit mode: x.txt picked and deleted with its file (the dialog's checkbox).
        File x = new File(task.getSubTaskByIndex(0).mLocalFileName);
        x.getParentFile().mkdirs();
        assertTrue(x.createNewFile());
        screen.findViewById(R.id.right_1_iv).performClick();
        idle();
        rows(list).get(0).performClick();
        idle();
        screen.findViewById(R.id.bottom_bar).findViewById(R.id.delete_btn).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_choice).performClick();
        confirm.findViewById(R.id.dialog_action).performClick();
        DLTaskListAdapter adapter = (DLTaskListAdapter) list.getAdapter();
        for (int i = 0; i < 100 && (x.exists() || adapter.getUiState().getDownloadingTaskList().size() != 1
                || adapter.getUiState().getNoDownloadList().size() != 1
                || screen.findViewById(R.id.bottom_bar).isShown()); i++) {
            Thread.sleep(50);
            DownloadTaskManager.INSTANCE.refreshTasks();
            idle();
        }
        assertFalse(x.exists());
        // y.mp4 stays chosen; x.txt is listed as a file not downloaded.
        assertEquals(List.of("y.mp4"), subTitles(adapter.getUiState().getDownloadingTaskList()));
        assertEquals(List.of("x.txt"), subTitles(adapter.getUiState().getNoDownloadList()));
        // Out of edit mode (the delete's result ends it, after the lists reload), its row offers
        // Resume, not edit mode's arrow.
        idle();
        ImageView operate = StartApp.rowWithText(list, R.id.task_title, "x.txt").findViewById(R.id.task_operate_icon);
        assertTrue(operate.isShown());
        assertEquals(R.drawable.ic_dl_task_resume, shadowOf(operate.getDrawable()).getCreatedFromResId());
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The task rows, in order. */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int row = 0; row < list.getChildCount(); row++) {
            if (list.getChildAt(row).findViewById(R.id.task_title) != null) {
                rows.add(list.getChildAt(row));
            }
        }
        return rows;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            titles.add(((TextView) row.findViewById(R.id.task_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> subTitles(List<TasksItemUiState> items) {
        List<String> titles = new ArrayList<>();
        for (TasksItemUiState item : items) {
            titles.add(item.getBtSubTaskInfo().mTitle);
        }
        return titles;
    }
}
