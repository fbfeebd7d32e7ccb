package com.solvetia.mobile.player;

import static com.solvetia.mobile.player.PlayerApp.controller;
import static com.solvetia.mobile.player.PlayerApp.idle;
import static com.solvetia.mobile.player.PlayerApp.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.solvetia.mobile.transport.DownloadList;
import com.solvetia.mobile.video.PlayHistoryProvider;

import app.player.state.InitializedState;
import app.player.state.MediaPlayerImpl;
import app.player.state.PlayRecord;
import app.player.state.PlayRecordCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the player keeps of a video: closed at a position, it reopens there with the "continued"
 * tip; the home tab lists the videos played, a card's More opens its menu, and a tap there opens
 * one again, or, when its file is gone, says so.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PlayerResumeInAppTest {
    private PlayerApp app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void reopeningResumesWithItsTipAndTheHomeHistoryOpensTheVideos() throws Exception {
        app = PlayerApp.start(Map.of("trip.mp4", 120, "talk.mp4", 90, "gone.mp4", 60));
        watch("trip.mp4", 30);
        watch("talk.mp4", 20);
        watch("gone.mp4", 15);

        // Reopened from the list, the first video goes on at 30 s with the tip.
        app.tapRow("trip.mp4");
        ActivityController<VodPlayerActivityNew> screen = app.player();
        VodPlayerActivityNew player = screen.get();
        assertTrue(controller(player).getPosition() >= 30000);
        TextView tip = player.findViewById(R.id.player_last_position_tip);
        assertTrue(tip.isShown());
        assertEquals(player.getString(R.string.vod_player_last_position_tip), tip.getText().toString());
        PlayerApp.close(screen);

        // The home tab lists the three, the last played first; a tap plays one where it stopped.
        app.tab(0);
        RecyclerView history = app.main.findViewById(R.id.video_history_recycler_view);
        PlayerApp.waitUntil(() -> history.isShown() && titles(history).equals(List.of("trip.mp4", "gone.mp4", "talk.mp4")));
        // A card's More opens the video's menu (the card's context is the home fragment's wrapper).
        row(history, "gone.mp4").findViewById(R.id.more_iv).performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("gone.mp4", ((TextView) menu.findViewById(R.id.video_name_tv)).getText().toString());
        menu.findViewById(R.id.close_tv).performClick();
        idle();
        row(history, "talk.mp4").performClick();
        screen = app.player();
        assertEquals("play_history", screen.get().from);
        assertEquals("talk.mp4", controller(screen.get()).dataSource2.getTitle());
        assertTrue(controller(screen.get()).getPosition() >= 20000);
        PlayerApp.close(screen);

        // A file deleted since: the history says the local video is gone; the download list no
        // longer offers it.
        PlayerApp.waitUntil(() -> titles(history).equals(List.of("talk.mp4", "trip.mp4", "gone.mp4")));
        assertTrue(app.files.get("gone.mp4").delete());
        row(history, "gone.mp4").performClick();
        idle();
        assertNull(shadowOf(app.main.getApplication()).getNextStartedActivity());
        Dialog gone = ShadowDialog.getLatestDialog();
        assertEquals(app.main.getString(R.string.local_video_removed),
                ((TextView) gone.findViewById(R.id.content_tv)).getText().toString());
        gone.findViewById(R.id.cancel_tv).performClick();
        idle();
        app.tab(1);
        PlayerApp.waitUntil(() -> DownloadList.findList(app.main.getWindow().getDecorView()).getChildCount() == 2);
        app.tapRow("trip.mp4");
        assertThrows(AssertionError.class, () -> app.tapRow("gone.mp4"));

        // Asked for the record of no source, the history answers with an empty one.
        MediaPlayerImpl mediaPlayer = new MediaPlayerImpl(null, null);
        new PlayHistoryProvider().saveFileInfo(null, new PlayRecord(new PlayRecordCallback(new InitializedState(mediaPlayer)), 0L, null, null));
        PlayerApp.waitUntil(() -> mediaPlayer.videoPlayRecord != null);
    }

    /** Opens the video from the download list, plays it for so many seconds and closes it. */
    private void watch(String name, int seconds) throws InterruptedException {
        app.tapRow(name);
        ActivityController<VodPlayerActivityNew> screen = app.player();
        View guide = screen.get().findViewById(R.id.next_tv);
        if (guide != null) {
            PlayerApp.passGuide(screen.get());
        }
        play(seconds);
        PlayerApp.close(screen);
    }

    private static View row(RecyclerView history, String title) {
        return history.getChildAt(titles(history).indexOf(title));
    }

    private static List<String> titles(RecyclerView history) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            titles.add(((TextView) history.getChildAt(i).findViewById(R.id.video_name_tv)).getText().toString());
        }
        return titles;
    }
}
