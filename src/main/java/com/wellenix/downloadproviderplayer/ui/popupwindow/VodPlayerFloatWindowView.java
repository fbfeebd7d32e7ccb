package com.wellenix.downloadproviderplayer.ui.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The small floating player: the picture, the subtitle line, a loading line and, on a tap, the
 * controls (close, play or pause, back to full screen) over a thin progress bar. Its clicks go to
 * the FloatWindowManager behind the click listener.
 */
public class VodPlayerFloatWindowView extends FrameLayout implements View.OnClickListener {

    public SurfaceView surfaceView;
    public TextView subtitleView;
    public LinearLayout loadingView;
    public TextView loadingText;
    public LinearLayout controlLayout;
    public ImageView closeButton;
    public ImageView playButton;
    public ImageView fullScreenButton;
    public SeekBar seekBar;
    public ClickListener clickListener;
    public boolean paused = false;

    public VodPlayerFloatWindowView(Context context) {
        this(context, null);
    }

    public VodPlayerFloatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setShadowLayer(2, 1, 1, Color.BLACK);
        subtitleView.setGravity(Gravity.CENTER);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.WHITE);
        loadingView.addView(loadingText);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controlLayout = new LinearLayout(context);
        controlLayout.setOrientation(LinearLayout.HORIZONTAL);
        controlLayout.setGravity(Gravity.CENTER);
        controlLayout.setBackgroundColor(0x66000000);
        closeButton = newButton(context, padding, android.R.drawable.ic_menu_close_clear_cancel, "Close");
        playButton = newButton(context, padding, android.R.drawable.ic_media_pause, "Pause");
        fullScreenButton = newButton(context, padding, android.R.drawable.ic_menu_crop, "Full screen");
        addView(controlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlLayout.setVisibility(View.GONE);

        seekBar = new SeekBar(context);
        seekBar.setEnabled(false);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private ImageView newButton(Context context, int padding, int icon, String label) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setContentDescription(label);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        controlLayout.addView(button);
        return button;
    }

    @Override
    public void onClick(View view) {
        if (!(clickListener instanceof FloatWindowClickListener)) {
            return;
        }
        FloatWindowManager owner = ((FloatWindowClickListener) clickListener).owner;
        if (view == closeButton) {
            owner.removeWindow(true, false);
        } else if (view == fullScreenButton) {
            owner.removeWindow(true, true);
        } else if (view == playButton) {
            if (paused) {
                if (owner.mediaPlayer != null) {
                    owner.mediaPlayer.start();
                }
                setStatePlay();
            } else {
                owner.pausePlayback();
                setStatePause();
            }
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /** The controls; the play button shows play when paused is true. */
    public void showControls(boolean paused) {
        setPausedState(paused);
        controlLayout.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        controlLayout.setVisibility(View.GONE);
    }

    public void setPausedState(boolean paused) {
        this.paused = paused;
        playButton.setImageResource(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
        playButton.setContentDescription(paused ? "Play" : "Pause");
    }

    public void setStatePlay() {
        setPausedState(false);
        loadingView.setVisibility(View.GONE);
    }

    public void setStatePause() {
        setPausedState(true);
    }

    public void setStateBuffering() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void setLoadingText(int resId) {
        setLoadingText(getResources().getString(resId));
    }

    public void onPlayStart() {
        setStatePlay();
    }

    public void onFirstFrame() {
        loadingView.setVisibility(View.GONE);
        loadingText.setText("");
    }

    public void onPlayError() {
        setStatePause();
        hideControls();
    }

    /** Receives the float window's clicks (FloatWindowClickListener, for its manager). */
    public interface ClickListener {
    }
}
