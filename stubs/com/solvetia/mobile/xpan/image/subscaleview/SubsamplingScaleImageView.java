package com.solvetia.mobile.xpan.image.subscaleview;

import android.content.Context;
import android.util.AttributeSet;

import scaleimage.ImageSource;

/**
 * Stand-in for the app's copy of the subsampling (tiled, zoomable) image view, a library whose
 * copy here differs from the published one: it hands on to the served
 * subsampling-scale-image-view, taking the copy's image sources and its two-event listener.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    /** What the copy tells of a load: the preview was let go, or the image failed to load. */
    public interface ImageEventListener {
        void onPreviewReleased();

        void onLoadFailed(Exception error);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImage(ImageSource source) {
        setImage(source.toSource());
    }

    public void setOnImageEventListener(final ImageEventListener listener) {
        setOnImageEventListener(listener == null ? null : new DefaultOnImageEventListener() {
            @Override
            public void onPreviewReleased() {
                listener.onPreviewReleased();
            }

            @Override
            public void onImageLoadError(Exception e) {
                listener.onLoadFailed(e);
            }
        });
    }
}
