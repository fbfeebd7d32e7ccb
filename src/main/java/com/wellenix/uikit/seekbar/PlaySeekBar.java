/*
 * Replaces the SeekBar's drawing with its own. A rounded track of trackStrokeSize height is
 * centered vertically in the padded area, and a brand-colored progress bar runs from the track's
 * left edge to the thumb's center. The thumb is then painted on top. The progress rectangle is
 * rebuilt on every draw and exposed through getProgressRect. setThumb keeps its own reference to
 * the thumb, which onDraw paints and getThumb returns if the superclass getter throws.
 */
package com.wellenix.uikit.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.wellenix.uikit.R;

import java.util.List;

import app.util.ScreenUtil;

public class PlaySeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
    public Paint trackPaint;
    public int trackStrokeSize = ScreenUtil.getDimen(R.dimen.dp6);

    public List<TaskRangeInfo> taskRanges;

    public Paint progressPaint;
    public RectF progressRect;

    public Drawable cachedThumb;
    public int lastWidth;

    public PlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void drawTrack(Canvas canvas, RectF rect) {
        // Integer division comes first: a stroke of 7 gives a corner radius of 3.
        float radiu = trackStrokeSize / 2;
        canvas.drawRoundRect(rect, radiu, radiu, trackPaint);

        Drawable thumb = getThumb();
        progressRect = new RectF(rect);
        // The thumb's right bound minus half its intrinsic width gives its center; for example,
        // 120 - 40 / 2 = 100. Clamping to the left edge keeps the width from going negative.
        progressRect.right = Math.max(progressRect.left, (thumb.getBounds().right - thumb.getIntrinsicWidth() / 2));

        progressPaint.setColor(getResources().getColor(R.color.brand_primary));

        canvas.drawRoundRect(progressRect, radiu, radiu, progressPaint);
    }

    /** 初始化画笔 */
    public final void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.white_400));

        progressPaint = new Paint();

        Paint paint2 = new Paint();
        paint2.setColor(getResources().getColor(R.color.white_600));
    }

    public RectF getProgressRect() {
        return progressRect;
    }

    @Override
    public Drawable getThumb() {
        // Any throwable from the superclass getter falls back to the thumb stored by setThumb.
        try {
            return super.getThumb();
        } catch (Throwable throwable) {
            return cachedThumb;
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public synchronized void onDraw(Canvas canvas) {
        if (this.lastWidth != 0 && this.lastWidth != getWidth()) {
            getWidth();
        }

        this.lastWidth = getWidth();
        // Centers the track in the padded height. For example, height 40, paddings 4 and 4, and
        // stroke 6 give 4 + (40 - 4 - 4 - 6) / 2 = 17, so the track spans 17 to 23.
        int top = getPaddingTop() + (getHeight() - getPaddingBottom() - getPaddingTop() - trackStrokeSize) / 2;
        RectF rect = new RectF(getPaddingLeft(), top, getWidth() - getPaddingRight(), (top + trackStrokeSize));
        drawTrack(canvas, rect);
        if (cachedThumb != null) {
            // Save and restore keep the thumb translation from leaking into later drawing. The
            // thumb's bounds are applied from the padded origin, shifted left by the thumb offset.
            int i = canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            cachedThumb.draw(canvas);
            canvas.restoreToCount(i);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        cachedThumb = thumb;
    }

    public void setTrackStrokeSize(int size) {
        // The new size reaches the track height and corner radius on the next onDraw.
        trackStrokeSize = size;
        invalidate();
    }

    public PlaySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
