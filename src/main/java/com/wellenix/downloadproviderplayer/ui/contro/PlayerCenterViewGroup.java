/*
 * Manages the center layer of the player view: a loading indicator, an error-retry stub, a gesture
 * view and a gesture pop view. onFinishInflate wires the loading indicator, the retry stub and the
 * gesture view. The pop view stays uninflated until getPlayerGestureCenterPopView first runs, so
 * any method that only checks popView for null does nothing before then. Padding, the controller
 * and gesture detection flags set on this group are passed on to the child views.
 */
package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.ui.widget.BufferLoadingView;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureCenterPopView;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureView;
import com.wellenix.downloadproviderplayer.ui.widget.VodPlayerDoubleClickView;

import app.player.controller.VodPlayerController;

import app.util.AppLogger;

import app.ui2.ToastHelper;

import player.ui.ErrorRetryInflater;

import loading.ItemData;

import analytics.Analytics;

public class PlayerCenterViewGroup extends PlayerRelativeLayoutBase {
    public PlayerGestureView gestureView;

    public PlayerGestureCenterPopView popView;

    public ErrorRetryInflater errorRetryInflater;

    public ItemData itemData;

    public PlayerCenterViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new ConstraintSet();
    }

    public PlayerCenterViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ConstraintSet();
    }

    /**
     * Switching screen type hides the main pop view, its hint and its tip, then recomputes the
     * double-click icon margins for the new layout. Each of these steps is skipped while the pop
     * view has not been inflated.
     */
    @Override
    public void setScreenType(int screenType) {
        super.setScreenType(screenType);

        hidePopView();
        if (popView != null) {
            popView.hideView(popView.hintView);
        }
        if (popView != null) {
            popView.hideView(popView.tipView);
        }

        if (popView != null) {
            VodPlayerDoubleClickView doubleClickView = popView.doubleClickView;
            doubleClickView.updateIconMargins();
        }
    }

    public void setCenterPauseType(int centerPauseType) {
    }

    public void hidePopView() {
        if (popView != null) {
            popView.hideView(popView.mainPopView);
        }
    }

    /**
     * Goes through the getter rather than the field, so the first call inflates the pop view.
     * Alpha is reset to 1 before showing, so the view is fully opaque whatever alpha it was left
     * with.
     */
    public void showPopView() {
        if (getPlayerGestureCenterPopView() != null) {
            popView.mainPopView.setAlpha(1);
            popView.showView(popView.mainPopView);
        }
    }

    /**
     * Returns null when called before onFinishInflate has created itemData.
     */
    public View getLoadingView() {
        return itemData == null ? null : (View) itemData.rootView;
    }

    /**
     * Inflates the stub only while popView is null, and the cached result prevents a second
     * inflate. If inflation throws, the stack trace is printed and null is returned, so a later
     * call tries again.
     */
    public PlayerGestureCenterPopView getPlayerGestureCenterPopView() {
        if (popView == null) {
            try {
                ViewStub gesturePopViewStub = findViewById(R.id.player_center_gesture_pop_view_stub);
                View inflater = gesturePopViewStub.inflate();
                popView = inflater.findViewById(R.id.player_center_gesture_pop_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return popView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        AppLogger.INSTANCE.d("PlayerCenterViewGroup", "onFinishInflate");

        itemData = new ItemData((View) findViewById(R.id.player_loading_indicator_view));

        errorRetryInflater = new ErrorRetryInflater((ViewStub) findViewById(R.id.player_error_view_stub));
        // The listener field is read at click time, so a listener set after inflation still
        // receives retry clicks.
        errorRetryInflater.retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VodPlayerView.ViewEventListener listener = viewEventListener;
                if (listener != null) {
                    listener.onClickErrorRetry();
                }
            }
        };

        gestureView = findViewById(R.id.player_gesture_view);
        // Gives the gesture view a back-reference to this group.
        gestureView.setPlayerCenterViewGroup(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press shows a long toast naming the key code, then falls through to the default
        // handling.
        ToastHelper.showLongToast("PlayerCenterViewGroup:onKeyDown, keyCode = " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        ToastHelper.showLongToast("PlayerCenterViewGroup:onKeyUp, keyCode = " + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    public void setBgDialogStyle(boolean enable) {
        ((View) itemData.rootView).setBackgroundResource(enable ? R.drawable.ui_loading_bg_8t : 0);
    }

    /**
     * Has no effect until the pop view has been inflated by the getter.
     */
    public void setGestureCenterPopViewVisible(boolean visible) {
        if (popView != null) {
            popView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setGestureViewVisible(boolean visible) {
        gestureView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 设置加载文案
    public void setLoadingText(CharSequence text) {
        // The controller is told the loading view is shown only while playback is not running.
        VodPlayerController playController = getPlayerController();
        if (playController != null && !playController.isPlaying()) {
            playController.onLoadingShown();
        }

        Analytics.hasText(text);
        // With text, the percentage label is shown and the spinner hidden; for example, "45" is
        // displayed as "45%". Without text, the spinner replaces the label.
        if (Analytics.hasText(text)) {
            ((BufferLoadingView) itemData.bufferLoadingView).setText(text + "%");
            ((BufferLoadingView) itemData.bufferLoadingView).setVisibility(View.VISIBLE);
            ((ProgressBar) itemData.progressBar).setVisibility(View.GONE);
        } else {
            ((BufferLoadingView) itemData.bufferLoadingView).setVisibility(View.GONE);
            ((ProgressBar) itemData.progressBar).setVisibility(View.VISIBLE);
            AppLogger.INSTANCE.d("PlayerLoadingViewHolder", "setText:" + text);
        }
    }

    public void setOnGestureListener(PlayerGestureView.OnGestureListener listener) {
        gestureView.setOnGestureListener(listener);
    }

    /**
     * Padding is passed to each child and not applied to this group itself, since super is not
     * called. Calling the getter here inflates the pop view as a side effect.
     */
    @Override
    public void setPaddingRelative(int left, int top, int right, int bottom) {
        if (gestureView != null) {
            gestureView.setPaddingRelative(left, top, right, bottom);
        }
        if (itemData != null) {
            View loadingViewHolder = (View) itemData.rootView;
            if (loadingViewHolder != null) {
                loadingViewHolder.setPaddingRelative(left, top, right, bottom);
            }
        }
        if (errorRetryInflater != null) {
            if (errorRetryInflater.stub != null) {
                errorRetryInflater.stub.setPaddingRelative(left, top, right, bottom);
            }
        }
        PlayerGestureCenterPopView popView = getPlayerGestureCenterPopView();
        if (popView != null) {
            popView.setPaddingRelative(left, top, right, bottom);
        }
    }

    /**
     * Also hands the controller to the gesture view, which must already be set by onFinishInflate.
     */
    @Override
    public void setPlayerController(VodPlayerController playerController) {
        super.setPlayerController(playerController);

        gestureView.setPlayController(playerController);
    }

    /**
     * Ignored if called before the gesture view has been looked up.
     */
    public void setShouldDetectorGesture(boolean detectorGesture) {
        if (gestureView != null) {
            gestureView.setShouldDetectorGesture(detectorGesture);
        }
    }

    /**
     * Like setShouldDetectorGesture, this does nothing while gestureView is null.
     */
    public void setShouldDetectorGestureMove(boolean detectorGestureMove) {
        if (gestureView != null) {
            gestureView.setShouldDetectorGestureMove(detectorGestureMove);
        }
    }

}
