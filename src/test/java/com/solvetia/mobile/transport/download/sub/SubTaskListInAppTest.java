package com.solvetia.mobile.transport.download.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A .torrent opened in the app becomes a BT task; its sub-task screen, started with the intent
 * that the download list builds (TASK_ID, TASK_TITLE), lists the torrent's files.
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
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && titles.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            titles.clear();
            for (int row = 0; row < list.getChildCount(); row++) {
                TextView title = list.getChildAt(row).findViewById(R.id.task_title);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
        }
        assertEquals(List.of("x.txt", "y.mp4"), titles);
        assertEquals(task.getTitle(), ((TextView) screen.findViewById(R.id.center_tv)).getText().toString());
    }
}
