/*
 * A centre play/pause button. setPlaybackState always stores the state and, unless the controller
 * is locked, sets the icon and visibility: state 3 shows the play icon and the overlay, state 2
 * switches to the pause icon and resets the overlay, state 10 shows the play icon, and any other
 * state hides the button. startAnimation runs on control show and hide, and recomputes visibility
 * from the stored state, isFullScreen() and the lock. A tap toggles playback and sets the icon
 * from the result.
 */
package com.wellenix.browser.video.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppLogger;

import com.wellenix.browser.R;

public class PauseView extends SimpleView implements View.OnClickListener {
    public ImageView pauseButton;
    /**
     * -1 until the first setPlaybackState call. It is stored even when locked, so startAnimation
     * uses the latest state.
     */
    public int playState = -1;

    public PauseView(@NonNull Context context) {
        super(context);
        pauseButton = findViewById(R.id.pause_btn);
        pauseButton.setOnClickListener(this);
        // Starts hidden until a playback state or a show call makes it visible.
        setVisibility(GONE);
    }

    @Override
    public void setPlaybackState(int playbackState) {
        playState = playbackState;
        if (controller.isLocked()) {
            return;
        }
        switch (playbackState) {
            case 3:
                // State 3 refreshes the overlay progress after showing it.
                pauseButton.setImageResource(R.drawable.ic_toggle_play);
                setVisibility(VISIBLE);
                controller.overlay.show();
                controller.overlay.updateProgress();
                break;
            case 2:
                // State 2 changes only the icon and leaves the current visibility as it is.
                pauseButton.setImageResource(R.drawable.ic_toggle_pause_white);
                controller.overlay.resetOverlay();
                break;
            case 10:
                pauseButton.setImageResource(R.drawable.ic_toggle_play);
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void startAnimation(boolean isVisible, Animation animation) {
        // The icon is set from isFullScreen() before the lock check, so it changes even when the
        // view ends up hidden.
        pauseButton.setImageResource(controller.isFullScreen() ? R.drawable.ic_toggle_play : R.drawable.ic_toggle_pause_white);
        String msg = "onVisibilityChanged isVisible " + isVisible + " isPause:" + controller.isFullScreen() + "  playState:" + playState;
        AppLogger.logger.d("PauseView", msg);
        if (controller.isLocked()) {
            setVisibility(GONE);
            return;
        }
        if (controller.isFullScreen()) {
            // In full screen, every state except 10, 5 and 6 is shown whatever isVisible says.
            // Example: full screen, state 2, isVisible false still gives VISIBLE.
            if (playState != 10 && playState != 5 && playState != 6) {
                setVisibility(VISIBLE);
                return;
            }
        }

        // State 10 is always shown with the play icon, in or out of full screen.
        if (playState == 10) {
            pauseButton.setImageResource(R.drawable.ic_toggle_play);
            setVisibility(VISIBLE);
            return;
        }

        // Only state 2 follows isVisible. Every other state, including the initial -1, is hidden.
        if (playState == 2) {
            setVisibility(isVisible ? VISIBLE : GONE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.player_pause_view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.pause_btn == id) {
            // The icon follows the value returned by togglePlayPause; a later setPlaybackState may
            // overwrite it.
            if (controller.togglePlayPause()) {
                pauseButton.setImageResource(R.drawable.ic_toggle_pause_white);
            } else {
                pauseButton.setImageResource(R.drawable.ic_toggle_play);
            }
        }
    }

    public PauseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pauseButton = findViewById(R.id.pause_btn);
        pauseButton.setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void setDragSeekbarStatus(boolean b) {

    }

    public PauseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pauseButton = findViewById(R.id.pause_btn);
        pauseButton.setOnClickListener(this);
        setVisibility(GONE);
    }
}
