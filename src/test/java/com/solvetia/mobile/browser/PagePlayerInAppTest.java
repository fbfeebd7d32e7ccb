package com.solvetia.mobile.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.player.PlayerApp;
import com.solvetia.mobile.transport.DownloadApp;
import com.wellenix.browser.R;
import com.wellenix.browser.video.NativeVideoPlayer;
import com.wellenix.browser.video.control.BaseVideoController;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.browser.video.ui.component.BottomControlView;
import com.wellenix.browser.video.ui.component.FluencyPlayView;
import com.wellenix.browser.video.ui.component.GestureDisplayView;
import com.wellenix.browser.video.ui.component.LockView;
import com.wellenix.browser.video.ui.component.PauseView;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;

import app.util3.CommonUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The page player (a page's video played from the sniff sheet), touched through its window. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PagePlayerInAppTest {
    private View window;
    private String page;
    private long downTime;

    @Test
    public void itsControlsAndGesturesAnswerTouches() throws Exception {
        play("quay", "Quay at noon");
        VideoPlayerView player = VideoPlayerView.getVideoPlayerView();
        NativeVideoPlayer video = (NativeVideoPlayer) player.playerContainer.getChildAt(0);
        BaseVideoController controls = player.getVideoController();
        window = player.getRootView();
        float x = window.getWidth() * 0.8f;
        float y = player.getY() + player.getHeight() / 2f;
        idle(BaseVideoController.HIDE_DELAY);
        tap(x, y, 400);

        tap(component(controls, PauseView.class).pauseButton);
        long paused = video.getCurrentPosition();
        idle(3000);
        assertEquals(paused, video.getCurrentPosition());
        // The pause's tip stands clear of the bottom bar: its X, not the bar, takes the tap.
        FluencyPlayView tip = component(controls, FluencyPlayView.class);
        assertTrue(tip.tipGroup.isShown());
        tap(tip.findViewById(R.id.tip_close));
        assertEquals(View.GONE, tip.tipGroup.getVisibility());
        // Left paused, the controls hide; the Play button stays and plays on from where it held,
        // the controls shown again.
        idle(6000);
        assertTrue(component(controls, PauseView.class).pauseButton.isShown());
        tap(component(controls, PauseView.class).pauseButton);
        assertEquals(paused + 400, video.getCurrentPosition(), 100);

        LockView lock = component(controls, LockView.class);
        BottomControlView bar = component(controls, BottomControlView.class);
        tap(lock.lockButton);
        assertEquals(View.GONE, bar.getVisibility());
        tap(lock.lockButton);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The seek bar dragged from its start to its middle; the time and bar go on from there.
        int[] at = new int[2];
        bar.progressBar.getLocationInWindow(at);
        float barY = at[1] + bar.progressBar.getHeight() / 2f;
        swipe(at[0], barY, at[0] + bar.progressBar.getWidth() / 2f, barY);
        lift(at[0] + bar.progressBar.getWidth() / 2f, barY, 0);
        int dragged = bar.progressBar.getProgress();
        assertEquals(dragged, video.getCurrentPosition(), 500);
        idle(3000);
        assertEquals(dragged + 3000, bar.progressBar.getProgress(), 1000);
        assertEquals(CommonUtils.formatDuration(bar.progressBar.getProgress()), bar.playedText.getText().toString());

        // A double tap on the right half: 5 s on.
        long before = video.getCurrentPosition();
        tap(x, y, 100);
        tap(x, y, 100);
        assertEquals(before + 5000 + 300, video.getCurrentPosition(), 100);

        // Sideways a fifth of the width: 140 s / 2 / 5 on, its time shown while swiping.
        GestureDisplayView gestures = component(controls, GestureDisplayView.class);
        before = video.getCurrentPosition();
        swipe(100, y, 100 + window.getWidth() / 5f, y);
        assertTrue(gestures.scrollTime.isShown());
        lift(100 + window.getWidth() / 5f, y, 0);
        assertEquals(before + 14_000 + 300, video.getCurrentPosition(), 300);

        // Up on the right half, from the video's foot (higher up, an upward swipe moves the player).
        AudioManager audio = (AudioManager) player.getContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float foot = player.getY() + player.getHeight() - 20;
        swipe(x, foot, x, foot - 200);
        assertTrue(gestures.volumeGroup.isShown());
        lift(x, foot - 200, 0);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        // Held: 2x until let go.
        swipe(x, y, x, y);
        idle(500);
        assertEquals("200", video.getStringOption(104));
        lift(x, y, 0);
        assertEquals("100", video.getStringOption(104));
    }

    @Test
    public void theHomeKeyPausesItAndFullScreenOpensTheFullPlayer() throws Exception {
        ActivityController<MainActivity> home = play("harbour", "Harbour at dawn");
        VideoPlayerView player = VideoPlayerView.getVideoPlayerView();
        NativeVideoPlayer video = (NativeVideoPlayer) player.playerContainer.getChildAt(0);
        window = player.getRootView();

        // Home: the video stops; back in the app it plays on.
        home.pause().stop();
        long paused = video.getCurrentPosition();
        idle(2000);
        assertEquals(paused, video.getCurrentPosition());
        home.restart().resume();
        idle(2000);
        assertEquals(paused + 2000, video.getCurrentPosition(), 100);

        while (shadowOf(home.get().getApplication()).getNextStartedActivity() != null) {
            // the notification-permission screen that the home screen starts as it resumes
        }
        idle(BaseVideoController.HIDE_DELAY);
        tap(window.getWidth() * 0.8f, player.getY() + player.getHeight() / 2f, 400);
        tap(component(player.getVideoController(), BottomControlView.class).fullScreenButton);
        PlayerApp.waitUntil(() -> shadowOf(home.get().getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(home.get().getApplication()).getNextStartedActivity();
        VodPlayerActivityNew full = Robolectric.buildActivity(VodPlayerActivityNew.class, started).setup().get();
        PlayerApp.waitUntil(() -> PlayerApp.controller(full).firstFrameRendered);
        assertEquals(page.replace("harbour.html", "clips/harbour.mp4"), PlayerApp.controller(full).dataSource2.getPlayUrl());
        // A tap on the picture shows the controls, the page's title in the top bar.
        PlayerApp.passGuide(full);
        PlayerApp.tap(full.findViewById(com.wellenix.downloadproviderplayer.R.id.player_gesture_view), 300, 500, 1);
        TextView title = PlayerApp.controller(full).playerView.getPlayerTopViewGroup().titleView;
        assertEquals("Harbour at dawn", title.getText().toString());
        assertTrue(title.isShown());
    }

    @Test
    public void itsMuteEndsWhenItCloses() throws Exception {
        play("pier", "Pier at dusk");
        VideoPlayerView player = VideoPlayerView.getVideoPlayerView();
        AudioManager audio = (AudioManager) player.getContext().getSystemService(Context.AUDIO_SERVICE);
        player.titleView.volumeIv.performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        player.titleView.closeIv.performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    /**
     * A page of the given title holding a 140 s video, opened in the home page's browser and played
     * from the sniff sheet's Play; returns the home activity's controller, the page's address in page.
     */
    private ActivityController<MainActivity> play(String name, String title) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(140_000, 0));
        PageEngine engine = new PageEngine();
        page = engine.page("/" + name + ".html", title, "<video src='/clips/" + name + ".mp4'></video>");
        BrowserApp.open(DownloadApp.launch(), page, engine);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        HomeBrowserInAppTest.sniffSheet(BrowserApp.homeBrowser(engine, home), page).requireView().findViewById(R.id.play_online_tv).performClick();
        PageEngine.idle();
        engine.stop();
        return home;
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down at x, y and moved to x1, y1 in 300 ms. */
    private void swipe(float x, float y, float x1, float y1) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            idle(30);
            touch(MotionEvent.ACTION_MOVE, x + (x1 - x) * i / 10, y + (y1 - y) * i / 10);
        }
    }

    private void lift(float x, float y, long wait) {
        touch(MotionEvent.ACTION_UP, x, y);
        idle(wait);
    }

    private void tap(float x, float y, long wait) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        lift(x, y, wait);
    }

    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 400);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static <T> T component(BaseVideoController controls, Class<T> type) {
        return controls.controlComponents.keySet().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }
}
