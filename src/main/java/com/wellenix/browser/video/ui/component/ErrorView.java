/*
 * Error overlay that starts hidden and uses player_error_view as its layout. setPlaybackState
 * shows it for states 0 and 9 and hides it for every other state. The retry button sends code 4096
 * to the VideoViewListener, which is cast to VideoPlayerView.
 */
package com.wellenix.browser.video.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;

import com.wellenix.browser.R;
import com.wellenix.browser.video.ui.VideoPlayerView;

import app.player.VideoViewListener;

public class ErrorView extends SimpleView {

    public ErrorView(@NonNull Context context) {
        super(context);

        init();
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setVisibility(View.GONE);
        // The layout must contain tv_retry, because the click listener is set on it without a null
        // check.
        findViewById(R.id.tv_retry).setOnClickListener(v -> onRetryClicked(this, v));
    }

    @Override
    public int getLayout() {
        return R.layout.player_error_view;
    }

    /**
     * Static, so the lambda passes in both the view and the clicked button. Nothing happens while
     * no listener is set.
     */
    public static void onRetryClicked(ErrorView view, View clicked) {
        VideoViewListener listener = view.videoViewListener;
        if (listener != null) {
            ((VideoPlayerView) listener).onControlClick(clicked, 4096);
        }
    }

    @Override
    public void startAnimation(boolean show, Animation animation) {
    }

    @Override
    public void setPlaybackState(int state) {
        if (state == 0) {

            setVisibility(View.VISIBLE);

        } else if (state == 9) {

            if (retryCallback != null)
                retryCallback.apply(0);

            setVisibility(View.VISIBLE);

        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setDragSeekbarStatus(boolean isLocked) {
    }

    /**
     * Optional, and a null value is simply skipped in state 9.
     */
    public Function<Integer, Void> retryCallback;
}
