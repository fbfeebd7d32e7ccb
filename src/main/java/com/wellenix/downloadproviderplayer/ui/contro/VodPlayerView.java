package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureView;
import com.wellenix.downloadproviderplayer.ui.widget.VodPlayGuidePageView;
import com.wellenix.downloadproviderplayer.util.PlayProgressRanges;

import java.util.LinkedHashMap;
import java.util.Map;

import app.player.controller.VodPlayerController;

/**
 * The player's root view: the surface the video draws into, and above it the control layers (top,
 * bottom, center, left, right and background), which PlayerControllerManager inflates from a
 * stub on first need. State set before the layers exist (title, view state, loading text, web
 * url) is kept here and replayed once they are inflated. Controls hide by themselves a few seconds
 * after they are shown.
 */
public class VodPlayerView extends RelativeLayout {

    public static final int VIEW_STATE_IDLE = 0;
    public static final int VIEW_STATE_LOADING = 1;
    public static final int VIEW_STATE_PLAYING = 2;
    public static final int VIEW_STATE_PAUSED = 3;
    public static final int VIEW_STATE_ERROR = 4;

    /** hideViews flags: the top and the bottom bar. */
    public static final int HIDE_TOP = 1;
    public static final int HIDE_BOTTOM = 2;

    public static final long AUTO_HIDE_DELAY_MS = 5000;

    public PlayerTopViewGroup topViewGroup;
    public PlayerBottomViewGroup bottomViewGroup;
    public PlayerCenterViewGroup centerViewGroup;
    public PlayerBackgroundLayerViewGroup backgroundLayerViewGroup;
    public PlayerLeftViewGroup leftViewGroup;
    public PlayerRightViewGroup rightViewGroup;
    public View toastLayout;
    public TextView centerToast;
    public View restartLayout;
    public ImageView toastIcon;
    public TextView toastText;
    /** Every inflated layer by its class; the guide page joins them once it is shown. */
    public Map<Class<?>, ViewGroup> viewGroups = new LinkedHashMap<>();
    public VodPlayGuidePageView guidePageView;
    public ViewGroup guidePageContainer;
    public View lastPositionTipView;
    public View overlayView;

    /** The container the player puts its surface in, and that surface. */
    public ViewGroup renderParent;
    public View renderView;

    public boolean controlsInflated = false;
    public boolean pendingRefresh = false;
    public boolean pendingPlayerAction = false;
    public String title;
    public String webUrl;
    public CharSequence loadingText;
    public int viewState = VIEW_STATE_IDLE;
    public int playMode = 0;
    public final DisplayState displayState = new DisplayState();

    public VodPlayerController playerController;
    public ViewEventListener eventListener;
    public PlayerGestureView.OnGestureListener gestureListener;

    public boolean controlsVisible = false;
    public boolean controlsEnabled = true;
    public boolean screenLocked = false;
    public boolean audioOnly = false;
    public boolean newResolutionPanel = false;

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false, true);
        }
    };

    public final Runnable hideLastPositionTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastPositionTipView != null) {
                lastPositionTipView.setVisibility(View.GONE);
            }
        }
    };

    public VodPlayerView(Context context) {
        this(context, null);
    }

    public VodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vod_player_view, this, true);
        renderParent = findViewById(R.id.player_render_container);
        lastPositionTipView = findViewById(R.id.player_last_position_tip);
        overlayView = findViewById(R.id.player_overlay_view);
        guidePageContainer = this;
    }

    /** The screen mode the layers are laid out for: 0 normal, 1 landscape, 2 full screen. */
    public static class DisplayState {
        public int mode;
    }

    public void updateDisplayMode(int mode, boolean animate) {
        displayState.mode = mode;
        for (ViewGroup group : viewGroups.values()) {
            if (group instanceof PlayerConstraintLayoutBase) {
                ((PlayerConstraintLayoutBase) group).setScreenType(mode);
            } else if (group instanceof PlayerRelativeLayoutBase) {
                ((PlayerRelativeLayoutBase) group).setScreenType(mode);
            }
        }
    }

    public void setPlayerController(VodPlayerController controller) {
        playerController = controller;
        for (ViewGroup group : viewGroups.values()) {
            if (group instanceof PlayerConstraintLayoutBase) {
                ((PlayerConstraintLayoutBase) group).setPlayerController(controller);
            } else if (group instanceof PlayerRelativeLayoutBase) {
                ((PlayerRelativeLayoutBase) group).setPlayerController(controller);
            }
        }
    }

    public VodPlayerController getPlayerController() {
        return playerController;
    }

    public void setViewEventListener(ViewEventListener listener) {
        eventListener = listener;
        for (ViewGroup group : viewGroups.values()) {
            if (group instanceof PlayerConstraintLayoutBase) {
                ((PlayerConstraintLayoutBase) group).setViewEventListener(listener);
            } else if (group instanceof PlayerRelativeLayoutBase) {
                ((PlayerRelativeLayoutBase) group).setViewEventListener(listener);
            }
        }
    }

    public ViewEventListener getViewEventListener() {
        return eventListener;
    }

    public void setOnGestureListener(PlayerGestureView.OnGestureListener listener) {
        gestureListener = listener;
        if (centerViewGroup != null) {
            centerViewGroup.setOnGestureListener(listener);
        }
    }

    public PlayerTopViewGroup getPlayerTopViewGroup() {
        return topViewGroup;
    }

    public PlayerBottomViewGroup getPlayerBottomViewGroup() {
        return bottomViewGroup;
    }

    /** The bottom bar holds the play button and the seek bar. */
    public PlayerBottomViewGroup getBottomControlView() {
        return bottomViewGroup;
    }

    public PlayerCenterViewGroup getPlayerCenterViewGroup() {
        return centerViewGroup;
    }

    public PlayerLeftViewGroup getPlayerLeftViewGroup() {
        return leftViewGroup;
    }

    public PlayerRightViewGroup getPlayerRightViewGroup() {
        return rightViewGroup;
    }

    public ViewGroup getSurfaceViewGroup() {
        return renderParent;
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * 0 idle, 1 loading, 2 playing, 3 paused, 4 error. The loading view shows only while loading,
     * and the play button follows the state.
     */
    public void setViewState(int state) {
        viewState = state;
        if (centerViewGroup != null && centerViewGroup.getLoadingView() != null) {
            centerViewGroup.getLoadingView().setVisibility(state == VIEW_STATE_LOADING ? View.VISIBLE : View.GONE);
        }
        refreshPlayButton();
    }

    public void activateLoadingView() {
        setViewState(VIEW_STATE_LOADING);
    }

    public boolean isLoadingViewShowing() {
        return centerViewGroup != null && centerViewGroup.getLoadingView() != null
                && centerViewGroup.getLoadingView().getVisibility() == View.VISIBLE;
    }

    /** The view the player renders into (a SurfaceView or TextureView), or null before one exists. */
    public View getSurfaceView() {
        return renderView;
    }

    public void setLoadingText(CharSequence text) {
        loadingText = text;
        if (centerViewGroup != null) {
            centerViewGroup.setLoadingText(text);
        }
    }

    /** A dialog-like background behind the loading text, or none. */
    public void setLoadingBgStyle(boolean dialogStyle) {
        if (centerViewGroup != null) {
            centerViewGroup.setBgDialogStyle(dialogStyle);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (topViewGroup != null) {
            topViewGroup.setTitle(title);
        }
    }

    public void setWebUrl(String url) {
        webUrl = url;
        for (ViewGroup group : viewGroups.values()) {
            if (group instanceof PlayerRelativeLayoutBase) {
                ((PlayerRelativeLayoutBase) group).setWebUrl(url);
            }
        }
    }

    /** The play mode is the layers' screen type (kept until they are inflated). */
    public void setPlayMode(int mode) {
        playMode = mode;
        updateDisplayMode(mode, false);
    }

    /** An audio source plays without a picture; the resolution panel comes in its newer form. */
    public void setupControls(boolean audio, boolean newResolutionPanel) {
        audioOnly = audio;
        this.newResolutionPanel = newResolutionPanel;
        if (backgroundLayerViewGroup != null) {
            backgroundLayerViewGroup.setBackgroundVideo(!audio);
        }
        refreshControls();
    }

    public void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        if (!enabled) {
            setControlsVisible(false, true);
        }
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void showControls() {
        setControlsVisible(true, true);
    }

    public void hideControls(boolean animate, boolean sync) {
        setControlsVisible(false, sync);
    }

    public void hideAllControls() {
        setControlsVisible(false, true);
        hideViews(HIDE_TOP | HIDE_BOTTOM);
    }

    public void switchControlsVisibility(boolean visible) {
        setControlsVisible(visible, true);
    }

    /**
     * Shows or hides the bars; while the screen is locked only the lock stays reachable. Shown
     * controls hide again after AUTO_HIDE_DELAY_MS.
     */
    public void setControlsVisible(boolean visible, boolean sync) {
        if (visible && !controlsEnabled) {
            return;
        }
        controlsVisible = visible;
        boolean barsVisible = visible && !screenLocked;
        int visibility = barsVisible ? View.VISIBLE : View.GONE;
        if (topViewGroup != null) {
            topViewGroup.setVisibility(visibility);
        }
        if (bottomViewGroup != null) {
            bottomViewGroup.setVisibility(visibility);
        }
        if (rightViewGroup != null) {
            if (barsVisible) {
                rightViewGroup.showWithAnimation();
            } else {
                rightViewGroup.hideWithAnimation(!sync);
            }
        }
        if (leftViewGroup != null) {
            if (visible) {
                leftViewGroup.showWithAnimation();
            } else {
                leftViewGroup.hideWithAnimation(!sync);
            }
        }
        if (visible) {
            resetAutoHideControlsDelayed();
        } else {
            clearAutoHideControlsDelayed();
        }
    }

    /** Hides the bars that the flags name (HIDE_TOP, HIDE_BOTTOM). */
    public void hideViews(int flags) {
        if ((flags & HIDE_TOP) != 0 && topViewGroup != null) {
            topViewGroup.setVisibility(View.GONE);
        }
        if ((flags & HIDE_BOTTOM) != 0 && bottomViewGroup != null) {
            bottomViewGroup.setVisibility(View.GONE);
        }
    }

    public void setControlsPadding(int start, int end) {
        if (topViewGroup != null) {
            topViewGroup.setPaddingRelative(start, topViewGroup.getPaddingTop(), end, topViewGroup.getPaddingBottom());
        }
        if (bottomViewGroup != null) {
            bottomViewGroup.setPaddingRelative(start, bottomViewGroup.getPaddingTop(), end, bottomViewGroup.getPaddingBottom());
        }
        if (centerViewGroup != null) {
            centerViewGroup.setPaddingRelative(start, centerViewGroup.getPaddingTop(), end, centerViewGroup.getPaddingBottom());
        }
    }

    public void resetAutoHideControlsDelayed() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS);
    }

    public void clearAutoHideControlsDelayed() {
        removeCallbacks(hideRunnable);
    }

    public void resetAutoHide() {
        if (controlsVisible) {
            resetAutoHideControlsDelayed();
        }
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    public void setControlsLocked(boolean locked, boolean hideControls) {
        screenLocked = locked;
        if (hideControls) {
            setControlsVisible(!locked && controlsVisible, true);
        }
    }

    public void onScreenLocked() {
        setControlsLocked(true, true);
    }

    public void onScreenUnlocked() {
        setControlsLocked(false, false);
        showControls();
    }

    /** The play button shows pause while playing or loading, play otherwise. */
    public void refreshPlayButton() {
        if (bottomViewGroup != null) {
            bottomViewGroup.setPauseState(viewState != VIEW_STATE_PLAYING && viewState != VIEW_STATE_LOADING);
        }
    }

    /** Refreshes the layers now, or once they are inflated. */
    public void refreshControls() {
        if (!controlsInflated) {
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;
        refreshPlayButton();
        if (topViewGroup != null) {
            topViewGroup.setTitle(title);
        }
    }

    public void refreshViews() {
        refreshControls();
        updateDisplayMode(displayState.mode, false);
    }

    /** Full-screen play hides the system bars while the controls are hidden. */
    public void refreshSystemUi() {
        if (displayState.mode != 0 && !controlsVisible) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void updateProgress(int duration, int position, int bufferedPosition) {
        if (bottomViewGroup != null) {
            bottomViewGroup.updateProgress(duration, position, bufferedPosition);
        }
    }

    public void setCacheProgress(PlayProgressRanges ranges) {
        if (bottomViewGroup != null) {
            bottomViewGroup.setCacheProgress(ranges);
        }
    }

    /** A source without a video stream: the poster stays in place of the picture. */
    public void showNoVideoView() {
        if (backgroundLayerViewGroup != null) {
            backgroundLayerViewGroup.setVisibility(View.VISIBLE);
            backgroundLayerViewGroup.showPoster();
        }
    }

    public void hideBackgroundView() {
        if (backgroundLayerViewGroup != null) {
            backgroundLayerViewGroup.setVisibility(View.GONE);
        }
    }

    public final Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (centerToast != null) {
                centerToast.setVisibility(View.GONE);
            }
        }
    };

    /** Shows a short text in the middle of the picture; autoHide takes it away after two seconds. */
    public void showTip(int textRes, boolean autoHide) {
        if (centerToast == null) {
            return;
        }
        removeCallbacks(hideTipRunnable);
        centerToast.setText(textRes);
        centerToast.setVisibility(View.VISIBLE);
        if (autoHide) {
            postDelayed(hideTipRunnable, 2000);
        }
    }

    public void clearTips() {
        removeCallbacks(hideTipRunnable);
        removeCallbacks(hideLastPositionTipRunnable);
        hideLastPositionTipRunnable.run();
        if (toastLayout != null) {
            toastLayout.setVisibility(View.GONE);
        }
        if (centerToast != null) {
            centerToast.setVisibility(View.GONE);
        }
    }

    /** In picture-in-picture only the picture shows. */
    public void onEnterPip() {
        clearTips();
        hideAllControls();
        setControlsEnabled(false);
    }

    public void onExitPip() {
        setControlsEnabled(true);
        showControls();
    }

    public void release() {
        removeCallbacks(hideRunnable);
        removeCallbacks(hideLastPositionTipRunnable);
        removeCallbacks(hideTipRunnable);
        setViewEventListener(null);
        setPlayerController(null);
        gestureListener = null;
    }

    /** What the controls report to the controller. */
    public interface ViewEventListener {
        void onClickBigPlayButton();

        void onClickPause();

        /** Returns whether the switched mode is now on. */
        boolean onClickSwitchMode();

        void onClickErrorRetry();

        void onClickView(View view);

        void onSeekProgressStart(int progress);

        void onSeekProgressChanged(int progress, boolean fromUser);

        void onSeekProgressStop(int progress);

        void onClickWebsite();

        default void onUrlFail() {
        }

        /** The play-complete panel's "discover more" button; by default nothing opens. */
        default void openDiscovery() {
        }
    }
}
