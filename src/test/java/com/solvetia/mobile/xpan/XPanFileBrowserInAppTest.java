package com.solvetia.mobile.xpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.browser.BrowserApp;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;
import com.solvetia.mobile.xpan.widget.XPanFilesView;
import com.wellenix.xpan.bean.XFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.LoadingDialog;
import app.ui2.ToastHelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drive from the browser screen's drive icon, by taps, on the files of the user's folder of
 * the app's servers (stubs/server): they show in the drive's order (folders first, then the
 * newest); the sort row's menu re-sorts them; a file's sheet deletes it after the confirmation
 * (cancelled once), and the server moves it to the recycle bin; a tap on a folder opens its files
 * on a page of its own, where a torrent that the drive can't resolve ends its loading with a toast.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class XPanFileBrowserInAppTest {

    public static List<String> shown(XPanFilesView view) {
        List<String> names = new ArrayList<>();
        for (XFile file : view.getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    /** The browser page that the last tap started, once it shows at least count files. */
    static XPanFilesView filesShown(Activity page, int count) throws Exception {
        XPanFileNavigateView navigate = page.findViewById(R.id.xpan_navigate_view);
        StartApp.idleUntil(() -> navigate.getCurrentView().getFiles().size() >= count
                && navigate.getCurrentView().recyclerView.getRecyclerView().getChildCount() > count);
        return navigate.getCurrentView();
    }

    static RecyclerView rows(XPanFilesView view) {
        return view.recyclerView.getRecyclerView();
    }

    /** Taps the more icon of the file's row, once it shows, and returns the sheet that it opens. */
    public static Dialog sheetOf(XPanFilesView view, String name) throws Exception {
        StartApp.idleUntil(() -> StartApp.rowWithText(rows(view), R.id.file_name_tv, name) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        StartApp.rowWithText(rows(view), R.id.file_name_tv, name).findViewById(R.id.file_more_action_iv).performClick();
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) sheet.findViewById(R.id.tv_file_name)).getText().toString());
        return sheet;
    }

    /** Taps the file's more icon, then the sheet's delete; returns the confirmation that it opens. */
    static Dialog askToDelete(XPanFilesView view, String name) throws Exception {
        Dialog sheet = sheetOf(view, name);
        sheet.findViewById(R.id.file_delete).performClick();
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a file of this name lies anywhere in the servers' folders (a user's drive, its recycle bin). */
    public static boolean onTheServers(Path drive, String name) {
        try (var files = Files.walk(drive.getParent().getParent())) {
            return files.anyMatch(file -> file.getFileName().toString().equals(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file, written minutes after a fixed time. */
    static void put(Path file, int minutes) throws Exception {
        Files.createDirectories(file.getParent());
        Files.write(file, new byte[10]);
        Files.setLastModifiedTime(file, FileTime.fromMillis(1_700_000_000_000L + minutes * 60_000L));
    }

    @Test
    public void listsSortsDeletesAndOpensAFolderByTaps() throws Exception {
        Activity main = StartApp.launchSignedIn("com.solvetia.mobile.main.MainActivity", "ada@example.com", "lovelace");
        Path drive = StartApp.servers.driveOf("ada@example.com");
        put(drive.resolve("movies/inner.mkv"), 4);
        put(drive.resolve("movies/x.torrent"), 1);
        Files.setLastModifiedTime(drive.resolve("movies"), FileTime.fromMillis(1_700_000_000_000L));
        put(drive.resolve("a.mp4"), 2);
        put(drive.resolve("b.mp4"), 3);

        Activity tab = BrowserApp.tapIcon(main, true);
        XPanFilesView rootView = filesShown(tab, 3);
        assertEquals(Arrays.asList("movies", "b.mp4", "a.mp4"), shown(rootView));

        // The sort row above the files opens the sort menu; its choice re-sorts the folder.
        rootView.findViewById(R.id.layout).performClick();
        StartApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.order_by_name_asc).performClick();
        StartApp.idleUntil(() -> shown(rootView).equals(Arrays.asList("movies", "a.mp4", "b.mp4")));
        assertEquals(Arrays.asList("movies", "a.mp4", "b.mp4"), shown(rootView));
        assertEquals(tab.getString(R.string.xpan_sort_name_asc), ((TextView) rootView.findViewById(R.id.name)).getText().toString());

        // The file's sheet: delete, then the confirmation's cancel: the file stays; then delete again.
        Dialog confirmation = askToDelete(rootView, "a.mp4");
        confirmation.findViewById(R.id.dialog_cancel).performClick();
        StartApp.idleUntil(() -> !confirmation.isShowing());
        assertFalse(confirmation.isShowing());
        assertEquals(Arrays.asList("movies", "a.mp4", "b.mp4"), shown(rootView));
        assertTrue(Files.exists(drive.resolve("a.mp4")));
        askToDelete(rootView, "a.mp4").findViewById(R.id.dialog_action).performClick();
        StartApp.idleUntil(() -> shown(rootView).equals(Arrays.asList("movies", "b.mp4")));
        assertEquals(Arrays.asList("movies", "b.mp4"), shown(rootView));
        assertTrue(Files.notExists(drive.resolve("a.mp4")));
        assertTrue("a.mp4 is in the recycle bin", onTheServers(drive, "a.mp4"));

        StartApp.rowWithText(rows(rootView), R.id.file_name_tv, "movies").performClick();
        Activity folder = Robolectric.buildActivity(XPanFileBrowserActivity.class,
                StartApp.started(XPanFileBrowserActivity.class)).setup().get();
        XPanFilesView folderView = filesShown(folder, 2);
        assertEquals(Arrays.asList("inner.mkv", "x.torrent"), shown(folderView));

        // A torrent that the drive can't resolve: its loading ends with the failure toast.
        StartApp.rowWithText(rows(folderView), R.id.file_name_tv, "x.torrent").performClick();
        assertTrue(LoadingDialog.dialog.isShowing());
        StartApp.idleUntil(() -> LoadingDialog.dialog == null);
        assertNull(LoadingDialog.dialog);
        assertEquals(folder.getString(R.string.open_xpan_file_fail), ToastHelper.ToastDisplay.lastText.toString());
    }
}
