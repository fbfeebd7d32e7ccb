/*
 * A base FrameLayout for player overlay pieces. Each constructor inflates the layout returned by
 * getLayout() into the view itself, so subclasses override getLayout and can look up children
 * right after super(). The controller is attached later through setViewState and is null until
 * then. Subclass callbacks that use it depend on that call coming first. startAnimation either
 * plays the given animation and posts a visibility step, or sets visibility directly; setVolume
 * and setLocked delegate to VideoViewHelper, and most other callbacks do nothing.
 */
package com.wellenix.browser.video.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.Player;
import app.player.VideoViewListener;
import app.player.control.PlayerControlWrapper;

import com.applovin.impl.PostedToggleStep;
import com.wellenix.browser.R;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import video.player.VideoPlayerView2;
import video.player.VideoViewHelper;

public class SimpleView extends FrameLayout implements VideoPlayerView2 {
    public static final int INITIAL_VALUE = 0;
    /**
     * Null until setViewState is called.
     */
    public PlayerControlWrapper controller;
    /**
     * Set by setOnVideoViewListener and may be null; subclasses check it before forwarding clicks.
     */
    public VideoViewListener videoViewListener;

    public SimpleView(@NonNull Context context) {
        super(context);
        // getLayout() runs during construction, before subclass field initializers, so an override
        // must not read instance fields.
        LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
    }

    public int getLayout() {
        return R.layout.player_loading_view;
    }

    @Override
    public void startAnimation(boolean visible, Animation animation) {
        if (animation != null) {
            startAnimation(animation);
            // The visibility step is posted with a 0 ms delay, so it runs on a later pass of the
            // message loop, after the animation has started.
            postDelayed(new PostedToggleStep(this, visible), 0L);
        } else {
            // Without an animation, the visibility changes at once.
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Slides vertically by fractions of the view's own height over 350 ms. from 1f and to 0f
     * enters from one full height below. An entering view is shown at the start; otherwise
     * visibility is applied at the end, so a hiding view stays visible while it slides out.
     */
    public static void slideAnimate(final View view, final boolean visible, float from, float to) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        // An entering view decelerates into place and a leaving view accelerates away.
        animation.setInterpolator(visible ? new DecelerateInterpolator() : new AccelerateInterpolator());
        animation.setDuration(350L);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visible ? VISIBLE : GONE);
            }
        });
        if (visible) {
            view.setVisibility(VISIBLE);
        }
        view.startAnimation(animation);
    }

    @Override
    public void setViewState(@NonNull PlayerControlWrapper controlWrapper) {
        this.controller = controlWrapper;
    }

    @Override
    public void setPlaybackState(int state) {

    }

    @Override
    public void setPlayInfo(Player player, boolean live) {
    }

    @Override
    public void setVolume(int mode) {
        VideoViewHelper.setProgress(this, mode);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void updateProgress(int max, int progress) {

    }

    @Override
    public void updateBuffer(int current, int target) {

    }

    @Override
    public void setLocked(boolean isLocked) {
        VideoViewHelper.setControlsVisible(this, isLocked);
    }

    @Override
    public void setOnVideoViewListener(@Nullable VideoViewListener l) {
        this.videoViewListener = l;
    }

    @Override
    public void setCurrentResolution(XLVideoPlayInfo xlVideoPlayInfo) {

    }

    @Override
    public void setDragSeekbarStatus(boolean b) {

    }

    public SimpleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
    }

    public SimpleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
    }
}
