/*
 * A loading indicator. setPlaybackState shows it for states 5 and 6 and hides it for every other
 * state, with 7 and 8 also resetting the controller overlay. There is no lock check, so visibility
 * follows playback even while locked. updateBuffer switches the inner widgets between a percentage
 * label for state 6 and the start progress bar otherwise.
 */
package com.wellenix.browser.video.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppLogger;

import com.wellenix.browser.R;
import com.wellenix.downloadproviderplayer.ui.widget.BufferLoadingView;

public class PrepareView extends SimpleView implements View.OnClickListener {
    public BufferLoadingView bufferingView;
    public ProgressBar startProgressBar;


    public PrepareView(@NonNull Context context) {
        super(context);
        bufferingView = (BufferLoadingView) findViewById(R.id.buffering_loading);
        startProgressBar = (ProgressBar) findViewById(R.id.start_player_pb);
    }

    @Override
    public void setPlaybackState(int playbackState) {
        String msg = "onPlayStateChanged" + playbackState;
        AppLogger.logger.i("onBufferInfo", msg);
        switch (playbackState) {
            case 5:
            case 6:
                // Overlay progress is refreshed only while the controller reports the controls as
                // showing.
                if (controller.isShowing()) {
                    controller.overlay.updateProgress();
                }
                // The label text is cleared on entry, so an old percentage is not shown before the
                // next updateBuffer call; the label's visibility is left to updateBuffer.
                bufferingView.setText("");
                setVisibility(VISIBLE);
                break;
            case 7:
            case 8:
                controller.overlay.resetOverlay();
                setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }


    @Override
    public void setDragSeekbarStatus(boolean b) {

    }

    @Override
    public int getLayout() {
        return R.layout.player_loading_view;
    }

    @Override
    public void startAnimation(boolean b, Animation animation) {

    }

    @Override
    public void updateBuffer(int state, int progress) {
        if (state == 6) {
            // Example: progress 42 shows "42%" and replaces the progress bar.
            bufferingView.setText(progress + "%");
            bufferingView.setVisibility(VISIBLE);
            startProgressBar.setVisibility(GONE);
        } else {
            // Any state other than 6 clears and hides the label and shows the progress bar.
            bufferingView.setText("");
            bufferingView.setVisibility(GONE);
            startProgressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bufferingView = findViewById(R.id.buffering_loading);
        startProgressBar = findViewById(R.id.start_player_pb);
    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bufferingView = (BufferLoadingView) findViewById(R.id.buffering_loading);
        startProgressBar = (ProgressBar) findViewById(R.id.start_player_pb);
    }
}
