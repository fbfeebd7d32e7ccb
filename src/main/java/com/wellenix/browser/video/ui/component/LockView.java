/*
 * A lock toggle button for the player overlay. A tap calls onLockButtonClick, which takes the new
 * lock flag as the negation of controller.isTouching(), passes it to lockListener and then to
 * overlay.setLocked. setLocked changes the icon, shows a toast, shows the view and, when locking,
 * schedules hideLockRunnable 3000 ms later. setVolume shows the button only in mode 11.
 */
package com.wellenix.browser.video.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.DeferredSteps;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.core.view.DeferredViewSteps;

import app.ui2.ToastHelper;

import com.applovin.impl.ClickSteps;
import com.applovin.impl.MoreClickSteps;
import com.wellenix.browser.R;

public class LockView extends SimpleView {
    public ImageView lockButton;
    /**
     * Called with the new lock flag before the overlay is told about it; it may be null.
     */
    public Function<Boolean, Void> lockListener;

    public LockView(@NonNull Context context) {
        super(context);
        lockButton = findViewById(R.id.btn_lock);
        lockButton.setOnClickListener(new MoreClickSteps(this));
        // Each constructor assigns this final runnable, which setLocked posts; what it runs is
        // defined by its class.
        hideLockRunnable = new DeferredSteps(this);
    }

    public static void onLockButtonClick(LockView playView, View view) {
        boolean b = !playView.controller.isTouching();
        Function<Boolean, Void> lockListener = playView.lockListener;
        if (lockListener != null) {
            lockListener.apply(b);
        }
        playView.controller.overlay.setLocked(b);
    }

    @Override
    public void setVolume(int i) {
        switch (i) {
            case 10:
                lockButton.setVisibility(GONE);
                // In mode 10 the button is hidden, so a set isTouching() state is cleared through
                // the overlay rather than left with no visible control.
                if (controller.isTouching()) {
                    controller.overlay.setLocked(false);
                }
                break;
            case 11:
                lockButton.setVisibility(VISIBLE);
                break;
            case 12:
                lockButton.setVisibility(GONE);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.player_lock_view;
    }

    public final static int defaultValue = 0;

    @Override
    public void setLocked(boolean b) {
        int string = b ? R.string.vod_toast_play_lock : R.string.vod_toast_play_unlock;
        int drawable = b ? R.drawable.ic_player_toggle_lock : R.drawable.ic_player_toggle_unlock;
        lockButton.setImageResource(drawable);

        ToastHelper.showToastWithParams(getContext().getString(string), 0, 80, 48);
        startAnimation(true, null);
        // Any pending run is removed before a new one may be posted, so at most one is queued.
        // Locking again restarts the 3000 ms wait, and unlocking only cancels it.
        removeCallbacks(hideLockRunnable);
        if (b) {
            postDelayed(hideLockRunnable, 3000);
        }
    }

    public final Runnable hideLockRunnable;

    @Override
    public void setDragSeekbarStatus(boolean b) {

    }

    @Override
    public void setPlaybackState(int playState) {

    }

    public LockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        lockButton = findViewById(R.id.btn_lock);
        lockButton.setOnClickListener(new ClickSteps(this));
        hideLockRunnable = new androidx.core.app.DeferredMainThreadSteps(this);
    }

    public LockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lockButton = findViewById(R.id.btn_lock);
        lockButton.setOnClickListener(new com.applovin.mediation.nativeAds.OtherClickSteps(this));
        hideLockRunnable = new DeferredViewSteps(this);
    }

}
