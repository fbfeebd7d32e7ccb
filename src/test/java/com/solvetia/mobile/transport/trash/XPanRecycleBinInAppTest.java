package com.solvetia.mobile.transport.trash;

import static com.solvetia.mobile.xpan.XPanFileBrowserInAppTest.onTheServers;
import static com.solvetia.mobile.xpan.XPanFileBrowserInAppTest.sheetOf;
import static com.solvetia.mobile.xpan.XPanFileBrowserInAppTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import app.drive.ResultListenerAdapter;
import app.xpan.ui.XPanLocalSource;
import app.xpan.ui.XPanRemoteSource;
import app.xpan.ui.XPanRepository;
import server.AppServer;

/**
 * The recycle bin, opened from the user centre's trash row, on the drive of the app's servers
 * (stubs/server): the files that the drive's client moved to the trash show, the last deleted
 * first; a file's sheet, closed once, then restores one to its folder, and deletes another for
 * good: both leave the bin.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class XPanRecycleBinInAppTest {

    @Test
    public void restoresOneTrashedFileAndDeletesAnotherForGood() throws Exception {
        MainActivity main = (MainActivity) StartApp.launchSignedIn("com.solvetia.mobile.main.MainActivity", "ada@example.com", "lovelace");
        Path drive = Files.createDirectories(StartApp.servers.driveOf("ada@example.com").resolve("docs")).getParent();
        Files.write(drive.resolve("docs/old.txt"), new byte[3]);
        Files.write(drive.resolve("new.mp4"), new byte[4]);
        // Moved to the trash by the drive's client, one after the other.
        XPanRepository files = new XPanRepository(new XPanRemoteSource(), new XPanLocalSource());
        for (String name : Arrays.asList("docs/old.txt", "new.mp4")) {
            files.deleteFiles("", Collections.singletonList(AppServer.idOf(Paths.get(name))), true, new ResultListenerAdapter<Object, Object>() {
            });
            StartApp.idleUntil(() -> Files.notExists(drive.resolve(name)));
        }

        RecyclerView centre = StartApp.openUserCenter(main);
        String trashRow = main.getString(R.string.user_trash);
        StartApp.idleUntil(() -> StartApp.rowWithText(centre, R.id.tool_text, trashRow) != null);
        StartApp.rowWithText(centre, R.id.tool_text, trashRow).performClick();
        XPanRecycleBinActivity bin = Robolectric.buildActivity(XPanRecycleBinActivity.class,
                StartApp.started(XPanRecycleBinActivity.class)).setup().get();
        XPanFileNavigateView navigate = bin.findViewById(R.id.navigate_view);
        StartApp.idleUntil(() -> navigate.getCurrentView().getFiles().size() == 2);
        assertEquals(Arrays.asList("new.mp4", "old.txt"), shown(navigate.getCurrentView()));

        // The sheet closed by its close button changes nothing.
        Dialog closed = sheetOf(navigate.getCurrentView(), "old.txt");
        closed.findViewById(R.id.iv_btn1).performClick();
        StartApp.idleUntil(() -> !closed.isShowing());
        assertFalse(closed.isShowing());
        assertEquals(Arrays.asList("new.mp4", "old.txt"), shown(navigate.getCurrentView()));

        // Restored: it leaves the bin and is back in its folder.
        sheetOf(navigate.getCurrentView(), "old.txt").findViewById(R.id.file_restore).performClick();
        StartApp.idleUntil(() -> shown(navigate.getCurrentView()).equals(Arrays.asList("new.mp4")));
        assertEquals(Arrays.asList("new.mp4"), shown(navigate.getCurrentView()));
        assertTrue(Files.exists(drive.resolve("docs/old.txt")));

        // Deleted for good: it leaves the bin and the servers.
        Dialog sheet = sheetOf(navigate.getCurrentView(), "new.mp4");
        assertEquals(main.getString(R.string.permanently_delete), ((TextView) sheet.findViewById(R.id.file_delete)).getText().toString());
        sheet.findViewById(R.id.file_delete).performClick();
        StartApp.idleUntil(() -> navigate.getCurrentView().getFiles().isEmpty() && !onTheServers(drive, "new.mp4"));
        assertEquals(Arrays.asList(), shown(navigate.getCurrentView()));
        assertFalse(onTheServers(drive, "new.mp4"));
    }
}
