package com.wellenix.browser.video.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.wellenix.browser.video.XLWebViewPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.player.Player;
import app.player.VideoViewListener;
import app.player.control.PlayerControlWrapper;
import video.player.VideoPlayerView2;

/** The page video's controls follow the player: each play state reaches every control, and they hide by themselves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoControllerTest {

    @Test
    public void playStatesReachTheControlsWhichHideAfterTheDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandardVideoController controller = new StandardVideoController(activity, null);
        activity.setContentView(controller);
        XLWebViewPlayer player = new XLWebViewPlayer(RuntimeEnvironment.getApplication());
        Control bar = new Control();
        controller.addControlComponent(bar, false);
        controller.setMediaPlayer(player);

        assertTrue(bar.wrapper != null && bar.wrapper.player == player);
        assertEquals(controller, bar.view.getParent());

        controller.setPlayState(2);
        assertTrue(controller.playState.playing);
        controller.setPlayState(3);
        assertFalse(controller.playState.playing);
        assertEquals(List.of(2, 3), bar.states);

        controller.show();
        assertEquals(List.of(true), bar.shown);
        ShadowLooper.idleMainLooper(BaseVideoController.HIDE_DELAY, TimeUnit.MILLISECONDS);
        assertFalse(controller.isShowing());
        assertEquals(List.of(true, false), bar.shown);
    }

    private static final class Control implements VideoPlayerView2 {
        final View view = new FrameLayout(RuntimeEnvironment.getApplication());
        final List<Integer> states = new ArrayList<>();
        final List<Boolean> shown = new ArrayList<>();
        PlayerControlWrapper wrapper;

        @Override public View getView() { return view; }
        @Override public void setViewState(@NonNull PlayerControlWrapper playerControlWrapper) { wrapper = playerControlWrapper; }
        @Override public void updateProgress(int position, int bufferedPosition) { }
        @Override public void updateBuffer(int bufferPercent, int seekPostion) { }
        @Override public void setLocked(boolean locked) { }
        @Override public void setCurrentResolution(XLVideoPlayInfo videoPlayInfo) { }
        @Override public void setDragSeekbarStatus(boolean enabled) { }
        @Override public void setPlayInfo(Player player, boolean flag) { }
        @Override public void setOnVideoViewListener(@Nullable VideoViewListener videoViewListener) { }
        @Override public void setPlaybackState(int state) { states.add(state); }
        @Override public void setVolume(int volume) { }
        @Override public void startAnimation(boolean start, Animation animation) { shown.add(start); }
    }
}
