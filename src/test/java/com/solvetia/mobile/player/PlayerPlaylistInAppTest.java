package com.solvetia.mobile.player;

import static com.solvetia.mobile.player.PlayerApp.controller;
import static com.solvetia.mobile.player.PlayerApp.idle;
import static com.solvetia.mobile.player.PlayerApp.play;
import static com.solvetia.mobile.player.PlayerApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.video.PlayHistoryProvider;
import com.solvetia.mobile.video.VideoPlayRecord;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;

import app.player.popup.SelectVideoPopup;
import app.player.controller.VodPlayerController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The playlist menu of a downloaded video: it lists the finished downloads (one from a page, one
 * from a typed link); the row of the video playing keeps it playing, the other row plays that one;
 * a row with no task shows the day its video was last played; recreated, the screen plays on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PlayerPlaylistInAppTest {
    private PlayerApp app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPickInThePlaylistPlaysThatVideo() throws Exception {
        app = PlayerApp.start(Map.of("trip.mp4", 150));
        app.typeLink("walk.mp4", 75);
        app.tapRow("trip.mp4");
        ActivityController<VodPlayerActivityNew> screen = app.player();
        VodPlayerActivityNew player = screen.get();
        PlayerApp.passGuide(player);
        VodPlayerController c = controller(player);
        SelectVideoPopup menu = player.fragment.controllerManager.getOverlayHost().playlistPopup;
        PlayerApp.waitUntil(() -> menu.adapter.getItemCount() == 2);

        // The row of the video playing: it plays on.
        openMenu(player);
        row(menu.recyclerView, "trip.mp4").performClick();
        PlayerApp.waitUntil(() -> c.firstFrameRendered);
        assertFalse(menu.isShowing());
        assertEquals("trip.mp4", c.dataSource2.getTitle());
        assertTrue(c.isPlaying());

        // The other row: its video plays, with its own length.
        openMenu(player);
        row(menu.recyclerView, "walk.mp4").performClick();
        PlayerApp.waitUntil(() -> c.firstFrameRendered);
        play(2);
        assertEquals("walk.mp4", c.dataSource2.getTitle());
        assertEquals(75000, c.getDuration());
        assertTrue(c.isPlaying());

        // A row with no task (an online video) and its play record: played 95 of its 150
        // seconds, last on 2025-06-15, the day that the row shows.
        VideoPlayRecord record = new VideoPlayRecord();
        record.webUrl = "http://127.0.0.1/clip.mp4";
        record.duration = 150_000;
        record.position = 95_000;
        record.lastPlayTimestamp = 1_750_000_000_000L;
        XLPlayerDataSource.Builder clip = new XLPlayerDataSource.Builder();
        clip.playUrl = record.webUrl;
        clip.title = "clip.mp4";
        player.fragment.controllerManager.getOverlayHost().updateVideoList(
                List.of(clip.build()), List.of(PlayHistoryProvider.toHistoryItem(record)));
        openMenu(player);
        TextView day = row(menu.recyclerView, "clip.mp4").findViewById(R.id.select_video_size);
        assertEquals("访问时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(record.lastPlayTimestamp)),
                day.getText().toString());

        // Recreated with the same Intent (as on a change of night mode), the screen plays its video.
        VodPlayerActivityNew again = screen.recreate().get();
        PlayerApp.waitUntil(() -> controller(again).firstFrameRendered);
        assertFalse(again.isFinishing());
        assertEquals("trip.mp4", controller(again).dataSource2.getTitle());

        again.findViewById(R.id.close_btn).performClick();
        screen.pause().stop().destroy();
    }

    /** A tap shows the controls; the top bar's playlist button opens the menu. */
    private static void openMenu(VodPlayerActivityNew player) {
        tap(player.findViewById(R.id.player_gesture_view), 300, 500, 1);
        player.findViewById(R.id.playlist_iv).performClick();
        idle();
    }

    private static View row(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.select_video_title);
            if (title.contentEquals(name.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
