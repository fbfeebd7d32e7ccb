/*
 * Handles clicks for a CreateTaskOptionsDialog in one of two modes chosen by action. Mode 0 posts
 * a DeferredSteps built from the dialog to MainHandler after a 170 ms delay. Any other value opens
 * a CreateTaskOptionsLegendDialog with the options dialog's context, source and callback, reports
 * the click, and then dismisses the options dialog.
 */
package app.alrenex;

import android.content.Context;
import android.view.View;

import com.solvetia.mobile.download.CreateTaskFrom;
import com.solvetia.mobile.download.dialog.CreateTaskOptionsLegendDialog;

import app.cloud.stats.CloudDownloadStatistics;
import app.download4.CreateTaskCallback;
import app.util2.MainHandler;

public final class LegendClickListener implements View.OnClickListener {
  // 0: delayed action on the dialog, otherwise: open the legend dialog
  public final int action;

  public final CreateTaskOptionsDialog dialog;

  public LegendClickListener(CreateTaskOptionsDialog createTaskOptionsDialog, int i) {
    this.action = i;
    this.dialog = createTaskOptionsDialog;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      default:
        CreateTaskOptionsDialog createTaskOptionsDialog = this.dialog;
        Context context = createTaskOptionsDialog.getContext();
        CreateTaskFrom createTaskFrom = createTaskOptionsDialog.createTaskFrom;
        CreateTaskCallback createTaskCallback = createTaskOptionsDialog.createTaskCallback;
        (new CreateTaskOptionsLegendDialog(context, createTaskFrom, createTaskCallback)).show();
        CloudDownloadStatistics.instance.reportXlpanAddTaskPopClick("list", "", createTaskOptionsDialog.reportFrom, "detail");
        createTaskOptionsDialog.dismiss();
        return;
      case 0:
        break;
    } 
    // Only action 0 reaches this point, because the default branch returns first.
    CreateTaskOptionsDialog createTaskOptionsDialog1 = this.dialog;
    androidx.activity.DeferredSteps delayedTask = new androidx.activity.DeferredSteps(createTaskOptionsDialog1);
    // The 170 ms delay is fixed, and the posted work runs once, after onClick has returned.
    MainHandler.handler.postDelayed(delayedTask, 170L);
  }
}
