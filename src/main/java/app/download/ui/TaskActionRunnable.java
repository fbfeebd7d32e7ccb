/*
 * Runs one of six small UI actions, chosen by the code its constructor stores. It either shows a
 * guide popup under an icon, refreshes each task's running flag, plays a pop-in animation on a
 * dialog layout, calls a media callback's onStart, dismisses a confirm dialog, or resets a play
 * info's file size to 0. Each constructor pairs one target type with one code, and run casts
 * target back to that type, so the two fields must stay in step.
 */
package app.download.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.media.MediaStoreUtil;
import app.melvatra.OldSpeedAnimListener;
import app.melvatra.MelvaTraDialog;
import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.downloader.download.data.TaskInfo;
import com.solvetia.mobile.databinding.DialogMelvaTraBinding;
import com.solvetia.mobile.transport.download.DownloadViewModel;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import app.prefs.Preferences;
import kotlin.jvm.internal.Intrinsics;
import task.dialog.ConvertConfirmDialog;
import task.dialog.GuidePopup;

import java.util.ArrayList;

public final class TaskActionRunnable implements Runnable {
    /**
     * The codes map as 0 ImageView, 1 DownloadViewModel, 2 DialogMelvaTraBinding, 3 MediaCallback,
     * 4 ConvertConfirmDialog and 5 XLVideoPlayInfo. Any code outside 0 to 4 reaches the default
     * branch.
     */
    public final int actionType;
    public final Object target;

    @Override
    public final void run() {
        switch (actionType) {
            case 0:
                ImageView imageView = (ImageView) target;
                Intrinsics.checkNotNullParameter(imageView, "$taskOperateIconIv");
                Context context = imageView.getContext();
                // Shows the guide only when DataAndContextHelpers.isActivityFinishingOrDestroyed(context) is false and no video player view is
                // attached and visible.
                if (!DataAndContextHelpers.isActivityFinishingOrDestroyed(context)) {
                    FrameLayout videoPlayerView = VideoPlayerView.getVideoPlayerView();
                    // Beyond the player check, the guide also needs either the "init" preference,
                    // which defaults to true when unset, or the static GuidePopup.shown flag.
                    if (!((videoPlayerView != null && videoPlayerView.isAttachedToWindow() && videoPlayerView.getVisibility() == View.VISIBLE)) && (context.getSharedPreferences("init", Context.MODE_PRIVATE).getBoolean("key_show_guide_private_window", true) || GuidePopup.shown)) {
                        // Any popup still held in the static slot is dismissed and cleared before
                        // a new one is created, so at most one is kept there.
                        GuidePopup instance = GuidePopup.instance;
                        if (instance != null) {
                            instance.dismiss();
                            GuidePopup.instance = null;
                        }
                        GuidePopup.instance = new GuidePopup(context);
                        GuidePopup instance2 = GuidePopup.instance;
                        instance2.showAsDropDown(imageView);
                        // After showing, the preference is written false and the static flag set
                        // true.
                        Preferences.putBoolean(context, "key_show_guide_private_window", false);
                        GuidePopup.shown = true;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                DownloadViewModel downloadViewModel = (DownloadViewModel) target;
                Intrinsics.checkNotNullParameter(downloadViewModel, "this$0");
                // Casts the returned list to ArrayList; any other list type would throw
                // ClassCastException.
                Iterable<TaskInfo> taskList = (ArrayList<TaskInfo>) (ArrayList) downloadViewModel.getTaskList();
                for (TaskInfo taskInfo : taskList) {
                    // Status 1 or 2 sets the flag true, and any other status, for example 0 or 3,
                    // sets it false. Every task in the list is overwritten.
                    taskInfo.setRunDownloading(taskInfo.getTaskStatus() == 1 || taskInfo.getTaskStatus() == 2);
                }
                return;
            case 2:
                DialogMelvaTraBinding dialogMelvaTraBinding = (DialogMelvaTraBinding) target;
                int i = MelvaTraDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(dialogMelvaTraBinding, "$this_apply");
                AnimatorSet animatorSet = new AnimatorSet();
                // Alpha runs from 0 to 1 in 133 ms while both scales run from 0.1 to 1.25 in 200
                // ms. The layout is therefore fully opaque before it reaches its largest size.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat((Object) dialogMelvaTraBinding.rightLayout, "alpha", 0.0f, 1.0f);
                ofFloat.setDuration(133);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat((Object) dialogMelvaTraBinding.rightLayout, "scaleX", 0.1f, 1.25f);
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat((Object) dialogMelvaTraBinding.rightLayout, "scaleY", 0.1f, 1.25f);
                ofFloat2.setDuration(200);
                ofFloat3.setDuration(200);
                // The three animators start together. The listener receives the binding and the
                // alpha animator, and the interpolator set on the AnimatorSet applies to all
                // three.
                animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
                animatorSet.addListener(new OldSpeedAnimListener(dialogMelvaTraBinding, ofFloat));
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.start();
                return;
            case 3:
                ((MediaStoreUtil.MediaCallback) target).onStart();
                return;
            case 4:
                ConvertConfirmDialog convertConfirmDialog = (ConvertConfirmDialog) target;
                int i2 = ConvertConfirmDialog.TYPE_CONVERT;
                Intrinsics.checkNotNullParameter(convertConfirmDialog, "this$0");
                convertConfirmDialog.dismiss();
                return;
            default:
                ((XLVideoPlayInfo) target).updateFileSize(0);
                return;
        }
    }

    /**
     * The fields are final and set only here, so for any instance the switch in run and the cast
     * it makes agree.
     */
    public TaskActionRunnable(ImageView imageView) {
        this.actionType = 0;
        this.target = imageView;
    }

    public TaskActionRunnable(DialogMelvaTraBinding binding) {
        this.actionType = 2;
        this.target = binding;
    }

    public TaskActionRunnable(DownloadViewModel viewModel) {
        this.actionType = 1;
        this.target = viewModel;
    }

    public TaskActionRunnable(XLVideoPlayInfo playInfo) {
        this.actionType = 5;
        this.target = playInfo;
    }

    public TaskActionRunnable(MediaStoreUtil.MediaCallback callback) {
        this.actionType = 3;
        this.target = callback;
    }

    public TaskActionRunnable(ConvertConfirmDialog dialog) {
        this.actionType = 4;
        this.target = dialog;
    }
}
