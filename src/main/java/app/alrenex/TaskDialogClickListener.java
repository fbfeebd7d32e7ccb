/*
 * Handles the two buttons of a ZenvaDexDialog for one OfflineTask, with action selecting the
 * button. Action 0 reports a save_in_back click, opens the transport tab on MainActivity for the
 * task id, and dismisses the dialog. Any other value reports a close click, shows a keep-saving
 * toast unless the task phase is complete, and dismisses the dialog.
 */
package app.alrenex;

import android.content.Context;
import android.view.View;

import com.wellenix.mobile.R;
import com.wellenix.service.XToast;
import com.solvetia.mobile.download.CreateTaskType;
import com.solvetia.mobile.main.MainActivity;

import java.util.Objects;

import app.cloud.stats.CloudDownloadStatistics;
import app.resource.OfflineTask;
import app.resource2.ResourceUtilsKt;

public final class TaskDialogClickListener implements View.OnClickListener {
  // 0: keep saving in the background, otherwise: close
  public final int action;

  public final OfflineTask task;

  public final ZenvaDexDialog dialog;

  public TaskDialogClickListener(ZenvaDexDialog zenvaDexDialog, OfflineTask offlineTask, int i) {
    this.action = i;
    this.dialog = zenvaDexDialog;
    this.task = offlineTask;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      default:
        ZenvaDexDialog zenvaDexDialog = this.dialog;
        OfflineTask offlineTask = this.task;
        // Close is reported as high-speed only for CLOUD_DOWNLOAD, while save_in_back below is
        // reported as ZenvaDex only for CLOUD_SAVE. So a third task type lands on opposite report
        // methods in the two branches.
        if (zenvaDexDialog.taskParam.getCreateTaskType() == CreateTaskType.CLOUD_DOWNLOAD) {
          CloudDownloadStatistics.instance.reportHighSpeedPopClick(zenvaDexDialog.logStep, zenvaDexDialog.logSource, "close");
        } else {
          CloudDownloadStatistics.instance.reportZenvaDexPopClick(zenvaDexDialog.logStep, zenvaDexDialog.logSource, "close");
        } 
        // Objects.equals accepts a null phase, which counts as not complete, so the toast is
        // shown.
        if (!Objects.equals("PHASE_TYPE_COMPLETE", offlineTask.phase))
          XToast.builder(zenvaDexDialog.getContext()).icon(R.drawable.ic_circle_checkbox).title(ResourceUtilsKt.getString(R.string.sanckbar_download_keep_saving)).button(ResourceUtilsKt.getString(R.string.snackbar_action_check)).clickable(false).show(new ToastClickCallback(zenvaDexDialog, offlineTask)); 
        zenvaDexDialog.dismiss();
        return;
      case 0:
        break;
    } 
    ZenvaDexDialog zenvaDexDialog2 = this.dialog;
    OfflineTask offlineTask2 = this.task;
    if (zenvaDexDialog2.taskParam.getCreateTaskType() == CreateTaskType.CLOUD_SAVE) {
      CloudDownloadStatistics.instance.reportZenvaDexPopClick(zenvaDexDialog2.logStep, zenvaDexDialog2.logSource, "save_in_back");
    } else {
      CloudDownloadStatistics.instance.reportHighSpeedPopClick(zenvaDexDialog2.logStep, zenvaDexDialog2.logSource, "save_in_back");
    } 
    Context context = zenvaDexDialog2.getContext();
    String str = offlineTask2.taskId;
    // The tab name is the fixed string CLOUD_SAVE whatever the task type, and the task id picks
    // the entry.
    MainActivity.Companion.startTransportTab(context, "CLOUD_SAVE", str);
    zenvaDexDialog2.dismiss();
  }
}
