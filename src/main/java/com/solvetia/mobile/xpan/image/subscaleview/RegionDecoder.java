package com.solvetia.mobile.xpan.image.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

/** Interface for image decoding classes, allowing the default implementation with Skia to be replaced. */
public interface RegionDecoder {

  /**
   * Initialises the region decoder.
   * @param context used to initialise if needed.
   * @return dimensions of the image
   */
  @NonNull
  Point readDimensions(Context context, @NonNull Uri uri) throws Exception;

  /**
   * Decode a region of the image.
   * @param sRect region to be loaded.
   * @param inSampleSize sample size for scaling, available by {@see BitmapFactory.Options}.
   * @return decoded region as a bitmap.
   */
  @NonNull
  Bitmap decodeRegion(@NonNull Rect sRect, int inSampleSize);

  /**
   * Check readiness of the decoder.
   * @return  true to indicate that {@link #decodeRegion(Rect, int)} can be called.
   */
  boolean isReady();

  /** Clean up / resource release. */
  void recycle();
}
