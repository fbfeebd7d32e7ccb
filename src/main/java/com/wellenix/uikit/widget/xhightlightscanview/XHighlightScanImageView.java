package com.wellenix.uikit.widget.xhightlightscanview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ui.highlight.HighlightDraw;
import ui.highlight.HighlightScanAnimator;
import ui.highlight.HighlightScanHost;

/**
 * An icon that a bright band sweeps across once startScan() is called. HighlightScanAnimator moves
 * the band; HighlightDraw holds its colours, width and paint.
 */
public class XHighlightScanImageView extends AppCompatImageView implements HighlightScanHost {

    public final HighlightDraw highlightDraw = new HighlightDraw(this);
    public final HighlightScanAnimator scanAnimator = new HighlightScanAnimator(this, this);
    /** Where the band starts along the scan, in pixels; the animator moves it. */
    public float startHighlightOffset = Float.NaN;

    public XHighlightScanImageView(Context context) {
        this(context, null);
    }

    public XHighlightScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightDraw.tintList = ColorStateList.valueOf(0xCCFFFFFF);
        scanAnimator.duration = 1000;
    }

    @Override
    public HighlightDraw getHighlightDraw() {
        return highlightDraw;
    }

    public void setStartHighlightOffset(float offset) {
        startHighlightOffset = offset;
        invalidate();
    }

    /** Sweeps the band across the icon once, left to right. */
    public void startScan() {
        highlightDraw.offset = getWidth() / 3f;
        highlightDraw.updateColors();
        scanAnimator.startAnimation();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        highlightDraw.updateColors();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Float.isNaN(startHighlightOffset) || highlightDraw.offset <= 0) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        float start = startHighlightOffset;
        float end = start + highlightDraw.offset;
        highlightDraw.paint.setShader(new LinearGradient(start, 0, end, 0, highlightDraw.colors,
                highlightDraw.positions, Shader.TileMode.CLAMP));
        highlightDraw.bounds.set(start, 0, end, getHeight());
        canvas.drawRect(highlightDraw.bounds, highlightDraw.paint);
        canvas.restoreToCount(layer);
    }
}
