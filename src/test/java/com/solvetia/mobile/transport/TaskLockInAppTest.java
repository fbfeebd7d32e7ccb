package com.solvetia.mobile.transport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.wellenix.downloader.download.data.TaskInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Locking finished downloads into the private folder from their more sheet. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class TaskLockInAppTest {

    @Test
    public void theSheetLocksFilesIntoThePrivateFolder() throws Exception {
        try (DownloadList tab = new DownloadList("clip.mp4", "photo.png", "notes.txt")) {
            for (String name : new String[]{"clip.mp4", "notes.txt"}) {
                File downloaded = new File(tab.task(name).getRealLocalFilePath());
                tab.tap(name, 7);
                DownloadList.waitFor(() -> new File(tab.task(name).getPrivateFilePath()).isFile());
                assertFalse(downloaded.exists());
            }
            // The locked files leave the download list; the other stays.
            DownloadList.waitFor(() -> tab.row("clip.mp4") == null && tab.row("notes.txt") == null);
            assertNotNull(tab.row("photo.png"));
        }
    }
}
