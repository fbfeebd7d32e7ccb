/*
 * Finishes the start of playback once the player renders its first frame, working through shared
 * VodPlayerController fields. It seeks back to the saved position and may show a resume tip. It
 * also marks the frame as rendered, hides the background view, and applies the silence and paused
 * states from the activity's PlayInfo. Then it notifies state listeners and the manager. After a
 * same-file switch on original media, it sweeps a highlight strip across the player. Last, it
 * pauses if another activity is on top or a guide page is showing.
 */
package app.player.controller;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.DeferredSteps;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.player4.PlayerEventAdapter;
import app.util.AppLogger;
import app.util.ScreenUtil;
import app.task4.ViewUtils;

import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.bean.PlayInfo;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.widget.VodPlayGuidePageView;
import com.wellenix.service.XAppLifecycle;

public class FirstFrameListener implements MediaPlayerImpl.FirstFrameListener {
    public final VodPlayerController controller;

    public FirstFrameListener(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onFirstFrameRender2(PlayerControl player) {
        AppLogger.INSTANCE.d("VodPlayerController", "onFirstFrameRender");
        VodPlayerController host = controller;
        // Positions are in ms, and only a saved point past one second is resumed. For example,
        // 12000 seeks to 12 s and, being over 10000, may show the tip; 5000 seeks without it.
        if (host.lastPosition > 1000) {
            host.seekTo(host.lastPosition);
            // The resume tip appears only for a player activity not opened from "online".
            if (host.playerView != null && host.lastPosition > 10000 && host.getActivity() instanceof VodPlayerActivityNew && !TextUtils.equals(((VodPlayerActivityNew) host.getActivity()).from, "online")) {
                VodPlayerView view = host.playerView;
                View tipView = view.lastPositionTipView;
                if (tipView != null) {
                    ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
                    // The tip is dp433 wide in landscape and dp328 wide in portrait.
                    if (ScreenUtil.isLandscape(com.android.billingclient.api.DataAndContextHelpers.findActivity(view.getContext()))) {
                        layoutParams.width = ScreenUtil.getDimen(R.dimen.dp433);
                    } else {
                        layoutParams.width = ScreenUtil.getDimen(R.dimen.dp328);
                    }

                    view.lastPositionTipView.setLayoutParams(layoutParams);
                    view.lastPositionTipView.setVisibility(View.VISIBLE);
                }

                // Removing the pending hide first restarts the 2.5 s timer instead of stacking a
                // second one.
                view.removeCallbacks(view.hideLastPositionTipRunnable);
                view.postDelayed(view.hideLastPositionTipRunnable, 2500);
            }

            // Reset to -1 so a later first-frame callback does not seek again.
            host.lastPosition = -1;
        }

        // The flag is set to true right after this, so the background DeferredSteps task runs only
        // once while the flag stays set.
        if(!controller.errorReported) {
            DeferredSteps task = new DeferredSteps(this);
            XLThreadPool.backgroundExecutor.execute(task);
        }

        controller.errorReported = true;


        controller.firstFrameRendered = true;
        if (controller.playerView != null) {
            AppLogger.INSTANCE.d("VodPlayerController", "onFirstFrameRender, hideBackgroundView");
            controller.playerView.hideBackgroundView();
            controller.updateViewState(2);
        }

        if (controller.getActivity() instanceof VodPlayerActivityNew) {
            PlayInfo playInfo = ((VodPlayerActivityNew) controller.getActivity()).playInfo;
            if (playInfo != null && playInfo.getSilence()) {
                controller.updateVolumeStatus(false);
            }

            if (playInfo != null) {
                // Statuses 3 and 10 are handled the same way: the bottom bar shows the paused
                // state and playback pauses.
                if (playInfo.getPlayStatus() == 3) {
                    if (controller.playerView != null && controller.playerView.getBottomControlView() != null) {
                        controller.playerView.getBottomControlView().setPauseState(true);
                    }

                    controller.pauseWithUi();
                } else if (playInfo.getPlayStatus() == 10) {
                    if (controller.playerView != null && controller.playerView.getBottomControlView() != null) {
                        controller.playerView.getBottomControlView().setPauseState(true);
                    }

                    controller.pauseWithUi();
                }
            }
        }

        for (PlayerEventAdapter l : controller.stateListeners) {
            l.onChange();
        }

        if (controller.getManager() != null) {
            controller.getManager().onPlayerAttached(player);
        }

        // Any earlier sweep strip is cancelled and detached first, so only one strip and one
        // animator exist at a time.
        if (controller.sameFileChanged && controller.dataSource.isOriginalMedia()) {
            if (controller.animator != null) {
                controller.animator.cancel();
            }

            if (controller.rootView != null) {
                ViewUtils.removeFromParent(controller.rootView);
            }

            controller.rootView = new View(controller.getContext());
            controller.rootView.setBackgroundResource(R.drawable.resolution_change_scan_bg);
            int width = com.android.billingclient.api.BrowserUiHelpers.dpToPx(217.0F);
            // The sweep strip spans the full player height.
            ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            controller.playerView.addView(controller.rootView, viewLayoutParams);
            int startX;
            // The sweep takes 2 s in windowed mode and 3 s in full-screen mode.
            long duration = 2000L;
            if (controller.isFullScreenMode()) {
                // Full-screen starts the strip at the longer screen side, windowed at the shorter
                // side. On a 1080×2340 screen, full-screen starts at 2340 px.
                startX = ScreenUtil.getScreenWidth() > ScreenUtil.getScreenHeight() ? ScreenUtil.getScreenWidth() : ScreenUtil.getScreenHeight();
                duration = 3000L;
            } else {
                startX = ScreenUtil.getScreenWidth() > ScreenUtil.getScreenHeight() ? ScreenUtil.getScreenHeight() : ScreenUtil.getScreenWidth();
            }

            // The strip ends at -width so it fully leaves the left edge.
            // FirstFrameAnimatorListener then detaches it if this animator is still current.
            controller.animator = ObjectAnimator.ofFloat(controller.rootView, "translationX", new float[]{(float)startX, (float)(-width)});
            controller.animator.setDuration(duration);
            controller.animator.addListener(new FirstFrameAnimatorListener(controller));
            controller.animator.start();
        }

        if (controller.player != null && !controller.player.isStopped()) {
            VodPlayerController.showHardwareDecodeTip(controller);
        }

        // If another activity is on top, playback is paused, but only while the player view is
        // attached to a window.
        if (!(XAppLifecycle.getInstance().topActivity() instanceof VodPlayerActivityNew)) {
            if (controller.playerView != null && controller.playerView.isAttachedToWindow()) {
                controller.pauseWithUi();
            }
        } else if (controller.playerView != null && controller.playerView.isAttachedToWindow()) {
            VodPlayerView ctr = controller.playerView;
            // A guide page counts as shown only when its container exists and a
            // VodPlayGuidePageView entry is held in viewGroups.
            boolean hasGuidePage = ((ctr.guidePageContainer != null) && ctr.viewGroups.get(VodPlayGuidePageView.class) != null);
            if (hasGuidePage) {
                controller.pauseWithUi();
            }
        }

    }

}
