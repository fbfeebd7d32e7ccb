/*
 * Shows a loaded image in a zoomable photo view and ends the loading indicator once Glide reports
 * a result. Either callback stops and hides the spinner and sets the shared PhotoItem's loaded
 * flag, but only a successful load leaves the view long-clickable. Very tall images are cropped
 * with their top edge pinned to the top of the view.
 */
package com.solvetia.mobile.download.image;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import target.ImageDisplayTarget;

import com.bumptech.glide.request.transition.Transition;

import com.wellenix.uikit.loading.LoadingView;
import com.solvetia.mobile.xpan.image.PhotoView;

import app.util.AppLogger;

public class ImageLoadTarget extends ImageDisplayTarget {

    /**
     * Used here only for its logging tag.
     */
    public final PhotoViewActivity activity;

    public final LoadingView loadingView;

    public final PhotoView photoView;

    public final PhotoViewActivity.PhotoItem photoItem;

    public ImageLoadTarget(PhotoViewActivity photoViewActivity, ImageView imageView, LoadingView loadingView, PhotoView photoView, PhotoViewActivity.PhotoItem photoItem) {
        super(imageView);
        this.activity = photoViewActivity;
        this.loadingView = loadingView;
        this.photoView = photoView;
        this.photoItem = photoItem;
    }

    @Override
    public void onResourceReady(@NonNull Object obj, @Nullable Transition transition) {
        Drawable drawable = (Drawable) obj;
        updateAnimatable(drawable);
        this.loadingView.stopAnimation();
        this.loadingView.setVisibility(View.GONE);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        String tag = this.activity.TAG;
        AppLogger.INSTANCE.d(tag, "onResourceReady width=" + intrinsicWidth + " height=" + intrinsicHeight);
        PhotoViewActivity photoViewActivity = this.activity;
        PhotoView photoView = this.photoView;
        float width = (float) intrinsicWidth;
        float height = (float) intrinsicHeight;
        // The drawable goes in first: setting it refits the view and resets the display matrix.
        this.photoView.setImageDrawable(drawable);
        // Very tall image: crop it and align its top edge with the view's top
        if (width / height < 0.4f) {
            // Example: a 300x1000 image gives 0.3 and is cropped, while 400x1000 gives exactly 0.4
            // and keeps the default fit; a zero height yields infinity or NaN, which skips the
            // branch.
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Matrix matrix = new Matrix();
            matrix.set(photoView.attacher.getDrawMatrix());
            float[] values = new float[9];
            matrix.getValues(values);
            String matrixTag = photoViewActivity.TAG;
            AppLogger.Logger appLogger = AppLogger.INSTANCE;
            appLogger.d(matrixTag, "onResourceReady: matrix " + matrix);
            Matrix translate = new Matrix();
            // values[5] holds the Y translation the crop applied, so translating by its negative
            // cancels the vertical centering.
            translate.setTranslate(0.0f, -values[5]);
            photoView.setDisplayMatrix(translate);
        }
        // Long press is enabled only when an image is actually shown; the failure path turns it
        // off.
        this.photoView.setLongClickable(true);
        this.photoItem.loaded = true;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        // The error drawable, which may be null, goes on the ImageView given to the constructor,
        // not on photoView.
        updateAnimatable(null);
        ((ImageView) this.view).setImageDrawable(drawable);
        this.loadingView.stopAnimation();
        this.loadingView.setVisibility(View.GONE);
        this.photoView.setLongClickable(false);
        this.photoItem.loaded = true;
    }
}
