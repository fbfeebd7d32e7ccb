/*
 * Shows feedback for player gestures: a seek time label, brightness and volume bars, a double-tap
 * view and a speed panel that is inflated on first use. endGesture hides the controller overlay
 * and shows the indicator that matches the gesture. onSeekProgress, onGestureScroll and
 * onGestureSeek update those indicators while the gesture runs. setGestureState hides every
 * indicator, puts back the rate saved by onLongPress if the speed panel was showing, and for
 * POSITION seeks to the last recorded target. handleTouch jumps 5 s forward or back depending on
 * the screen half that was touched.
 */
package com.wellenix.browser.video.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.overlay.ActivityHelper;
import app.util3.CommonUtils;
import video.player.GestureVideoPlayerView;
import app.util.ScreenUtil;
import app.resource2.ViewUtils;

import com.wellenix.browser.R;
import com.wellenix.browser.video.control.gesture.PlayGestureState;
import com.wellenix.downloadproviderplayer.ui.widget.VodPlayerDoubleClickView;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;

public class GestureDisplayView extends SimpleView implements GestureVideoPlayerView {
    /**
     * Receives every event passed to handleTouch before the seek logic runs.
     */
    public final VodPlayerDoubleClickView doubleClickView;

    public final TextView scrollTime;
    /**
     * -1 means no seek is pending. onSeekProgress sets it only while a controller is attached, and
     * setGestureState reads it for POSITION.
     */
    public long seekTarget = -1;

    public final ImageView lightIcon;
    public final View lightGroup;
    public final ProgressBar lightProgress;

    public final View volumeGroup;
    public final ProgressBar volumeProgress;
    public final ImageView volumeIcon;
    /**
     * Null until the first onLongPress inflates the stub.
     */
    public View speedRateLayout;
    /**
     * Rate saved at the start of a long press, so setGestureState can put it back.
     */
    public VodSpeedRate currentSpeedRate = VodSpeedRate.RATE_1_POINT_0;

    public GestureDisplayView(@NonNull Context context) {
        super(context);
        // All three constructors assign the same final view fields from the layout inflated by
        // SimpleView, so any new final field must be assigned in each of them.
        doubleClickView = findViewById(R.id.double_click_view);

        lightIcon = findViewById(R.id.light_icon);
        lightGroup = findViewById(R.id.light_group);
        lightProgress = findViewById(R.id.light_progress);

        volumeGroup = findViewById(R.id.volume_group);
        volumeProgress = findViewById(R.id.volume_progress);
        volumeIcon = findViewById(R.id.volume_icon);
        scrollTime = findViewById(R.id.scroll_time);
    }

    /**
     * Option 104 holds the rate in hundredths: "150" gives 150 * 1.0f / 100 = 1.5f. An empty
     * string or one with non-digits, such as "1.5", falls back to 1.0. A digit string too large
     * for an int makes Integer.valueOf throw.
     */
    private VodSpeedRate getSpeedRate() {
        String stringRateShow = controller.player.getStringOption(104);
        if (!TextUtils.isEmpty(stringRateShow) && TextUtils.isDigitsOnly(stringRateShow)) {
            return VodSpeedRate.getVodSpeedRate(Integer.valueOf(stringRateShow) * 1.0f / 100);
        }
        return VodSpeedRate.RATE_1_POINT_0;
    }

    @Override
    public void setDragSeekbarStatus(boolean shown) {
    }

    @Override
    public void setGestureState(PlayGestureState state) {
        // Each gesture state change starts with all three indicators hidden.
        scrollTime.setVisibility(GONE);
        lightGroup.setVisibility(GONE);
        volumeGroup.setVisibility(GONE);
        // speedRateLayout is non-null only after the first long press. While it is shown and the
        // player's rate differs from the saved one, the saved rate is put back.
        if (speedRateLayout != null && speedRateLayout.getVisibility() == VISIBLE) {
            ViewUtils.setViewVisibility(speedRateLayout, GONE);
            VodSpeedRate speedRate = getSpeedRate();
            if (speedRate != currentSpeedRate) {
                controller.setPlaybackRate(currentSpeedRate);
            }
        }
        switch (state){
            case POSITION:
                // A target recorded while duration was 0 is -1, so no seek is issued.
                if(seekTarget != -1){
                    controller.player.seekTo(false,seekTarget);
                }
                break;
        }
    }

    @Override
    public void handleTouch(MotionEvent motionEvent) {
        doubleClickView.handleDoubleTap(motionEvent);
        // Doubling rawX and comparing it with the width tests for the right half. With a width of
        // 1080, rawX 600 gives 1200, so the jump is forward; rawX 540 gives exactly 1080, so the
        // midpoint jumps back.
        float v = motionEvent.getRawX() * 2.0f;
        float screenWidth = ScreenUtil.getScreenWidth();
        if (v > screenWidth) {
            // Clamped to the duration. Example: position 118000 and duration 120000 gives 123000,
            // which becomes 120000.
            long currentPosition = controller.getCurrentPosition() + 5000L;
            if (currentPosition > controller.getDuration()) {
                currentPosition = controller.getDuration();
            }
            controller.player.seekTo(false,currentPosition);
        } else {
            long currentPosition = controller.getCurrentPosition() - 5000L;
            // Clamped at 0. Example: position 3000 gives -2000, which becomes 0.
            if (currentPosition < 0L) {
                currentPosition = 0L;
            }
            controller.player.seekTo(false,currentPosition);
        }
    }

    @Override
    public void endGesture(PlayGestureState state) {
        controller.overlay.hide();
        CommonUtils.formatDuration(controller.getDuration());
        // Any state other than POSITION, VOLUME or LIGHT leaves all indicators hidden.
        switch (state) {
            case POSITION:
                scrollTime.setVisibility(VISIBLE);
                break;
            case VOLUME:
                volumeGroup.setVisibility(VISIBLE);
                break;

            case LIGHT:
                lightGroup.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void startAnimation(boolean b, Animation animation) {

    }

    @Override
    public int getLayout() {
        return R.layout.player_top_media_gesture_view;
    }

    @Override
    public void onGestureScroll(int progress, int max) {
        // The max is set before the progress because ProgressBar clamps the progress to the
        // current max. A progress of 0 selects the muted icon.
        volumeProgress.setMax(max);
        if (progress == 0) {
            volumeIcon.setImageResource(R.drawable.ic_status_volumeoff);
        } else {
            volumeIcon.setImageResource(R.drawable.ic_status_volumeup);
        }
        volumeProgress.setProgress(progress);
    }

    @Override
    public void onGestureSeek(int progress, int max) {
        // Same max-first order as onGestureScroll. A progress of 0 selects the low brightness
        // icon.
        lightProgress.setMax(max);
        lightProgress.setProgress(progress);
        if (progress == 0) {
            lightIcon.setImageResource(R.drawable.ic_status_brightlow);
        } else {
            lightIcon.setImageResource(R.drawable.ic_status_bright);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSeekProgress(long newPosition, long duration) {
        // Without a controller the target keeps its old value, but the label below is still
        // updated.
        if(controller != null){
            if(duration != 0){
                seekTarget = newPosition;
            } else {
                seekTarget = -1;
            }
        }
        String toDurationFormat = CommonUtils.formatDuration(newPosition);
        scrollTime.setText(toDurationFormat);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        controller.overlay.hide();
        // A ViewStub can be inflated only once and leaves the layout afterwards, so the panel
        // reference is cached and the stub is looked up only on the first long press.
        if (speedRateLayout == null) {
            ViewStub stubSpeedRate = findViewById(R.id.stub_speed_rate);
            View inflated = stubSpeedRate.inflate();
            speedRateLayout = inflated.findViewById(R.id.layout_speed_rate_scroll);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) speedRateLayout.getLayoutParams();
        // The top margin comes from the dp20 dimension in landscape and the dp166 dimension in
        // portrait.
        if (ScreenUtil.isLandscape(ActivityHelper.getActivity(getContext()))) {
            layoutParams.topMargin = ScreenUtil.getDimen(com.wellenix.downloadproviderplayer.R.dimen.dp20);
        } else {
            layoutParams.topMargin = ScreenUtil.getDimen(com.wellenix.downloadproviderplayer.R.dimen.dp166);
        }
        speedRateLayout.setLayoutParams(layoutParams);
        // The current rate must be read before switching to 2x; otherwise setGestureState would
        // restore 2x.
        currentSpeedRate = getSpeedRate();
        VodSpeedRate speedRate = VodSpeedRate.RATE_2_POINT;
        controller.setPlaybackRate(speedRate);
        speedRateLayout.setVisibility(VISIBLE);
    }

    public GestureDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        doubleClickView = findViewById(R.id.double_click_view);
        lightIcon = findViewById(R.id.light_icon);
        lightGroup = findViewById(R.id.light_group);
        lightProgress = findViewById(R.id.light_progress);
        volumeGroup = findViewById(R.id.volume_group);
        volumeProgress = findViewById(R.id.volume_progress);
        volumeIcon = findViewById(R.id.volume_icon);
        scrollTime = findViewById(R.id.scroll_time);
    }

    public GestureDisplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doubleClickView = findViewById(R.id.double_click_view);

        lightIcon = findViewById(R.id.light_icon);
        lightGroup = findViewById(R.id.light_group);
        lightProgress = findViewById(R.id.light_progress);

        volumeGroup = findViewById(R.id.volume_group);
        volumeProgress = findViewById(R.id.volume_progress);
        volumeIcon = findViewById(R.id.volume_icon);
        scrollTime = findViewById(R.id.scroll_time);
    }
}
