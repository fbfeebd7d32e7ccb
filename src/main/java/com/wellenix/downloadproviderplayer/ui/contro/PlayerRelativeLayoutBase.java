/*
 * Holds the state the player control groups share: the controller, the event listener, the web
 * URL, a full-screen flag and an integer screen type. Screen type 1 means landscape, and type 2 is
 * the other full-screen type. Subclasses override the @CallSuper setters to react to changes. They
 * reach the player root view through the controller.
 */
package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import app.player.controller.VodPlayerController;

import app.util.AppLogger;

@Deprecated
public class PlayerRelativeLayoutBase extends RelativeLayout {
    /**
     * Set only through setFullScreen. It is independent of screenType, which the full-screen
     * checks use instead.
     */
    public boolean fullScreen = false;
    public VodPlayerController playerController;
    public int screenType = 0;
    public VodPlayerView.ViewEventListener viewEventListener;
    public String webUrl;

    public PlayerRelativeLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerRelativeLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isFullScreenType() {
        // Types 1 and 2 count as full screen. Type 0, the default, and any other value do not.
        return isLandscapeType() || this.screenType == 2;
    }

    public boolean isLandscapeType() {
        return this.screenType == 1;
    }

    @CallSuper
    public void setFullScreen(boolean fullScreen2) {
        this.fullScreen = fullScreen2;
    }

    @CallSuper
    public void setScreenType(int screenType2) {
        this.screenType = screenType2;
        AppLogger.logTarget.d("ScreenType", "ScreenType: " + screenType2);
    }

    @CallSuper
    public void reset() {
    }

    public VodPlayerController getPlayerController() {
        return this.playerController;
    }

    public VodPlayerView getPlayerRootView() {
        // Returns null when no controller is set yet or the controller has no player view, so
        // callers must check the result.
        if (getPlayerController() == null || getPlayerController().playerView == null) {
            return null;
        }
        return getPlayerController().playerView;
    }

    public int getPlayerScreenType() {
        return this.screenType;
    }

    public VodPlayerView.ViewEventListener getViewEventListener() {
        return this.viewEventListener;
    }

    @CallSuper
    public void setPlayerController(VodPlayerController playerController2) {
        this.playerController = playerController2;
    }

    @CallSuper
    public void setViewEventListener(VodPlayerView.ViewEventListener viewEventListener2) {
        this.viewEventListener = viewEventListener2;
    }

    @CallSuper
    public void setWebUrl(String url) {
        this.webUrl = url;
    }
}
