/*
 * Starts the original-file download for a preview page after its file details arrive, or marks the
 * page failed. It checks for a web content link, network connectivity and the cache directory. If
 * all are present, it downloads into the cache through FileDownloader with four callbacks,
 * including ProgressCallback and DownloadCompleteCallback. All of them share the page's PageState.
 */
package com.solvetia.mobile.xpan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.R;

import callback.DownloadStateCallback;
import app.download.FileDownloader;
import app.drive.ResultListenerAdapter;
import app.util.NetworkUtil;

import java.io.File;

public class NetworkCheckCallback extends ResultListenerAdapter {
   public final XPanPhotoViewActivity activity;
   public final int position;
   public final XPanPhotoViewActivity.PageState holder;

   public NetworkCheckCallback(XPanPhotoViewActivity activity, int position, XPanPhotoViewActivity.PageState holder) {
      this.activity = activity;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public boolean onFileLoaded(int code, Object result, int errorCode, String message, Object data) {
      XFile xFile = (XFile)data;
      // An empty or missing web content link is treated like a network error and handled in the
      // final else branch.
      if (xFile != null && !TextUtils.isEmpty(xFile.getWebContentLink())) {
         XPanPhotoViewActivity activity = this.activity;
         int position = this.position;
         String url = xFile.getWebContentLink();
         XPanPhotoViewActivity.PageState holder = this.holder;
         if (!NetworkUtil.isNetworkConnected()) {
            holder.markFailed();
            holder.errorText = activity.getResources().getString(R.string.net_work_connect_fail);
            activity.updateProgress(xFile);
         } else if (!activity.imageCacheDir.exists()) {
            holder.markFailed();
         } else {
            // Download the original file into the cache directory, reporting progress and completion
            holder.loadStart = SystemClock.uptimeMillis();
            // The final false argument is passed through to buildCacheFile as given.
            File localFile = XPanPhotoViewActivity.buildCacheFile(activity.imageCacheDir.getPath(), xFile, false);
            FileDownloader.downloadAsync(localFile, url, "", new androidx.constraintlayout.core.state.MergedCallbacks(holder), new DownloadStateCallback(holder),
                  new ProgressCallback(activity, holder, position, xFile), new DownloadCompleteCallback(activity, holder, localFile, position, xFile));
         }
      } else {
         this.holder.errorText = this.activity.getString(R.string.photo_load_network_error);
         XPanPhotoViewActivity activity = this.activity;
         activity.updateProgress(xFile);
         this.holder.markFailed();
      }

      // False is returned on every path.
      return false;
   }
}
