/*
 * Draws a single-color horizontal bar with two layers: a background rectangle filling the view,
 * and a progress rectangle whose width is the view width scaled by progress over maxProgress. Both
 * layers get rounded corners when radius is positive. onSizeChanged stores the size and rebuilds
 * both rectangles, so a setProgress call made before the first layout is measured against a width
 * of 0 and is corrected once the view is sized. The color setters repaint only when the new color
 * differs from the stored field or from the paint.
 */
package com.wellenix.uikit.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.wellenix.uikit.R;

import app.resource2.ResourceUtilsKt;

/***
 * 单色系进度条
 */
public class ColorProgressBar extends View {
    public Paint bgPaint;
    public Paint progressPaint;
    public Paint highlightPaint;

    public RectF bgRect;
    public RectF progressRect;

    @ColorInt
    public int bgColor;
    @ColorInt
    public int progressColor;

    public float viewHeight;
    public float viewWidth;
    public float progressWidth;

    /**
     * Zero draws square corners; a positive value is used as both the x and y corner radius of
     * each layer.
     */
    public int radius = 0;

    /**
     * Divisor for the progress width; setMaxProgress keeps it positive.
     */
    public float maxProgress = 100;
    public float progress = 0;

    public ColorProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(ResourceUtilsKt.getColor(getContext(), R.color.ui_bg_edit_content));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ResourceUtilsKt.getColor(getContext(), R.color.ui_base_blue));
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF1 = this.bgRect;
        if (rectF1 != null) {
            if (radius > 0) {
                canvas.drawRoundRect(rectF1, radius, radius, bgPaint);
            } else {
                canvas.drawRect(rectF1, bgPaint);
            }
        }

        // Progress at or below zero skips the progress layer, leaving only the background.
        if (this.progress > 0 && progressRect != null) {
            if (radius > 0) {
                canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
            } else {
                canvas.drawRect(progressRect, progressPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so the rectangles from the last real size stay in place.
        if (w > 0 && h > 0) {
            this.viewWidth = w;
            this.viewHeight = h;
            this.bgPaint.setStrokeWidth(h);
            this.progressPaint.setStrokeWidth(this.viewHeight);
            this.highlightPaint.setStrokeWidth(this.viewHeight);
            this.bgRect = new RectF(0.0F, 0.0F, this.viewWidth, this.viewHeight);
            // Rebuilds the progress rectangle for the new size; clearing the rectangle first makes
            // the call go through.
            this.progressRect = null;
            this.setProgress(this.progress);
        }

    }

    public final void setBgColor(@ColorInt int color) {
        // The fields start at 0 while the paints hold resource colors from the constructor, so the
        // paint is checked too. For example, setBgColor(0) still applies because the paint's color
        // is not 0.
        if (this.bgColor != color || this.bgPaint.getColor() != color) {
            this.bgColor = color;
            this.bgPaint.setColor(color);
            this.invalidate();
        }

    }

    public final void setMaxProgress(float maxProgress) {
        // Zero and negative values are rejected because this value divides the width in
        // setProgress. The new maximum shows up only on the next setProgress or size change.
        if (maxProgress > 0.0F) {
            this.maxProgress = maxProgress;
        }

    }

    public final void setProgress(float progress) {
        boolean changed;
        RectF rectF = this.progressRect;
        // Work is skipped only when the value is unchanged and a rectangle with a positive right
        // edge exists. A missing or zero-width rectangle forces a rebuild, which is how the call
        // from onSizeChanged gets through.
        if (this.progress == progress && rectF != null && !(rectF.right <= 0.0F)) {
            changed = false;
        } else {
            changed = true;
        }

        if (changed) {
            this.progress = progress;
            // Example: a view width of 300 with progress 25 of 100 gives 300 * 25 / 100 = 75
            // pixels.
            this.progressWidth = this.viewWidth * progress / this.maxProgress;
            RectF rect = this.progressRect;
            // The first call allocates the rectangle anchored at (0, 0). Later calls reuse it and
            // move only the right and bottom edges.
            if (rect == null) {
                RectF newRect = new RectF();
                rect = newRect;
                rect.left = 0.0F;
                rect.top = 0.0F;
                rect.right = this.progressWidth;
                rect.bottom = this.viewHeight;
                this.progressRect = newRect;
            } else {
                rect.right = this.progressWidth;
                rect.bottom = this.viewHeight;
            }

            this.invalidate();
        }

    }

    public final void setProgressColor(@ColorInt int progressColor) {
        if (this.progressColor != progressColor || this.progressPaint.getColor() != progressColor) {
            this.progressColor = progressColor;
            this.progressPaint.setColor(progressColor);
            this.invalidate();
        }

    }

    /**
     * Negative values are ignored. There is no invalidate here, so the change shows on the next
     * draw.
     */
    public final void setRadius(int radius) {
        if (radius >= 0) {
            this.radius = radius;
        }

    }

    @Keep
    public final void setScanProgress(float scanProgress) {
    }
}
