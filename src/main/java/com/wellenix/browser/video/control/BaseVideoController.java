package com.wellenix.browser.video.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.DataAndContextHelpers;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import app.player.control.ControlOverlay;
import app.player.control.PlayerControl;
import app.player.control.PlayerControlWrapper;
import video.player.VideoPlayerView2;

/**
 * The overlay laid over a page video's player: it holds the control components (title, bottom
 * bar, pause, prepare, error ... views), hands each the player through one PlayerControlWrapper,
 * passes play states and progress on to them, and shows or hides them together. Play states:
 * 0 idle, 2 playing, 3 paused, 4 opening, 5 preparing, 6 buffering, 7 buffered, 8 ready, 9 error,
 * 10 completed.
 */
public class BaseVideoController extends FrameLayout implements ControlOverlay {
    /** How long the components stay up after they are shown, in ms. */
    public static final long HIDE_DELAY = 4000;

    /** Each component, and whether it stands apart from this view (added elsewhere, not as a child). */
    public final LinkedHashMap<VideoPlayerView2, Boolean> controlComponents = new LinkedHashMap<>();
    public final PlayState playState = new PlayState();
    public PlayerControlWrapper controlWrapper;
    public boolean showing;
    public boolean locked;
    public boolean inPictureInPicture;

    private final Runnable hideRunnable = this::hide;
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playState.playing) {
                postDelayed(this, 1000);
            }
        }
    };

    /** The play state last reported, and whether the video is playing. */
    public static final class PlayState {
        public int state;
        public boolean playing;
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the player: every component, present and later, is handed the same wrapper. */
    public void setMediaPlayer(@NonNull PlayerControl player) {
        controlWrapper = new PlayerControlWrapper(player, this);
        for (VideoPlayerView2 component : controlComponents.keySet()) {
            component.setViewState(controlWrapper);
        }
    }

    /**
     * Adds a component; one that stands apart (isDissociate), or that has no view, is not laid
     * into this view.
     */
    public void addControlComponent(@NonNull VideoPlayerView2 component, boolean isDissociate) {
        controlComponents.put(component, isDissociate);
        if (controlWrapper != null) {
            component.setViewState(controlWrapper);
        }
        if (!isDissociate && component.getView() != null) {
            addView(component.getView(), 0);
        }
    }

    public void setCurrentResolution(XLVideoPlayInfo playInfo) {
        for (VideoPlayerView2 component : controlComponents.keySet()) {
            component.setCurrentResolution(playInfo);
        }
    }

    public void setPlayState(int state) {
        playState.state = state;
        playState.playing = state == 2;
        for (VideoPlayerView2 component : controlComponents.keySet()) {
            component.setPlaybackState(state);
        }
        removeCallbacks(progressRunnable);
        if (playState.playing) {
            post(progressRunnable);
        }
    }

    /** Leaves full screen: the activity goes back to portrait. */
    public void stopFullScreen() {
        Activity activity = DataAndContextHelpers.findActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void toggleControls() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void setPictureInPicture(boolean inPictureInPicture) {
        this.inPictureInPicture = inPictureInPicture;
        if (inPictureInPicture) {
            hide();
        }
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
        for (VideoPlayerView2 component : controlComponents.keySet()) {
            component.setLocked(locked);
        }
    }

    @Override
    public void updateProgress() {
        if (controlWrapper == null) {
            return;
        }
        int duration = (int) controlWrapper.getDuration();
        int position = (int) controlWrapper.getCurrentPosition();
        for (VideoPlayerView2 component : controlComponents.keySet()) {
            component.updateProgress(duration, position);
        }
    }

    @Override
    public void show() {
        removeCallbacks(hideRunnable);
        if (!showing) {
            showing = true;
            for (Map.Entry<VideoPlayerView2, Boolean> entry : controlComponents.entrySet()) {
                entry.getKey().startAnimation(true, null);
            }
        }
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    public void hide() {
        removeCallbacks(hideRunnable);
        if (showing) {
            showing = false;
            for (Map.Entry<VideoPlayerView2, Boolean> entry : controlComponents.entrySet()) {
                entry.getKey().startAnimation(false, null);
            }
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Stops the progress updates: the components call it on a pause, an end and a drag of the
     * seek bar; playing, or the drag's end while playing, starts them again.
     */
    @Override
    public void refreshState() {
        removeCallbacks(progressRunnable);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    /** Keeps the components up for another full delay. */
    @Override
    public void resetOverlay() {
        if (showing) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    /** The lock, as the lock view reads it (its toggle and its release in mode 10). */
    @Override
    public boolean isTouching() {
        return locked;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        removeCallbacks(hideRunnable);
    }

    /** The bar itself has seeked to where the drag ended; the progress updates go on from there. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playState.playing) {
            post(progressRunnable);
        }
        resetOverlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }
}
