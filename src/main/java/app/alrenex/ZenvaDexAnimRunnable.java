/*
 * Drives the step of a ZenvaDexDialog that comes after work on an OfflineTask, in two modes fixed
 * by which constructor is used. Mode 0 sets the title for the task type and plays a 280 ms
 * collapse: it shrinks the content area to the result area's height, slides the result area up and
 * fades out the progress view. Mode 1 reveals the buttons and shows the result in the way that
 * fits the task type.
 */
package app.alrenex;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.wellenix.mobile.R;
import com.solvetia.mobile.databinding.DialogCreateTaskZenvaDexBinding;
import com.solvetia.mobile.download.CreateTaskType;

import app.cloud.stats.CloudDownloadStatistics;
import app.resource.OfflineTask;

public final class ZenvaDexAnimRunnable implements Runnable {
  // 0: collapse animation, 1: show the result
  public final int action;

  public final DialogCreateTaskZenvaDexBinding binding;

  public final ZenvaDexDialog dialog;

  public final OfflineTask task;

  /**
   * Dialog-first argument order builds the collapse runnable, action 0.
   */
  public ZenvaDexAnimRunnable(ZenvaDexDialog zenvaDexDialog, DialogCreateTaskZenvaDexBinding dialogCreateTaskZenvaDexBinding, OfflineTask offlineTask) {
    this.action = 0;
    this.dialog = zenvaDexDialog;
    this.binding = dialogCreateTaskZenvaDexBinding;
    this.task = offlineTask;
  }

  /**
   * Binding-first argument order builds the result runnable, action 1, which the default branch of
   * run handles.
   */
  public ZenvaDexAnimRunnable(DialogCreateTaskZenvaDexBinding dialogCreateTaskZenvaDexBinding, ZenvaDexDialog zenvaDexDialog, OfflineTask offlineTask) {
    this.action = 1;
    this.binding = dialogCreateTaskZenvaDexBinding;
    this.dialog = zenvaDexDialog;
    this.task = offlineTask;
  }

  @Override
  public final void run() {
    switch (this.action) {
      default:
        DialogCreateTaskZenvaDexBinding dialogCreateTaskZenvaDexBinding = this.binding;
        ZenvaDexDialog zenvaDexDialog = this.dialog;
        OfflineTask offlineTask = this.task;
        int i = ZenvaDexEndListener.DEFAULT_CODE;
        dialogCreateTaskZenvaDexBinding.buttonLayout.setVisibility(View.VISIBLE);
        // Cloud saves refresh the dialog from the task, while other types call showResult(true)
        // without using the task.
        if (zenvaDexDialog.taskParam.getCreateTaskType() == CreateTaskType.CLOUD_SAVE) {
          zenvaDexDialog.updateUiForZenvaDex(offlineTask, true);
        } else {
          zenvaDexDialog.showResult(true);
        } 
        return;
      case 0:
        break;
    } 
    ZenvaDexDialog zenvaDexDialog1 = this.dialog;
    DialogCreateTaskZenvaDexBinding dialogCreateTaskZenvaDexBinding1 = this.binding;
    OfflineTask offlineTask1 = this.task;
    if (zenvaDexDialog1.taskParam.getCreateTaskType() == CreateTaskType.CLOUD_SAVE) {
      dialogCreateTaskZenvaDexBinding1.titleText.setText(R.string.cloud_save_progress_dialog_title_saved);
    } else {
      // Only the path for types other than cloud save reports the high-speed popup as shown.
      dialogCreateTaskZenvaDexBinding1.titleText.setText(R.string.cloud_save_progress_dialog_title_step2);
      CloudDownloadStatistics.instance.reportHighSpeedPopShow(zenvaDexDialog1.logStep, zenvaDexDialog1.logSource);
    } 
    DialogCreateTaskZenvaDexBinding dialogCreateTaskZenvaDexBinding2 = zenvaDexDialog1.getBinding6();
    dialogCreateTaskZenvaDexBinding2.contentLayout.measure(-1, -2);
    // This int animator has no target, so HeightUpdateListener applies each value. For example, a
    // content height of 600 px and a result height of 200 px animate the height from 600 to 200
    // while the result layout moves from 0 to -400.
    ValueAnimator valueAnimator = ObjectAnimator.ofInt(new int[] { dialogCreateTaskZenvaDexBinding2.contentLayout.getHeight(), dialogCreateTaskZenvaDexBinding2.resultLayout.getHeight() });
    valueAnimator.addUpdateListener(new HeightUpdateListener(dialogCreateTaskZenvaDexBinding2));
    // ZenvaDexEndListener runs once the collapse ends.
    valueAnimator.addListener(new ZenvaDexEndListener(dialogCreateTaskZenvaDexBinding2, zenvaDexDialog1, offlineTask1));
    // Both heights are read before any animator starts, so the slide distance is the content
    // height minus the result height at this moment.
    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(dialogCreateTaskZenvaDexBinding2.resultLayout, "translationY", new float[] { 0.0F, -(float) (dialogCreateTaskZenvaDexBinding2.contentLayout.getHeight() - dialogCreateTaskZenvaDexBinding2.resultLayout.getHeight()) });
    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(dialogCreateTaskZenvaDexBinding2.progressLayout, "alpha", new float[] { 1.0F, 0.0F });
    AnimatorSet animatorSet = new AnimatorSet();
    // All three animators share the set's 280 ms duration and its decelerate interpolator.
    animatorSet.playTogether(valueAnimator, objectAnimator1, objectAnimator2);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(280L);
    animatorSet.start();
  }
}
