package com.solvetia.mobile.xpan;

import static com.solvetia.mobile.xpan.XPanFileBrowserInAppTest.filesShown;
import static com.solvetia.mobile.xpan.XPanFileBrowserInAppTest.onTheServers;
import static com.solvetia.mobile.xpan.XPanFileBrowserInAppTest.put;
import static com.solvetia.mobile.xpan.XPanFileBrowserInAppTest.rows;
import static com.solvetia.mobile.xpan.XPanFileBrowserInAppTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.browser.BrowserApp;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.xpan.widget.XPanFilesView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drive's edit mode, from the browser screen's drive icon, by taps, on files of the user's
 * folder of the app's servers (stubs/server): a long press chooses a file, a tap on another's box
 * adds it, the top bar counts them and the bottom bar's delete moves them to the recycle bin after
 * the confirmation (cancelled once). Its own class: a second app start in one process doesn't
 * reach the drive.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class XPanEditModeInAppTest {

    /** Taps the edit mode's delete and returns the confirmation that it opens. */
    private static Dialog askToDeleteChosen(Activity tab) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        tab.findViewById(R.id.delete_btn).performClick();
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void choosesTwoFilesAndDeletesThemInEditModeByTaps() throws Exception {
        Activity main = StartApp.launchSignedIn("com.solvetia.mobile.main.MainActivity", "ada@example.com", "lovelace");
        Path drive = StartApp.servers.driveOf("ada@example.com");
        put(drive.resolve("x.txt"), 1);
        put(drive.resolve("y.txt"), 2);
        put(drive.resolve("z.txt"), 3);

        Activity tab = BrowserApp.tapIcon(main, true);
        XPanFilesView view = filesShown(tab, 3);
        // A long press starts edit mode with its file chosen; a tap on another file's box adds it.
        StartApp.rowWithText(rows(view), R.id.file_name_tv, "x.txt").performLongClick();
        StartApp.idleUntil(view::isChoiceMode);
        StartApp.rowWithText(rows(view), R.id.file_name_tv, "y.txt").findViewById(R.id.file_choice).performClick();
        TextView count = tab.findViewById(R.id.bar_title);
        StartApp.idleUntil(() -> "2 items".contentEquals(count.getText()));
        assertEquals("2 items", count.getText().toString());
        assertTrue(tab.findViewById(R.id.delete_btn).isEnabled());
        assertTrue(tab.findViewById(R.id.download_btn).isEnabled());

        // The confirmation's cancel keeps both; its OK moves both to the recycle bin and ends edit mode.
        Dialog confirmation = askToDeleteChosen(tab);
        confirmation.findViewById(R.id.dialog_cancel).performClick();
        StartApp.idleUntil(() -> !confirmation.isShowing());
        assertEquals(Arrays.asList("z.txt", "y.txt", "x.txt"), shown(view));
        assertTrue(Files.exists(drive.resolve("x.txt")) && Files.exists(drive.resolve("y.txt")));
        askToDeleteChosen(tab).findViewById(R.id.dialog_action).performClick();
        StartApp.idleUntil(() -> shown(view).equals(Arrays.asList("z.txt")));
        assertEquals(Arrays.asList("z.txt"), shown(view));
        assertTrue(Files.notExists(drive.resolve("x.txt")) && Files.notExists(drive.resolve("y.txt")));
        assertTrue("both are in the recycle bin", onTheServers(drive, "x.txt") && onTheServers(drive, "y.txt"));
        assertFalse(view.isChoiceMode());
    }
}
