package com.solvetia.mobile.xpan.image.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Decodes a whole image from a URI into a bitmap.
 */
public interface BitmapDecoder {
	
	/**
	 * Must return a non-null bitmap; a decode failure is thrown instead.
	 */
	@NonNull
	Bitmap decode(Context context, @NonNull Uri uri) throws Exception;
}
