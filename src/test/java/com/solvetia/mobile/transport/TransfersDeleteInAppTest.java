package com.solvetia.mobile.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.browser.BrowserApp;
import com.solvetia.mobile.main.MainAloneTabActivity;
import com.wellenix.downloader.download.data.TaskInfo;

import app.download2.DownloadTaskManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The transfers screen from the browser screen's downloads icon: its downloads page lists the
 * finished downloads; in edit mode the top bar selects all and counts them, a picked task is
 * deleted, its file kept unless the confirmation's box is ticked; a cancelled confirmation deletes
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class TransfersDeleteInAppTest {

    /** Edit mode from the title bar, the row picked, the edit bar's delete; returns the confirmation. */
    static Dialog askToDelete(MainAloneTabActivity tab, RecyclerView list, String title) throws Exception {
        View edit = tab.findViewById(R.id.right_1_iv);
        DownloadList.waitFor(edit::isEnabled);
        edit.performClick();
        DownloadList.idle();
        row(list, title).performClick();
        DownloadList.idle();
        View delete = tab.binding.bottomBar.findViewById(R.id.delete_btn);
        DownloadList.waitFor(() -> delete.isShown() && delete.isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        delete.performClick();
        DownloadList.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = list.getChildAt(i).findViewById(R.id.task_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theDownloadsPageDeletesTasksKeepingOrDeletingTheirFiles() throws Exception {
        try (DownloadList downloads = new DownloadList("clip.mp4", "notes.txt")) {
            MainAloneTabActivity tab = BrowserApp.tapIcon(downloads.main, false);
            RecyclerView[] list = new RecyclerView[1];
            DownloadList.waitFor(() -> (list[0] = DownloadList.findList(tab.getWindow().getDecorView())) != null
                    && row(list[0], "clip.mp4") != null && row(list[0], "notes.txt") != null);
            TaskInfo clip = downloads.task("clip.mp4");
            TaskInfo notes = downloads.task("notes.txt");
            File clipFile = new File(clip.getRealLocalFilePath());
            File notesFile = new File(notes.getRealLocalFilePath());

            // A cancelled confirmation keeps the task.
            askToDelete(tab, list[0], "clip.mp4").findViewById(R.id.dialog_cancel).performClick();
            DownloadList.idle();
            assertNotNull(DownloadTaskManager.INSTANCE.getTask(clip.getTaskId()));
            // The top bar's Select all picks every row and counts them; its close leaves edit mode.
            View top = tab.binding.topBar;
            top.findViewById(R.id.bar_select).performClick();
            DownloadList.idle();
            assertTrue(row(list[0], "clip.mp4").findViewById(R.id.task_choice).isSelected());
            assertTrue(row(list[0], "notes.txt").findViewById(R.id.task_choice).isSelected());
            assertEquals("2 items", ((TextView) top.findViewById(R.id.bar_title)).getText().toString());
            top.findViewById(R.id.bar_close).performClick();
            DownloadList.idle();
            assertFalse(top.isShown());

            // The box left as it is: the task goes, its file stays.
            askToDelete(tab, list[0], "clip.mp4").findViewById(R.id.dialog_action).performClick();
            DownloadList.waitFor(() -> DownloadTaskManager.INSTANCE.getTask(clip.getTaskId()) == null);
            DownloadList.waitFor(() -> row(list[0], "clip.mp4") == null);
            assertTrue(clipFile.isFile());

            // The box ticked: the file goes with the task.
            Dialog confirmation = askToDelete(tab, list[0], "notes.txt");
            confirmation.findViewById(R.id.dialog_choice).performClick();
            confirmation.findViewById(R.id.dialog_action).performClick();
            DownloadList.waitFor(() -> DownloadTaskManager.INSTANCE.getTask(notes.getTaskId()) == null);
            // The list, now empty, gives way to the page's empty state.
            DownloadList.waitFor(() -> !list[0].isShown());
            assertFalse(notesFile.exists());
        }
    }
}
