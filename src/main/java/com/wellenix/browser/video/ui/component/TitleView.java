/*
 * Title bar of the video player, built from the player_title_view layout. One click handler serves
 * all its buttons: most clicks go to the listener as onControlClick with a code, while the
 * headphones and rotation buttons change a stored preference or the activity's orientation lock
 * here. setVolume picks one of three display modes and, through isFullScreen, drives
 * refreshLayout, which decides which of the close, rotation and top-group controls show;
 * refreshLayout also re-applies the screenOrientation value that onClick cycles. Show and hide use
 * startAnimation's slide, except setLocked, which uses the base animation.
 */
package com.wellenix.browser.video.ui.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.PreferenceFlags;

import com.wellenix.browser.R;
import com.wellenix.browser.video.ui.VideoPlayerView;

import app.player.VideoViewListener;

import app.overlay.ActivityHelper;
import app.overlay.VodPreferences;

import player.pip.PipUtils;

import app.resource2.ViewUtils;

public class TitleView extends SimpleView implements View.OnClickListener {

    public final ImageView backIv;

    public final TextView titleText;

    public final ImageView playlistIv;

    public final Group fullScreenTopGroup;

    /**
     * Starts true, so the refreshLayout call inside each constructor takes the full-screen branch;
     * setVolume modes 10 and 11 change it later.
     */
    public boolean isFullScreen = true;

    /**
     * Orientation lock passed straight to Activity.setRequestedOrientation: -1 is unspecified (the
     * system chooses), 0 landscape and 1 portrait, matching the three rotation icons.
     */
    public int screenOrientation = -1;

    public final ImageView headphonesIv;

    public final ImageView closeIv;

    public final ImageView volumeIv;

    public final ImageView pipIv;

    public final ImageView rotationIv;

    public final ImageView websiteIv;

    public void setWebsiteIvVisibility(int visibility) {
    }

    /**
     * The three constructors repeat the same wiring, so a change here must be made in each of
     * them.
     */
    public TitleView(@NonNull Context context) {
        super(context);
        headphonesIv = findViewById(R.id.toggle_headphones_iv);
        headphonesIv.setOnClickListener(this);
        titleText = findViewById(R.id.title);
        playlistIv = findViewById(R.id.playlist_iv);
        fullScreenTopGroup = findViewById(R.id.full_screen_top_group);
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        playlistIv.setOnClickListener(this);
        refreshLayout();
        closeIv = findViewById(R.id.close_iv);
        volumeIv = findViewById(R.id.volume_iv);
        pipIv = findViewById(R.id.iv_pip);
        rotationIv = findViewById(R.id.toggle_screen_rotation_iv);
        websiteIv = findViewById(R.id.website_iv);
        closeIv.setOnClickListener(this);
        volumeIv.setOnClickListener(this);
        pipIv.setOnClickListener(this);
        websiteIv.setOnClickListener(this);
        rotationIv.setOnClickListener(this);
        // The volume button starts selected, and the headphones icon mirrors the stored
        // preference.
        volumeIv.setSelected(true);
        updateHeadphonesIcon(VodPreferences.isHeadphonesEnabled());
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        headphonesIv = findViewById(R.id.toggle_headphones_iv);
        headphonesIv.setOnClickListener(this);
        titleText = findViewById(R.id.title);
        playlistIv = findViewById(R.id.playlist_iv);
        fullScreenTopGroup = findViewById(R.id.full_screen_top_group);
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        playlistIv.setOnClickListener(this);
        refreshLayout();
        closeIv = findViewById(R.id.close_iv);
        volumeIv = findViewById(R.id.volume_iv);
        pipIv = findViewById(R.id.iv_pip);
        rotationIv = findViewById(R.id.toggle_screen_rotation_iv);
        websiteIv = findViewById(R.id.website_iv);
        closeIv.setOnClickListener(this);
        volumeIv.setOnClickListener(this);
        pipIv.setOnClickListener(this);
        websiteIv.setOnClickListener(this);
        rotationIv.setOnClickListener(this);
        volumeIv.setSelected(true);
        updateHeadphonesIcon(VodPreferences.isHeadphonesEnabled());
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headphonesIv = findViewById(R.id.toggle_headphones_iv);
        headphonesIv.setOnClickListener(this);
        titleText = findViewById(R.id.title);
        playlistIv = findViewById(R.id.playlist_iv);
        fullScreenTopGroup = findViewById(R.id.full_screen_top_group);
        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        playlistIv.setOnClickListener(this);
        refreshLayout();
        closeIv = findViewById(R.id.close_iv);
        volumeIv = findViewById(R.id.volume_iv);
        pipIv = findViewById(R.id.iv_pip);
        rotationIv = findViewById(R.id.toggle_screen_rotation_iv);
        websiteIv = findViewById(R.id.website_iv);
        closeIv.setOnClickListener(this);
        volumeIv.setOnClickListener(this);
        pipIv.setOnClickListener(this);
        websiteIv.setOnClickListener(this);
        rotationIv.setOnClickListener(this);
        volumeIv.setSelected(true);
        updateHeadphonesIcon(VodPreferences.isHeadphonesEnabled());
    }

    @Override
    public int getLayout() {
        return R.layout.player_title_view;
    }

    @Override
    public void setVolume(int mode) {
        // Made visible first so modes 10 and 11 show the bar again even after an earlier mode 12
        // hid it.
        setVisibility(View.VISIBLE);
        // Mode 10 enters the full-screen layout with the title hidden, 11 the other layout with
        // the title shown, and 12 hides the whole bar; any other value just leaves the bar
        // visible.
        switch (mode) {
            case 10:
                titleText.setVisibility(View.GONE);
                isFullScreen = true;
                refreshLayout();
                break;
            case 11:
                isFullScreen = false;
                refreshLayout();
                titleText.setVisibility(View.VISIBLE);
                break;
            case 12:
                setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setLocked(boolean locked) {
        // Uses the base class animation rather than this class's slide override: unlocking shows
        // the bar, locking hides it.
        super.startAnimation(!locked, null);
    }

    @Override
    public void startAnimation(boolean show, Animation anim) {
        // Showing slides from -1.0 to 0.0 and hiding from 0.0 to -1.0, mirror images of each
        // other; the Animation argument is not used.
        slideAnimate(this, show, show ? -1.0F : 0.0F, show ? 0.0F : -1.0F);
    }

    @Override
    public void setDragSeekbarStatus(boolean dragging) {

    }

    private void setRequestedOrientation(int orientation) {
        // A context that resolves to no Activity makes this a no-op.
        Activity activity = ActivityHelper.getActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onClick(View v) {
        // Each forwarded click carries a distinct power-of-two code (2, 4, 8, 16, 64, 128); the
        // listener must be a VideoPlayerView or the cast throws, and a null listener drops the
        // click.
        VideoViewListener videoViewListener = this.videoViewListener;
        if (v == backIv) {
            if (videoViewListener != null) {
                ((VideoPlayerView) videoViewListener).onControlClick(v, 2);
            }
        } else if (v == playlistIv) {
            if (videoViewListener != null) {
                ((VideoPlayerView) videoViewListener).onControlClick(v, 4);
            }
        } else if (v == closeIv) {
            if (videoViewListener != null) {
                ((VideoPlayerView) videoViewListener).onControlClick(v, 8);
            }
        } else if (v == volumeIv) {
            if (videoViewListener != null) {
                ((VideoPlayerView) videoViewListener).onControlClick(v, 16);
            }
        } else if (v == pipIv) {
            if (videoViewListener != null) {
                ((VideoPlayerView) videoViewListener).onControlClick(v, 64);
            }
        } else if (v == websiteIv) {
            if (videoViewListener != null) {
                ((VideoPlayerView) videoViewListener).onControlClick(v, 128);
            }
        } else if (v == headphonesIv) {
            // The headphones toggle is handled here: the stored flag is inverted, the icon updated
            // from the new value, then written under KEY_HEADPHONES so the next read sees the
            // change.
            boolean newState = !VodPreferences.isHeadphonesEnabled();
            updateHeadphonesIcon(newState);
            PreferenceFlags.put(VodPreferences.prefs, "KEY_HEADPHONES", newState);
        } else if (v == rotationIv) {
            // Cycles the orientation lock through -1, 0 and 1
            int newOrientation = (this.screenOrientation + 2) % 3 - 1;
            // Trace: -1 gives (1 % 3) - 1 = 0, 0 gives 2 - 1 = 1, and 1 gives (3 % 3) - 1 = -1, so
            // taps go free, landscape, portrait, free.
            screenOrientation = newOrientation;
            if (newOrientation == -1) {
                rotationIv.setImageResource(R.drawable.ic_toggle_screen_rotation);
            } else if (newOrientation == 0) {
                rotationIv.setImageResource(R.drawable.ic_toggle_locklandscape);
            } else if (newOrientation == 1) {
                rotationIv.setImageResource(R.drawable.ic_toggle_lockportrait);
            }
            // The new lock is applied at once, whatever the full-screen state.
            setRequestedOrientation(screenOrientation);
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public TitleView updatePipVisibility() {
        if (PipUtils.isPipFeatureAvailable()) {
            pipIv.setVisibility(View.VISIBLE);
        } else {
            pipIv.setVisibility(View.GONE);
        }
        return this;
    }

    public final void updateHeadphonesIcon(boolean enabled) {
        ImageView imageView = headphonesIv;
        if (imageView != null) {
            imageView.setImageResource(enabled ? R.drawable.ic_toggle_headphones_on : R.drawable.ic_toggle_headphones_off);
        }
    }

    public final void refreshLayout() {
        // Full-screen shows the close button and hides the group and rotation button; the other
        // mode does the reverse and re-applies screenOrientation, so a lock chosen earlier returns
        // when the layout switches back.
        if (isFullScreen) {
            ViewUtils.setViewVisibility(fullScreenTopGroup, View.GONE);
            ViewUtils.setViewVisibility(closeIv, View.VISIBLE);
            ViewUtils.setViewVisibility(rotationIv, View.GONE);
        } else {
            ViewUtils.setViewVisibility(fullScreenTopGroup, View.VISIBLE);
            ViewUtils.setViewVisibility(closeIv, View.GONE);
            ImageView imageView = rotationIv;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                setRequestedOrientation(screenOrientation);
            }
        }
    }
}
