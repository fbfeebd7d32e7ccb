package com.wellenix.browser.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.browser.video.control.BaseVideoController;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;


import app.player.Player;
import app.player.PlayerListener;
import app.player.control.PlayerControl;
import app.player3.XWebNativePlayer;

/**
 * The page video's native player view: webPlayer (an XWebNativePlayer) draws into container, and
 * the controller laid over it gets every play state (0 idle, 2 playing, 3 paused, 4 opening,
 * 5 preparing, 6 buffering, 7 buffered, 8 ready, 9 error, 10 completed). The engine's callbacks
 * are passed on to the listener set with setOnVideoPlayerListener.
 */
public class NativeVideoPlayer extends FrameLayout implements PlayerControl, PlayerListener {
    public final FrameLayout container;
    public XWebNativePlayer webPlayer;
    public BaseVideoController videoController;
    public PlayerListener playerListener;
    public int currentPlayState;
    public boolean silence;
    /** The subtitle file last asked for; the engine reports its result through setSubtitleResult. */
    public String subtitlePath;

    public NativeVideoPlayer(@NonNull Context context) {
        super(context);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnVideoPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    /** Lays the controller over the video and binds it to this player. */
    public void setVideoController(BaseVideoController controller) {
        if (videoController != null) {
            removeView(videoController);
        }
        videoController = controller;
        if (controller != null) {
            ViewGroup parent = (ViewGroup) controller.getParent();
            if (parent != null) {
                parent.removeView(controller);
            }
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayState(int state) {
        currentPlayState = state;
        if (videoController != null) {
            videoController.setPlayState(state);
        }
    }

    /** Releases the engine so that the next load opens a new one; the state goes back to idle. */
    public void resetState() {
        if (webPlayer != null) {
            webPlayer.release();
            webPlayer = null;
        }
        container.removeAllViews();
        currentPlayState = 0;
        if (silence) {
            setSilence(false);
        }
    }

    /** Sets one of the engine's options (audio filter, echo ...) by its id. */
    public void setProperty(int id, String value) {
        if (webPlayer != null) {
            webPlayer.setOption(id, value);
        }
    }

    @Override
    public String getStringOption(int option) {
        return webPlayer == null ? null : webPlayer.getTrackName(option);
    }

    /** Mutes or unmutes the media sound while the video plays. */
    public void setSilence(boolean silence) {
        this.silence = silence;
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    silence ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    public void loadSubtitle(String name, int index, String path) {
        subtitlePath = path;
    }

    @Override
    public boolean start() {
        if (webPlayer == null || !webPlayer.play()) {
            return false;
        }
        setKeepScreenOn(true);
        setPlayState(2);
        return true;
    }

    @Override
    public void prepare() {
        setPlayState(5);
    }

    @Override
    public void pause() {
        if (webPlayer != null) {
            webPlayer.pause();
            setKeepScreenOn(false);
            setPlayState(3);
        }
    }

    @Override
    public void reset() {
        resetState();
        setPlayState(0);
    }

    @Override
    public int getCurrentPlayState() {
        return currentPlayState;
    }

    @Override
    public long getDuration() {
        return webPlayer == null ? 0 : webPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return webPlayer == null ? 0 : webPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return webPlayer == null ? 0 : webPlayer.getVideoHeight();
    }

    @Override
    public long getCurrentPosition() {
        return webPlayer == null ? 0 : webPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(boolean showLoading, long position) {
        if (webPlayer != null) {
            if (showLoading) {
                setPlayState(6);
            }
            webPlayer.seekTo((int) position);
        }
    }

    @Override
    public boolean isPlaying() {
        return webPlayer != null && webPlayer.isPlaying();
    }

    @Override
    public boolean isPictureInPicture() {
        Activity activity = DataAndContextHelpers.findActivity(getContext());
        return activity != null && activity.isInPictureInPictureMode();
    }

    @Override
    public boolean isBuffering() {
        return currentPlayState == 6;
    }

    /** "mm:ss", or "h:mm:ss" from an hour on, of a time in ms: the player's bottom bar format. */
    @Override
    public String formatTime(int time) {
        return com.wellenix.downloadproviderplayer.ui.contro.PlayerBottomViewGroup.formatTime(time);
    }

    /** Paused (state 3): PauseView reads this as "is paused" and keeps its Play button shown. */
    @Override
    public boolean isFullScreen() {
        return currentPlayState == 3;
    }

    @Override
    public void stop() {
        if (webPlayer != null) {
            webPlayer.pause();
        }
        setKeepScreenOn(false);
        setPlayState(0);
    }

    @Override
    public void destroy() {
        resetState();
        setKeepScreenOn(false);
    }

    @Override
    public boolean setPlaybackRate(VodSpeedRate speedRate) {
        return webPlayer != null && webPlayer.setSpeedRate(speedRate);
    }

    /**
     * The subtitle popup's choice: url is the subtitle file, null for none. The engine takes the
     * file (option 503) and shows or hides subtitles (504); its result, 0 on success, is returned.
     */
    @Override
    public int switchSource(String url, int delayMs, String title) {
        if (webPlayer == null) {
            return -1;
        }
        boolean on = !TextUtils.isEmpty(url);
        int result = webPlayer.setOption(503, on ? url : "");
        webPlayer.setOption(504, on ? "1" : "0");
        if (result == 0) {
            subtitlePath = url;
        }
        return result;
    }

    @Override
    public void onReady(Player player, boolean autoplay) {
        setPlayState(8);
        if (playerListener != null) {
            playerListener.onReady(player, autoplay);
        }
        if (autoplay) {
            start();
        }
    }

    @Override
    public void onCompletion() {
        setKeepScreenOn(false);
        setPlayState(10);
        if (playerListener != null) {
            playerListener.onCompletion();
        }
    }

    @Override
    public void onError(String error, int extra) {
        setKeepScreenOn(false);
        setPlayState(9);
        if (playerListener != null) {
            playerListener.onError(error, extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (playerListener != null) {
            playerListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void setSubtitleResult(String result) {
        if (playerListener != null) {
            playerListener.setSubtitleResult(result);
        }
    }
}
