/*
 * Draws a thin loading bar: progress runs from 0 to 10000 and draw fills that share of the width
 * over a full-width track. Making the view visible starts a runnable that reposts itself every 16
 * ms and nudges progress forward, slowing near the end; any other visibility stops it and resets
 * progress to 0. Progress reaching 10000 hides the view.
 */
package com.wellenix.web.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellenix.uikit.R;

public class WebProgressBar extends View {
    public int progress;
    public Paint progressPaint;
    public Paint trackPaint;
    public Runnable animator;

    public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebProgressBar(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Paints are built on the first draw and reused after.
        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setColor(getContext().getResources().getColor(R.color.brand_primary));
        }
        if (trackPaint == null) {
            trackPaint = new Paint();
            trackPaint.setDither(true);
            trackPaint.setColor(getContext().getResources().getColor(R.color.ui_black_5));
        }
        int l = 0;
        int t = 0;
        int b = getHeight();
        // Scales to pixels, e.g. progress 2500 on an 800-pixel-wide view fills 200 pixels.
        int p = progress * getWidth() / 10000;
        canvas.drawRect(l, t, getWidth(), b, trackPaint);
        canvas.drawRect(l, t, l + p, b, progressPaint);
    }

    public void setProgress(int progress) {
        // Clamps to the 0..10000 range the drawing math expects.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 10000) {
            progress = 10000;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Drops any earlier loop so two runnables never advance progress at once.
            removeCallbacks(animator);
            post(animator = new Runnable() {
                @Override
                public void run() {
                    // Advance in ever smaller steps the closer progress gets to the end
                    if (progress < 10000) {
                        // progress < 10000 keeps the divisor nonzero. Progress 0 gives 10000/10000
                        // = 1 and a step of 60; 5000 gives 2 and 30; 9000 gives 10 and 6; 9900
                        // gives 100 and 0, so the loop stalls and keeps polling until a caller
                        // sets 10000.
                        int divisor = 10000 / (10000 - progress);
                        int factor = 60 / divisor;
                        if (factor > 0) {
                            setProgress(progress + factor);
                        }
                        if (getVisibility() == VISIBLE) {
                            postDelayed(this, 16);
                        }
                    } else {
                        // Hiding goes through the else branch below, which cancels the loop and
                        // resets progress to 0.
                        setVisibility(GONE);
                    }
                }
            });
        } else {
            removeCallbacks(animator);
            setProgress(0);
        }
    }
}
