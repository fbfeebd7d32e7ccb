/*
 * Applies download progress updates for one preview page to its PageState. The display is
 * refreshed only when the pager is on that page.
 */
package com.solvetia.mobile.xpan;

import android.os.SystemClock;

import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;

public class ProgressCallback extends MainThreadTaskRunner.MainThreadTask {
   public final XPanPhotoViewActivity activity;
   public final XPanPhotoViewActivity.PageState holder;
   public final int position;
   public final XFile file;

   public ProgressCallback(XPanPhotoViewActivity activity, XPanPhotoViewActivity.PageState holder, int position, XFile file) {
      this.activity = activity;
      this.holder = holder;
      this.position = position;
      this.file = file;
   }

   @Override
   public void execute(MainThreadTaskRunner runner, Object value) {
      Integer progress = (Integer)value;
      // Repeated reports of the same value are ignored, so loadStart marks the last time the
      // progress actually moved, not the last report.
      if (this.holder.progress != progress) {
         this.holder.progress = progress;
         this.holder.loadStart = SystemClock.uptimeMillis();
         if (this.activity.viewPager.getCurrentItem() == this.position) {
            this.activity.updateProgress(this.file);
         }
      }

      // This log line runs for every report, including ignored repeats.
      AppLogger.target.d("XPanPhotoViewActivity", "downloadAsync = progress " + progress + ", startTime = " + this.holder.loadStart);
   }
}
