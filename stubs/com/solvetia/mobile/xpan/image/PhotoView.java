package com.solvetia.mobile.xpan.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import photoview.OnViewTapListener;

/**
 * Stand-in for the zoomable image view library that the app carries under this name (not served
 * by a registry in this form): an image view that fits its picture by its scale type, zooms with a
 * pinch or a double tap (1x, 2x, 3x) and pans a zoomed picture. The attacher keeps the matrices:
 * the base one that fits the picture, and the display one of the user's zoom and pan.
 */
public class PhotoView extends AppCompatImageView {
    /** The path of the picture shown, set by the viewer. */
    public String imagePath;

    public final PhotoViewAttacher attacher;

    /** Hears single taps on the picture; none by default. */
    public OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view always draws through its matrix; the type only says how the base matrix fits.
        if (attacher == null) {
            super.setScaleType(scaleType);
            return;
        }
        attacher.fitType = scaleType;
        attacher.update();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.supp.reset();
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = attacher.scaleDetector.onTouchEvent(event);
        handled |= attacher.gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** Sets the user's zoom and pan. */
    public boolean setDisplayMatrix(Matrix matrix) {
        attacher.supp.set(matrix);
        attacher.apply();
        return true;
    }

    public static class PhotoViewAttacher {
        public final PhotoView view;
        public final Matrix base = new Matrix();
        public final Matrix supp = new Matrix();
        public final Matrix draw = new Matrix();
        public ScaleType fitType = ScaleType.FIT_CENTER;
        public final ScaleGestureDetector scaleDetector;
        public final GestureDetector gestureDetector;

        public PhotoViewAttacher(PhotoView photoView) {
            view = photoView;
            scaleDetector = new ScaleGestureDetector(photoView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = getScale();
                    float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), 3f / scale));
                    supp.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                    return true;
                }
            });
            gestureDetector = new GestureDetector(photoView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (getScale() <= 1f) {
                        return false;
                    }
                    supp.postTranslate(-dx, -dy);
                    apply();
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (view.viewTapListener == null) {
                        return false;
                    }
                    view.viewTapListener.onViewTap(view, e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    float scale = getScale();
                    float target = scale < 2f ? 2f : scale < 3f ? 3f : 1f;
                    supp.postScale(target / scale, target / scale, e.getX(), e.getY());
                    apply();
                    return true;
                }
            });
        }

        /** The user's zoom, 1 when the picture is as its scale type fits it. */
        public float getScale() {
            float[] values = new float[9];
            supp.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /** The matrix the picture is drawn with: the fitting base, then the user's zoom and pan. */
        public Matrix getDrawMatrix() {
            draw.set(base);
            draw.postConcat(supp);
            return draw;
        }

        /** Fits the picture to the view anew by the scale type. */
        public void update() {
            Drawable drawable = view.getDrawable();
            int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            base.reset();
            if (drawable != null && width > 0 && height > 0
                    && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                RectF target = new RectF(0, 0, width, height);
                if (fitType == ScaleType.CENTER_CROP) {
                    float scale = Math.max(width / source.width(), height / source.height());
                    base.postScale(scale, scale);
                    base.postTranslate((width - source.width() * scale) / 2f, (height - source.height() * scale) / 2f);
                } else if (fitType == ScaleType.FIT_XY) {
                    base.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
                } else {
                    base.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
                }
            }
            apply();
        }

        public void apply() {
            view.setImageMatrix(getDrawMatrix());
        }
    }
}
