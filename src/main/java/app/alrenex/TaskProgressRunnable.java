/*
 * Runs one of three jobs for a ZenvaDexDialog and its OfflineTask, picked by action. Mode 0
 * animates the dialog's progress figure from its current percent towards the task's progress. Mode
 * 1 lists the files under the task's file and posts the first video, or else the task file itself,
 * to the dialog's action button. Any other value performs the primary button, which plays or views
 * a cloud save or starts a download for other types, and then dismisses the dialog.
 */
package app.alrenex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.download.CreateTaskType;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.xpan.XPanFileOpener;

import java.util.ArrayList;
import java.util.List;

import app.cloud.stats.CloudDownloadStatistics;
import app.resource.OfflineTask;
import app.util.AppLogger;
import app.util2.MainHandler;
import kotlin.collections.CollectionsKt;
import xpan.file.DriveManager;
import xpan.file.FileHelper;
import xpan.file.XPanTmInitializer;

public final class TaskProgressRunnable implements Runnable {
  // 0: progress animation, 1: pick the first video file, otherwise: primary button click
  public final int action;

  public final ZenvaDexDialog dialog;

  public final OfflineTask task;

  public TaskProgressRunnable(ZenvaDexDialog zenvaDexDialog, OfflineTask offlineTask, int i) {
    this.action = i;
    this.dialog = zenvaDexDialog;
    this.task = offlineTask;
  }

  /**
   * Argument order selects the mode: this overload always builds the file-picking runnable, action
   * 1.
   */
  public TaskProgressRunnable(OfflineTask offlineTask, ZenvaDexDialog zenvaDexDialog) {
    this.action = 1;
    this.task = offlineTask;
    this.dialog = zenvaDexDialog;
  }

  @Override
  public final void run() {
    ZenvaDexDialog zenvaDexDialog;
    OfflineTask offlineTask;
    switch (this.action) {
      default:
        zenvaDexDialog = this.dialog;
        offlineTask = this.task;
        if (zenvaDexDialog.taskParam.getCreateTaskType() == CreateTaskType.CLOUD_SAVE) {
          if (zenvaDexDialog.currentFile != null) {
            CloudDownloadStatistics.instance.reportZenvaDexPopClick(zenvaDexDialog.logStep, zenvaDexDialog.logSource, "play");
            XPanFileOpener.instance.open(zenvaDexDialog.getOwnerActivity(), zenvaDexDialog.currentFile);
          } else {
            CloudDownloadStatistics.instance.reportZenvaDexPopClick(zenvaDexDialog.logStep, zenvaDexDialog.logSource, "view");
            Context context = zenvaDexDialog.getContext();
            String str1 = offlineTask.taskId;
            MainActivity.Companion.startTransportTab(context, "CLOUD_SAVE", str1);
          } 
        } else {
          CloudDownloadStatistics.instance.reportHighSpeedPopClick(zenvaDexDialog.logStep, zenvaDexDialog.logSource, "dl_now");
          zenvaDexDialog.taskParam.getOnDownload().invoke();
        } 
        zenvaDexDialog.dismiss();
        return;
      case 1:
        offlineTask = this.task;
        zenvaDexDialog = this.dialog;
        Iterable<XFile> files = DriveManager.getRepository().list("", offlineTask.file.getId(), 0, null, true, null);
        ArrayList<XFile> arrayList = new ArrayList<XFile>();
        for (XFile xFile1 : files) {
          if (FileHelper.isVideo(xFile1))
            arrayList.add(xFile1); 
        } 
        // Videos are ordered by XFileComparator. When none are found the task's own file is used,
        // so the button still gets a file for a folder without videos.
        List<XFile> list = CollectionsKt.sortedWith(arrayList, new XFileComparator());
        XFile xFile0 = !list.isEmpty() ? CollectionsKt.first(list) : offlineTask.file;
        // A separate local is needed because zenvaDexDialog is assigned in several branches and so
        // is not effectively final, which the lambda requires.
        ZenvaDexDialog shownDialog = zenvaDexDialog;
        MainHandler.post(() -> shownDialog.updateActionButton(xFile0));
        return;
      case 0:
        break;
    } 
    ZenvaDexDialog zenvaDexDialog1 = this.dialog;
    OfflineTask offlineTask1 = this.task;
    zenvaDexDialog1.progressPercent = zenvaDexDialog1.mCurPercent;
    // elapsedSeconds receives the target percent here: a progress of 5000 gives 50, and a value of
    // 100 marks completion below.
    zenvaDexDialog1.elapsedSeconds = offlineTask1.getProgress() / 100;
    ValueAnimator valueAnimator1 = zenvaDexDialog1.titleAnimator;
    // Cancelling the previous animator keeps two animators from driving the progress listener at
    // the same time.
    if (valueAnimator1 != null)
      valueAnimator1.cancel(); 
    valueAnimator1 = ValueAnimator.ofInt(zenvaDexDialog1.progressPercent, zenvaDexDialog1.elapsedSeconds);
    // The new animator is stored before it starts, so the next run can cancel it.
    zenvaDexDialog1.titleAnimator = valueAnimator1;
    if (valueAnimator1 != null) {
      long l = XPanTmInitializer.getXPanTm().nextRefreshInterval;
      AppLogger.LogTarget.debug("resetProgressAnim", "mNewPercent\uff1a" + zenvaDexDialog1.elapsedSeconds + ", nextRefreshInterval\uff1a" + l);
      // The duration is 500 ms on reaching 100. Otherwise nextRefreshInterval is read as seconds,
      // so 3 becomes 3000 ms, and 1000 ms is used when the interval is zero or negative.
      if (zenvaDexDialog1.elapsedSeconds == 100) {
        l = 500L;
      } else if (l > 0L) {
        l *= 1000L;
      } else {
        l = 1000L;
      } 
      valueAnimator1.setDuration(l);
      valueAnimator1.setInterpolator(new LinearInterpolator());
      valueAnimator1.addUpdateListener(new androidx.core.view.CloudSaveProgressListener(zenvaDexDialog1, offlineTask1));
      valueAnimator1.start();
    } 
  }
}
