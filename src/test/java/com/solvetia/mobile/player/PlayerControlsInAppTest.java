package com.solvetia.mobile.player;

import static com.solvetia.mobile.player.PlayerApp.controller;
import static com.solvetia.mobile.player.PlayerApp.idle;
import static com.solvetia.mobile.player.PlayerApp.play;
import static com.solvetia.mobile.player.PlayerApp.swipe;
import static com.solvetia.mobile.player.PlayerApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;

import app.player.controller.VodPlayerController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Map;

/**
 * A downloaded video opened from the download list, and the player's controls and gestures on it:
 * a tap shows the controls, whose button pauses and plays; the seek bar, a double tap and a
 * sideways swipe move the position; upward swipes raise the light (left) and the volume (right);
 * at its end the play-complete panel shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PlayerControlsInAppTest {
    private PlayerApp app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void openedFromTheListTheControlsAndGesturesWork() throws Exception {
        app = PlayerApp.start(Map.of("trip.mp4", 120));
        app.tapRow("trip.mp4");
        ActivityController<VodPlayerActivityNew> screen = app.player();
        VodPlayerActivityNew player = screen.get();
        PlayerApp.passGuide(player);
        VodPlayerController c = controller(player);
        assertEquals(120000, c.getDuration());
        View picture = player.findViewById(R.id.player_gesture_view);

        // A tap shows the controls; the play button pauses and plays.
        assertFalse(c.playerView.isControlsVisible());
        tap(picture, 300, 500, 1);
        assertTrue(player.findViewById(R.id.player_bottom_view_layout).isShown());
        View playButton = player.findViewById(R.id.player_bottom_play_btn);
        playButton.performClick();
        idle();
        assertTrue(c.isPaused());
        int paused = c.getPosition();
        play(3);
        assertEquals(paused, c.getPosition());
        playButton.performClick();
        idle();
        assertTrue(c.isPlaying());
        play(2);

        // The seek bar (its length set by the progress ticks), dragged to three quarters.
        View bar = player.findViewById(R.id.player_bottom_seekbar);
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 10f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.75f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, y, 0));
        idle();
        assertTrue(String.valueOf(c.getPosition()), c.getPosition() > 80000);
        // The drag showed the target time in the middle of the picture.
        assertNotNull(c.playerView.getPlayerCenterViewGroup().popView);

        // A double tap on the right half skips ten seconds on, on the left half ten back.
        int before = c.getPosition();
        tap(picture, 600, 500, 2);
        assertEquals(before + 10000, c.getPosition(), 1000);
        before = c.getPosition();
        tap(picture, 100, 500, 2);
        assertEquals(before - 10000, c.getPosition(), 1000);

        // A swipe across half the width (720 px) moves a minute back.
        before = c.getPosition();
        swipe(picture, 600, 800, -360, 0);
        assertEquals(before - 60000, c.getPosition(), 1000);

        // Upward swipes over half the height: the right half raises the volume by half its range,
        // the left half the window's light.
        AudioManager audio = player.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        swipe(picture, 600, 1200, 0, -760);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2f, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        // The window follows the system's light (half) until the swipe sets its own.
        swipe(picture, 100, 1200, 0, -380);
        assertEquals(0.75f, player.getWindow().getAttributes().screenBrightness, 0.02f);

        // Played to its end, the video gives way to the play-complete panel with the list.
        play(120);
        assertTrue(c.isCompleted());
        assertTrue(c.playCompletePopWindow.isShowing());
        PlayerApp.close(screen);
    }
}
