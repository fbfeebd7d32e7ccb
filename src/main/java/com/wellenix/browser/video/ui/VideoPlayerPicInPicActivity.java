/*
 * Shows a player view in Android picture-in-picture mode. openPictureInPicture moves the view into
 * this activity when it comes from another one, sets a play or pause action from the controller's
 * state, and enters PiP at a 16:9 ratio. On success it registers a PlayerControllerManager as a
 * control component, and on failure the activity finishes. onResume tries again while pipStarted
 * is false, and onStop and onResume keep stashed up to date. When the window leaves PiP, stashed
 * is passed to the player's exitPlayer. onDestroy takes the control component back out and empties
 * the window.
 */
package com.wellenix.browser.video.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.app.PictureInPictureUiState;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Rational;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.wellenix.browser.R;
import com.wellenix.browser.video.control.BaseVideoController;
import com.wellenix.uikit.activity.TransformActivity;

import player.pip.PipUtils;

import pipcontrol.PlayerControllerManager;

import app.util.AppLogger;

@TargetApi(Build.VERSION_CODES.O)
public class VideoPlayerPicInPicActivity extends TransformActivity {
    private static final String TAG = "VideoPlayerPicInPicActi";

    public static final int DEFAULT_MODE = 0;

    public VideoPlayerView playerView;

    public PlayerControllerManager pipControl;
    /**
     * Holds the result of the last openPictureInPicture call, and onResume calls it again while
     * this is false.
     */
    public boolean pipStarted;

    public BaseVideoController videoController;
    /**
     * Set true in onStop and false in onResume when PiP permission is granted. On leaving PiP it
     * decides whether the player reference is dropped or the activity finishes.
     */
    public boolean stashed;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void openPictureInPicture(Activity activity, VideoPlayerView playerView) {
        if (playerView == null)
            return;

        this.playerView = playerView;

        int videoHeight = playerView.getVideoHeight();
        int videoWidth = playerView.getVideoWidth();

        boolean success = false;
        if (PipUtils.isPipFeatureAvailable() && PipUtils.isPipPermissionGranted()) {
            try {
                // Only a view coming from another activity is moved into this activity's root. A
                // call where activity is this activity skips the move.
                if (activity != this)
                    PipUtils.attachViewToRoot(this, this.playerView);

                videoController = this.playerView.getVideoController();
                // A playing controller gets the play drawable with codes 1 and 1. A null or paused
                // controller gets the pause drawable with codes 2 and 2.
                if (videoController != null && videoController.playState.playing) {
                    PlayerControllerManager.updateAction(this, R.drawable.common_600_play, "Play", 1, 1, getParamsBuilder(), false);
                } else {
                    PlayerControllerManager.updateAction(this, R.drawable.common_600_pause, "Pause", 2, 2, getParamsBuilder(), false);
                }

                Rational ratio = new Rational(16, 9);
                // The actions and the ratio are set on the one lazily built builder, so
                // enterPictureInPictureMode receives both.
                getParamsBuilder().setAspectRatio(ratio);
                enterPictureInPictureMode(getParamsBuilder().build());
                success = true;
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage());
                e.printStackTrace();
            }
        }


        AppLogger.target.d(TAG, "openPictureInPicture : " + success);
        pipStarted = success;
        // The control component is built on the same params builder, and playerView.onPause is
        // called only if the controller reports that it is playing.
        if (success) {
            if (videoController != null) {
                pipControl = new PlayerControllerManager(this,
                        getParamsBuilder());
                videoController.addControlComponent(pipControl, true);
                if (videoController.playState.playing) {
                    this.playerView.onPause();
                }
            }
        } else {
            finish();
        }
    }


    public PictureInPictureParams.Builder paramsBuilder;

    /**
     * Created on first use and reused after that, so every updateAction call and the aspect ratio
     * change one shared builder.
     */
    public final PictureInPictureParams.Builder getParamsBuilder() {
        if (paramsBuilder == null) {
            paramsBuilder = new PictureInPictureParams.Builder();
        }
        return paramsBuilder;
    }

    @Override
    public void onStop() {
        super.onStop();
        stashed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without PiP permission nothing is retried, and stashed keeps its value from onStop.
        if (!PipUtils.isPipPermissionGranted()) {
            return;
        }

        if (!pipStarted) {
            openPictureInPicture(this, playerView);
        }

        stashed = false;
    }

    @Override
    public void onDestroy() {
        // The control component is released first, then its view and its list entry are removed
        // from the controller.
        if (pipControl != null)
            pipControl.release();

        if (videoController != null) {
            if (pipControl != null) {
                videoController.removeView(pipControl.getView());
                videoController.controlComponents.remove(pipControl);
            }
        }
        videoController = null;
        pipControl = null;

        // Removing all children of the decor view also detaches any player view that was moved
        // into this window.
        if (getWindow() != null) {
            ViewGroup v = (ViewGroup) getWindow().getDecorView();
            if (v != null) {
                v.removeAllViews();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        AppLogger.target.d(TAG, "onUserLeaveHint");
    }

    //画中画模式切换时触发的回调。
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // 画中画的模式切换了
        if (isInPictureInPictureMode) {
            return;
        }
        AppLogger.target.d(TAG, new StringBuilder("onPictureInPictureModeChanged isStashed:").append(stashed).toString());
        // When stashed is true the reference is dropped. Otherwise the activity finishes, unless
        // it is already finishing or destroyed.
        playerView.exitPlayer(stashed);
        if (stashed) {
            playerView = null;
        }

        if (!isFinishing() && !isDestroyed() && !stashed) {
            AppLogger.target.d(TAG, "onPictureInPictureModeChanged finish");
            finish();
        }
    }

    @Override
    public void onPictureInPictureUiStateChanged(@NonNull PictureInPictureUiState pipState) {
        // PictureInPictureUiState.isStashed exists only from Android S (API 31), so older versions
        // get only the superclass call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (playerView != null) {
                if (pipState.isStashed()) {
                    playerView.onPause();
                } else {
                    playerView.onResume();
                }
            }
        }
        super.onPictureInPictureUiStateChanged(pipState);
    }

    /**
     * Has the same behaviour under a separate class, which PipLifecycleCallback picks for
     * independent-process hosts.
     */
    public static class IndependentProcess extends VideoPlayerPicInPicActivity {
    }
}
