/*
 * Holds player state shared by constraint-layout player layers: the screen type, a weak reference
 * to the root player view, the playback controller and the view event listener. Setters are marked
 * CallSuper, so subclass overrides must call them to keep these fields current for the getters.
 * Screen type 1 is treated as landscape, and types 1 and 2 both count as full screen.
 */
package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

import app.player.controller.VodPlayerController;

import app.util.AppLogger;

public class PlayerConstraintLayoutBase extends ConstraintLayout {
    public int screenType = 0;

    /**
     * Held weakly so this layer does not keep the root view alive; it may be null or cleared.
     */
    public WeakReference<VodPlayerView> rootViewRef;

    public VodPlayerController playerController;

    public VodPlayerView.ViewEventListener viewEventListener;

    public PlayerConstraintLayoutBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerConstraintLayoutBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @CallSuper
    public void setScreenType(int screenType) {
        this.screenType = screenType;
        AppLogger.INSTANCE.d("ScreenType", "ScreenType: " + screenType);
    }

    @CallSuper
    public void setPlayerController(VodPlayerController playerController) {
        this.playerController = playerController;
    }

    public VodPlayerController getPlayerController() {
        return playerController;
    }

    public VodPlayerView getPlayerRootView() {
        // Returns null when the reference was never set or its view has been collected.
        return rootViewRef != null ? rootViewRef.get() : null;
    }

    public int getPlayerScreenType() {
        return this.screenType;
    }

    public VodPlayerView.ViewEventListener getViewEventListener() {
        return viewEventListener;
    }

    public boolean isFullScreenType() {
        // Type 1 (landscape) and type 2 both return true, while type 0 returns false.
        return isLandscapeType() || screenType == 2;
    }

    public boolean isLandscapeType() {
        return screenType == 1;
    }

    @CallSuper
    public void setViewEventListener(VodPlayerView.ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }
}
