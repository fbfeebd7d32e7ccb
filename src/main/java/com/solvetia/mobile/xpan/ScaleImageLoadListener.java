/*
 * Listens for image events on a SubsamplingScaleImageView, logging preview release and replacing
 * the image with a failure drawable when loading fails.
 */
package com.solvetia.mobile.xpan;

import android.os.SystemClock;

import com.solvetia.mobile.R;
import com.solvetia.mobile.xpan.image.subscaleview.SubsamplingScaleImageView;

import scaleimage.ImageSource;
import app.util.AppLogger;

public class ScaleImageLoadListener implements SubsamplingScaleImageView.ImageEventListener {
   public final SubsamplingScaleImageView view;
   /**
    * An uptimeMillis timestamp supplied by the caller, used only to log how long the load took.
    */
   public final long startTime;

   public ScaleImageLoadListener(XPanPhotoViewActivity.PreviewAdapter adapter, long startTime, SubsamplingScaleImageView view) {
      this.startTime = startTime;
      this.view = view;
   }

   public void onPreviewReleased() {
      AppLogger.target.d("XPanPhotoViewActivity.Adapter", "onPreviewReleased");
   }

   public final void onLoadFailed(Exception error) {
      this.view.setImage(new ImageSource(R.drawable.album_load_failed));
      String failMessage = error.getMessage();
      // The time spent is current uptime minus startTime; for example, a start of 1000 ms and a
      // failure at 1450 ms logs 450.
      String logMessage = "onLoadFailed Scale spendTime = " + (SystemClock.uptimeMillis() - this.startTime) + ", failResult = " + failMessage;
      AppLogger.target.i("XPanPhotoViewActivity.Adapter", logMessage);
   }
}
