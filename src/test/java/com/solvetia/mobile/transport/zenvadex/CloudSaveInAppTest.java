package com.solvetia.mobile.transport.zenvadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.browser.BrowserApp;
import com.solvetia.mobile.browser.PageEngine;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainAloneTabActivity;
import com.solvetia.mobile.player.PlayerApp;
import com.solvetia.mobile.transport.TransFragment;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;

import app.alrenex.ZenvaDexDialog;
import app.drive.SyncManager;
import cloud.welsalia.sdk.oauth.Oauth2Client;

import server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The transfers screen's cloud-save page from the browser screen's downloads icon: links typed in
 * its add sheet become offline tasks, which the app's servers (stubs/server) download into the
 * user's drive, the save's dialog turning to its saved state, whose Play now plays the drive's
 * copy; the tasks show under their phase; a dead link's task fails, which leaves Edit enabled,
 * and, once the link answers, its retry saves it; a task picked by a long press is deleted, its
 * saved file kept, and one deleted with its box ticked takes its file to the drive's trash.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class CloudSaveInAppTest {

    /**
     * A tap more than half a second after the last, as a person's: the add sheet's opener drops
     * taps that come sooner (by the host's clock).
     */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    /** A finger's tap on the view, down and up at its middle, through the activity's window. */
    static void touch(Activity activity, View view) throws InterruptedException {
        Thread.sleep(600);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * action, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the page's legend, types the link into the add sheet it opens and confirms it; returns the sheet. */
    public static Dialog add(View legend, String link) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(legend);
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.create_input) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.create_input)).setText(link);
        tap(sheet.findViewById(R.id.dialog_confirm));
        return sheet;
    }

    /** The section header shown above the task's row, or null while the row isn't shown. */
    static String phaseOf(RecyclerView list, String name) {
        String label = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.task_type_label);
            TextView file = list.getChildAt(i).findViewById(R.id.file_name_tv);
            if (header != null) {
                label = header.getText().toString();
            } else if (file != null && name.contentEquals(file.getText())) {
                return label;
            }
        }
        return null;
    }

    static void waitForPhase(RecyclerView list, String name, String phase) throws Exception {
        StartApp.idleUntil(() -> String.valueOf(phaseOf(list, name)).startsWith(phase));
        assertTrue(name + ": " + phaseOf(list, name), String.valueOf(phaseOf(list, name)).startsWith(phase));
    }

    /** The user's tasks as the servers list them to the signed-in user. */
    static String tasksOnTheServer() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.servers.base() + "/drive/v1/tasks").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + Oauth2Client.Oauth2ClientHolder.instance.credentials.accessToken);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private final PageEngine engine = new PageEngine();

    public CloudSaveInAppTest() throws Exception {
    }

    @After
    public void stop() {
        engine.stop();
    }

    @Test
    public void linksAreSavedToTheDriveListedByPhaseRetriedAndDeleted() throws Exception {
        Activity main = StartApp.launchSignedIn("com.solvetia.mobile.main.MainActivity", "ada@example.com", "lovelace");
        Path drive = StartApp.servers.driveOf("ada@example.com");
        MainAloneTabActivity tab = BrowserApp.tapIcon(main, false);
        tap(((TabLayout) tab.findViewById(R.id.tablayout)).getTabAt(1).view);
        View[] page = new View[1];
        StartApp.idleUntil(() -> {
            Fragment cloudSave = tab.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("f1");
            return cloudSave != null && (page[0] = cloudSave.getView()) != null && page[0].isShown();
        });
        RecyclerView list = page[0].findViewById(R.id.zenva_dex_list_rv);

        // A video's link, and a link that leads nowhere yet.
        View legend = page[0].findViewById(R.id.empty_action);
        add(legend, engine.base + "/first.mp4");
        StartApp.idleUntil(() -> phaseOf(list, "first.mp4") != null);
        // Its dialog turns to the saved state, with a button that plays the video.
        String play = tab.getString(R.string.xpan_play_now);
        Dialog[] saving = new Dialog[1];
        StartApp.idleUntil(() -> (saving[0] = ShadowDialog.getLatestDialog()) instanceof ZenvaDexDialog
                && StartApp.shows(saving[0].getWindow().getDecorView(), play));
        View dialog = saving[0].getWindow().getDecorView();
        assertTrue(StartApp.shows(dialog, play));
        assertTrue(StartApp.shows(dialog, tab.getString(R.string.cloud_save_progress_dialog_title_saved)));
        // Play now opens the drive's copy in the player, which plays it (on Wi-Fi: on Robolectric's
        // default mobile data a drive video waits for the user's go; the host's player gives any
        // video one second).
        shadowOf(tab.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(dialog.findViewById(R.id.action));
        ActivityController<VodPlayerActivityNew> player = Robolectric.buildActivity(VodPlayerActivityNew.class,
                StartApp.started(VodPlayerActivityNew.class)).setup();
        StartApp.idleUntil(() -> PlayerApp.controller(player.get()).firstFrameRendered);
        assertTrue(PlayerApp.controller(player.get()).firstFrameRendered);
        try (InputStream in = new URL(PlayerApp.controller(player.get()).dataSource2.getPlayUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(drive.resolve("first.mp4")), in.readAllBytes());
        }
        player.pause().stop().destroy();
        add(legend, engine.base + "/notes.txt");
        String complete = tab.getString(R.string.cloud_save_label_complete);
        String failed = tab.getString(R.string.cloud_save_label_fail);
        waitForPhase(list, "first.mp4", complete);
        waitForPhase(list, "notes.txt", failed);
        assertEquals(2048, Files.size(drive.resolve("first.mp4")));
        // With no save running, the failed one neither, Edit is enabled: a touch on it opens edit
        // mode, whose Close ends it.
        View edit = ((TransFragment) tab.getSupportFragmentManager().getFragments().get(0)).binding().titleBar.rightIcon1;
        assertTrue(edit.isEnabled());
        touch(tab, edit);
        assertTrue(tab.binding.topBar.isShown());
        touch(tab, tab.binding.topBar.findViewById(R.id.bar_close));
        assertFalse(tab.binding.topBar.isShown());

        // A link added once no task runs (the poll of running tasks has stopped) is saved too.
        StartApp.idleUntil(() -> SyncManager.getInstance().pollInterval <= 0);
        add(legend, engine.base + "/second.mp4");
        waitForPhase(list, "second.mp4", complete);

        // Once the link answers, the failed task's retry (its row's action) saves it, the poll,
        // stopped again, starting for it.
        StartApp.idleUntil(() -> SyncManager.getInstance().pollInterval <= 0);
        engine.text("/notes.txt", "found now");
        tap(StartApp.rowWithText(list, R.id.file_name_tv, "notes.txt").findViewById(R.id.file_more_action_iv));
        waitForPhase(list, "notes.txt", complete);
        assertEquals("found now", Files.readString(drive.resolve("notes.txt")));

        // A long press picks the task; the edit bar's delete asks whether the saved file goes too.
        StartApp.rowWithText(list, R.id.file_name_tv, "first.mp4").performLongClick();
        View delete = tab.binding.bottomBar.findViewById(R.id.delete_btn);
        StartApp.idleUntil(() -> delete.isShown() && delete.isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        int shown = ShadowDialog.getShownDialogs().size();
        tap(delete);
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        // One confirmation: the downloads page, not shown, doesn't ask too.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action));
        StartApp.idleUntil(() -> phaseOf(list, "first.mp4") == null);
        assertEquals(null, phaseOf(list, "first.mp4"));
        assertTrue(String.valueOf(phaseOf(list, "notes.txt")).startsWith(complete));
        assertTrue(tasksOnTheServer().contains("notes.txt"));
        assertFalse(tasksOnTheServer().contains("first.mp4"));
        assertTrue(Files.exists(drive.resolve("first.mp4")));

        // With its box ticked, the delete moves the saved file to the drive's trash too, and its
        // steps' end reaches the page's listener with no exception on the main thread.
        StartApp.rowWithText(list, R.id.file_name_tv, "notes.txt").performLongClick();
        StartApp.idleUntil(() -> delete.isShown() && delete.isEnabled());
        tap(delete);
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choice) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choice));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action));
        Path trashed = drive.getParent().resolveSibling("drive-trash").resolve("ada@example.com")
                .resolve(AppServer.idOf(Path.of("notes.txt"))).resolve("notes.txt");
        int[] rounds = {0};
        StartApp.idleUntil(() -> Files.exists(trashed) && phaseOf(list, "notes.txt") == null && ++rounds[0] > 5);
        assertEquals("found now", Files.readString(trashed));
        assertFalse(Files.exists(drive.resolve("notes.txt")));
        assertFalse(tasksOnTheServer().contains("notes.txt"));
    }
}
