package com.solvetia.mobile.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvetia.mobile.R;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Renaming finished downloads from their more sheet. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class TaskRenameInAppTest {

    @Test
    public void theSheetRenamesTasksButNotToANameInUse() throws Exception {
        try (DownloadList tab = new DownloadList("clip.mp4", "photo.png", "notes.txt")) {
            rename(tab, "clip.mp4", "holiday.mp4");
            rename(tab, "notes.txt", "list.txt");
            assertEquals("holiday.mp4", DownloadTaskUtils.getTaskDisplayName(tab.task("clip.mp4")));
            assertEquals("list.txt", DownloadTaskUtils.getTaskDisplayName(tab.task("notes.txt")));
            DownloadList.waitFor(() -> tab.row("holiday.mp4") != null && tab.row("list.txt") != null);

            // A name that another task has is refused: the dialog stays and says so.
            Dialog dialog = rename(tab, "photo.png", "list.txt");
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.hint_text).getVisibility());
            assertEquals("photo.png", DownloadTaskUtils.getTaskDisplayName(tab.task("photo.png")));
        }
    }

    private static Dialog rename(DownloadList tab, String title, String name) {
        Dialog dialog = tab.tap(title, 1);
        ((EditText) dialog.findViewById(R.id.name_input)).setText(name);
        dialog.findViewById(R.id.confirm_text).performClick();
        DownloadList.idle();
        return dialog;
    }
}
