package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.util.PlayProgressRanges;
import com.wellenix.uikit.seekbar.PlaySeekBar;

import java.util.Locale;

import app.overlay.ListenerSet;

/**
 * The bottom bar: the play button, the seek bar (with the downloaded ranges drawn on it) and the
 * position and duration. Clicks and seeks go to the player view's event listener; listeners in
 * visibilityListeners hear when the bar shows or hides.
 */
public class PlayerBottomViewGroup extends PlayerConstraintLayoutBase implements View.OnClickListener {

    public PlaySeekBar seekBar;
    public ImageView playButton;
    public TextView positionText;
    public TextView durationText;
    /** The fill-mode button; its icon shows the mode (fit, stretch, crop). */
    public ImageView fitModeIv;
    public ListenerSet<BottomVisibilityListener> visibilityListeners;
    /** True while the bar shows the play icon, that is while the player is not playing. */
    public boolean pauseState = true;
    public boolean trackingTouch = false;

    public PlayerBottomViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerBottomViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getFitModeIv() {
        return fitModeIv;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        playButton = findViewById(R.id.player_bottom_play_btn);
        seekBar = findViewById(R.id.player_bottom_seekbar);
        positionText = findViewById(R.id.player_bottom_position_text);
        durationText = findViewById(R.id.player_bottom_duration_text);
        fitModeIv = findViewById(R.id.player_bottom_fit_mode_iv);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        if (fitModeIv != null) {
            fitModeIv.setOnClickListener(this);
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser && positionText != null) {
                        positionText.setText(formatTime(progress));
                    }
                    if (getViewEventListener() != null) {
                        getViewEventListener().onSeekProgressChanged(progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    trackingTouch = true;
                    if (getViewEventListener() != null) {
                        getViewEventListener().onSeekProgressStart(bar.getProgress());
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    trackingTouch = false;
                    if (getViewEventListener() != null) {
                        getViewEventListener().onSeekProgressStop(bar.getProgress());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playButton && getViewEventListener() != null) {
            if (pauseState) {
                getViewEventListener().onClickBigPlayButton();
            } else {
                getViewEventListener().onClickPause();
            }
        } else if (view == fitModeIv && getViewEventListener() != null) {
            getViewEventListener().onClickView(view);
        }
    }

    /** True shows the play icon (the player is paused), false the pause icon. */
    public void setPauseState(boolean paused) {
        pauseState = paused;
        if (playButton != null) {
            playButton.setImageResource(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
            playButton.setContentDescription(paused ? "Play" : "Pause");
        }
    }

    /** After the end: the play button becomes a replay button, which plays the video again. */
    public void showReplay(boolean replay) {
        if (!replay) {
            setPauseState(pauseState);
            return;
        }
        pauseState = true;
        if (playButton != null) {
            playButton.setImageResource(android.R.drawable.ic_menu_rotate);
            playButton.setContentDescription("Replay");
        }
    }

    /** Positions in milliseconds; the seek bar is left alone while the user drags it. */
    public void updateProgress(int duration, int position, int bufferedPosition) {
        if (seekBar != null && !trackingTouch) {
            seekBar.setMax(Math.max(duration, 0));
            seekBar.setProgress(position);
            seekBar.setSecondaryProgress(bufferedPosition);
        }
        if (positionText != null && !trackingTouch) {
            positionText.setText(formatTime(position));
        }
        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }
    }

    public void setCacheProgress(PlayProgressRanges ranges) {
        if (seekBar != null) {
            seekBar.taskRanges = ranges != null ? ranges.mRanges : null;
            seekBar.invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && visibilityListeners != null) {
            for (BottomVisibilityListener listener : visibilityListeners.listeners) {
                listener.onVisibilityChanged(visibility == View.VISIBLE);
            }
        }
    }

    /** 65000 ms reads "01:05"; an hour or more reads "1:01:05". */
    public static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface BottomVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
