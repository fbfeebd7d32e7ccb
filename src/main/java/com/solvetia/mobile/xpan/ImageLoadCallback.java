/*
 * Starts the full-size preview load once file details arrive. onFileLoaded picks the URL and size
 * tag and passes the page's PageState, PhotoView and LoadingView on to PreviewAdapter.loadImage.
 */
package com.solvetia.mobile.xpan;

import android.text.TextUtils;

import xpan.file.FileHelper;
import app.image.SecureImageUrl;
import app.drive.ResultListenerAdapter;

import com.wellenix.uikit.loading.LoadingView;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.xpan.image.PhotoView;

public class ImageLoadCallback extends ResultListenerAdapter {
   public final XPanPhotoViewActivity.PreviewAdapter loader;
   public final XPanPhotoViewActivity.PageState holder;
   public final PhotoView photoView;
   public final LoadingView loadingView;

   public ImageLoadCallback(XPanPhotoViewActivity.PreviewAdapter loader, XPanPhotoViewActivity.PageState holder, PhotoView photoView, LoadingView loadingView) {
      this.loader = loader;
      this.holder = holder;
      this.photoView = photoView;
      this.loadingView = loadingView;
   }

   @Override
   public boolean onFileLoaded(int code, Object result, int errorCode, String message, Object data) {
      // A null file, or one with no usable URL, leaves the page untouched; nothing is loaded.
      XFile xFile = (XFile)data;
      if (xFile != null) {
         // The large-size media URL is the default. For a GIF it is replaced only when the web
         // content link is non-empty, so a GIF without that link still loads the large rendition.
         String mediaUrl = FileHelper.getMediaUrl(xFile, "SIZE_LARGE");
         // The MIME check ignores case, so "IMAGE/GIF" also counts as a GIF.
         boolean isGif = "image/gif".equalsIgnoreCase(xFile.getMimeType());
         // GIFs are loaded from the original file so they keep their animation
         if (isGif && (xFile.getWebContentLink() != null) && !xFile.getWebContentLink().isEmpty()) {
            mediaUrl = xFile.getWebContentLink();
         }

         if (!TextUtils.isEmpty(mediaUrl)) {
            SecureImageUrl imageUrl;
            // GIFs are tagged with an empty size and all other images with "SIZE_LARGE", both in
            // the secure URL and in the loadImage call.
            if (isGif) {
               imageUrl = new SecureImageUrl(mediaUrl, xFile, "");
            } else {
               imageUrl = new SecureImageUrl(mediaUrl, xFile, "SIZE_LARGE");
            }

            if (isGif) {
               this.loader.loadImage(this.holder, this.photoView, this.loadingView, xFile, imageUrl, "");
            } else {
               this.loader.loadImage(this.holder, this.photoView, this.loadingView, xFile, imageUrl, "SIZE_LARGE");
            }
         }
      }

      // False is returned on every path.
      return false;
   }
}
