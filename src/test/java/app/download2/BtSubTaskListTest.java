package app.download2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import app.download.store.ObservableCursorLoader;

import com.wellenix.download.DownloadManager;
import com.wellenix.download.TorrentParserTest;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * A BT task made from a .torrent: its chosen files come to SubTaskManager through the sub-task
 * loader that DownloadTaskManager starts, and the task lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BtSubTaskListTest {

    @Test
    public void aBtTaskListsTheFilesOfItsTorrent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File torrent = TorrentParserTest.writeTorrent(app.getFilesDir(), "two.torrent");
        DownloadManager manager = DownloadManager.getInstanceFor(app, null,
                app.getDatabasePath("bt.db"), null, null, "", "");
        DownloadManager.Request request = new DownloadManager.Request(Uri.fromFile(torrent));
        request.setDestinationUri(app.getFilesDir().getAbsolutePath(), null);
        request.setBtSelectSet(new long[]{0, 1});
        long taskId = manager.enqueue(request);

        SubTaskManager subTasks = SubTaskManager.instance;
        ObservableCursorLoader loader = new ObservableCursorLoader(app, manager.getBtSubTaskUri(),
                null, null, null, null);
        loader.callback = new TaskCursorCallback(subTasks);
        loader.start();
        TaskInfo task = new TaskInfo();
        task.setTaskId(taskId);
        task.setTaskType(DownloadManager.TaskType.BT);
        for (int i = 0; i < 100 && task.getBTSubTaskInfos().size() < 2; i++) {
            Thread.sleep(20);
            task.updateBTSubTaskInfo();
        }

        List<BTSubTaskInfo> files = task.getBTSubTaskInfos();
        assertEquals(2, files.size());
        assertEquals("x.txt", files.get(0).mTitle);
        assertEquals(5, files.get(0).mFileSize);
        assertEquals(new File(app.getFilesDir(), "root/a/x.txt").getPath(), files.get(0).mLocalFileName);
        assertEquals(1, files.get(1).mBTSubIndex);
        assertEquals("y.mp4", task.getSubTaskByIndex(1).mTitle);
        // x.txt dropped from the download: the task's list follows the sub-task loader alone,
        // with no task load after it.
        manager.selectBtSubTask(taskId, new long[]{1});
        for (int i = 0; i < 100 && task.getBTSubTaskInfos().size() != 1; i++) {
            Thread.sleep(20);
        }
        assertEquals("y.mp4", task.getBTSubTaskInfos().get(0).mTitle);
    }
}
