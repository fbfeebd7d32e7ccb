package com.solvetia.mobile.transport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvetia.mobile.R;
import com.wellenix.downloader.download.data.TaskInfo;

import app.download2.DownloadTaskManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Deleting finished downloads from their more sheet. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class TaskDeleteInAppTest {

    @Test
    public void theSheetDeletesTasksWithTheirFilesOrWhatIsLeftOfThem() throws Exception {
        try (DownloadList tab = new DownloadList("clip.mp4", "photo.png", "notes.txt")) {
            // Cancelling the confirmation keeps the task and its file.
            TaskInfo notes = tab.task("notes.txt");
            File notesFile = new File(notes.getRealLocalFilePath());
            tab.tap("notes.txt", 4).findViewById(R.id.cancel_btn).performClick();
            DownloadList.idle();
            assertNotNull(DownloadTaskManager.INSTANCE.getTask(notes.getTaskId()));
            assertTrue(notesFile.isFile());

            TaskInfo clip = tab.task("clip.mp4");
            File clipFile = new File(clip.getRealLocalFilePath());
            tab.tap("clip.mp4", 4).findViewById(R.id.delete_btn).performClick();
            DownloadList.waitFor(() -> DownloadTaskManager.INSTANCE.getTask(clip.getTaskId()) == null);
            assertFalse(clipFile.exists());

            // A task whose file is already gone goes all the same.
            assertTrue(notesFile.delete());
            tab.tap("notes.txt", 4).findViewById(R.id.delete_btn).performClick();
            DownloadList.waitFor(() -> DownloadTaskManager.INSTANCE.getTask(notes.getTaskId()) == null);
            DownloadList.waitFor(() -> tab.row("clip.mp4") == null && tab.row("notes.txt") == null);
            assertNotNull(tab.row("photo.png"));
        }
    }
}
