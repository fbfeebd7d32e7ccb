package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.download.store.TaskInfoStore;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.TaskBasicInfo;
import com.wellenix.downloader.download.data.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The task store as the task creator fills it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskManager2Test {

    @Test
    public void theCreatorsTaskTakesTheRowThatALoadAlreadyRead() {
        // A load read the new task's row (its torrent's file name, failed) before the creator
        // stored its own object; no later load may come.
        TaskBasicInfo row = new TaskBasicInfo();
        row.setTaskId(4711);
        row.setTitle("one.txt");
        row.setTaskStatus(DownloadManager.STATUS_FAILED);
        TaskInfoStore.basicInfoCache.put(4711L, row);
        TaskInfo created = new TaskInfo();
        created.setTaskId(4711);
        created.setTitle("one.torrent");

        TaskManager2 store = new TaskManager2(null);
        store.updateTask(created);

        assertSame(created, store.getTask(4711));
        assertEquals("one.txt", created.getTitle());
        assertEquals(DownloadManager.STATUS_FAILED, created.getTaskStatus());
    }
}
