/*
 * Launches a picture-in-picture activity on behalf of a host activity and hands it the player
 * view. getActivityClass chooses which activity class is started, and onActivityCreated casts the
 * new activity and calls openPictureInPicture with the host and player view stored at
 * construction.
 */
package com.wellenix.browser.video.ui;

import android.app.Activity;
import android.os.Bundle;

import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.uikit.activity.TransformActivity;

import activityhelper.ActivityResultCallback2;

/**
 * 画中画
 */
public class PipLifecycleCallback extends ActivityResultCallback2 {
    public final Activity activity;
    public final VideoPlayerView playerView;

    public PipLifecycleCallback(Activity activity, VideoPlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    @Override
    public Class<? extends TransformActivity> getActivityClass() {
        // Hosts that are the independent-process browser variant get the nested IndependentProcess
        // subclass, and every other host gets the base class.
        if (activity instanceof XLBrowserActivity.IndependentProcess) {
            return VideoPlayerPicInPicActivity.IndependentProcess.class;
        }
        return VideoPlayerPicInPicActivity.class;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ((VideoPlayerPicInPicActivity) activity).openPictureInPicture(this.activity, playerView);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }
}
