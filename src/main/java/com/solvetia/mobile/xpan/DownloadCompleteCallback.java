/*
 * Applies the result code of a finished original-image download for one preview page. Success and
 * failure are written into the page's PageState, and on failure the downloaded file is deleted.
 * The progress display is redrawn only if that page is the one the pager is showing.
 * NetworkCheckCallback creates this task together with ProgressCallback, and both write the same
 * PageState fields.
 */
package com.solvetia.mobile.xpan;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.R;

import app.task4.MainThreadTaskRunner;

import java.io.File;

public class DownloadCompleteCallback extends MainThreadTaskRunner.MainThreadTask {
   public final XPanPhotoViewActivity activity;
   public final XPanPhotoViewActivity.PageState holder;
   public final File localFile;
   public final int position;
   public final XFile file;

   public DownloadCompleteCallback(XPanPhotoViewActivity activity, XPanPhotoViewActivity.PageState holder, File localFile, int position, XFile file) {
      this.activity = activity;
      this.holder = holder;
      this.localFile = localFile;
      this.position = position;
      this.file = file;
   }

   @Override
   public void execute(MainThreadTaskRunner runner, Object value) {
      Integer result = (Integer)value;
      // Code 0 is success: progress is pinned at 100 and loadStart is cleared to 0, unlike
      // ProgressCallback, which stamps the current time.
      if (result == 0) {
         this.holder.showText = false;
         this.holder.progress = 100;
         this.holder.loadStart = 0L;
         this.holder.loading = true;
      } else {
         // -2 and -3 share the general network message and -4 gets the timeout message; any other
         // nonzero code keeps whatever errorText the page already had.
         if (result != -2 && result != -3) {
            if (result == -4) {
               this.holder.errorText = this.activity.getString(R.string.photo_load_network_time_error);
            }
         } else {
            this.holder.errorText = this.activity.getString(R.string.photo_load_network_error);
         }

         this.holder.markFailed();
         // The file is deleted on every failure code, so a partial download is not left in the
         // cache.
         this.localFile.delete();
      }

      // Off-screen pages only update their state and are redrawn from it when they are shown.
      if (this.activity.viewPager.getCurrentItem() == this.position) {
         this.activity.updateProgress(this.file);
      }

   }
}
