/*
 * On API 26 and later, scrolls overflowing text with its own Scroller. onTextChanged starts a run
 * when autoMarquee is set and the text is wider than the content area; computeScroll either
 * restarts finished runs from the right edge or stops after one; stopMarquee snaps back to the
 * start. Below API 26 the view leaves scrolling to the platform: it reports focus permanently,
 * ignores focus losses and posts a MarqueeStartTask once. running, scrollOffset and textWidth are
 * shared by the start, restart and stop paths.
 */
package com.wellenix.uikit.textview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AppLogger;

import app.marquee.MarqueeStartTask;

public class MarqueeTextView extends AppCompatTextView {

    public enum ScrollMode {forver,once}

    public Scroller scroller;
    /**
     * 滚动一周需要的时间
     */
    public int duration = 3000;
    /**
     * 当前的位置
     */
    public int scrollOffset = 0;
    /**
     * 是否在滚动中
     */
    public boolean running = false;

    public ScrollMode scrollMode = ScrollMode.forver;

    public boolean autoMarquee = false;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isMarqueeSupported()) {
            // Ellipsizing is removed so the whole line is laid out and can be scrolled rather than
            // cut.
            setEllipsize(null);
        }
    }

    public void setAutoMarquee(boolean autoMarquee) {
        this.autoMarquee = autoMarquee;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    @Override
    public boolean isFocused() {
        // Below API 26 this always reports focus, so the view is treated as focused wherever
        // isFocused is consulted.
        if (isMarqueeSupported()) {
            return super.isFocused();
        } else {
            return true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (isMarqueeSupported()) {
            // On API 26 and later the window is always reported as focused; below that only gains
            // are forwarded and losses are dropped.
            super.onWindowFocusChanged(true);
        } else {
            if (hasWindowFocus) {
                super.onWindowFocusChanged(true);
            }
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (isMarqueeSupported()) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        } else {
            if (focused) {
                super.onFocusChanged(true, direction, previouslyFocusedRect);
            }
        }
    }

    public final boolean isMarqueeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public final boolean isTextOverflowing() {
        String text = getText().toString();
        TextPaint paint = getPaint();
        float textWidth = paint.measureText(text);
        int availableWidth = getAvailableWidth();
        // Example: 500 px of text in a 400 px view with 20 px padding on each side gives 500 >
        // 360, so the text overflows.
        return textWidth > availableWidth;
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (isMarqueeSupported()) {
            if (text.length() <= 0) {
                stopMarquee();
            } else if (!running) {
                // Starts only after layout, when the width is above 0. A text change during an
                // active run leaves that run and its textWidth unchanged.
                if (autoMarquee && getWidth() > 0 && isTextOverflowing()) {
                    if (isMarqueeSupported() && !running) {
                        TextPaint textPaint = getPaint();
                        Rect bounds = new Rect();
                        String text1 = getText().toString();
                        textPaint.getTextBounds(text1, 0, text1.length(), bounds);
                        // The bounds width is the scroll length of one pass and the divisor in
                        // startMarquee, so a zero width skips starting.
                        textWidth = bounds.width();
                        if (textWidth > 0) {
                            scrollOffset = 0;
                            running = true;
                            startMarquee();
                        }
                    }
                } else {
                    stopMarquee();
                }
            }
        } else {
            if (autoMarquee && isTextOverflowing()) {
                if (!isMarqueeSupported()) {
                    if (!isMarqueeSupported()) {
                        setEllipsize(null);
                    }
                    // autoMarquee is cleared so the start task is posted only for the first
                    // overflowing text change.
                    autoMarquee = false;
                    postDelayed(new MarqueeStartTask(this), 0);
                }
            } else {
                if (!isMarqueeSupported()) {
                    setEllipsize(null);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isMarqueeSupported()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Below API 26 the view pins itself to its current size and drops any LinearLayout
            // weight, so later text changes do not resize it.
            layoutParams.width = w;
            layoutParams.height = h;
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).weight = 0;
            }
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!isMarqueeSupported()) {
            return;
        }
        if (scroller == null) {
            return;
        }
        // A finished scroller while running means a pass has ended; checking running keeps a
        // stopped marquee from restarting.
        if (scroller.isFinished() && running) {
            if (scrollMode == ScrollMode.once) {
                stopMarquee();
            } else {
                // Restarts at x = -width, so the text enters from just past the right edge.
                scrollOffset = -getWidth();
                startMarquee();
            }
        }
    }

    /**
     * Width of the text bounds captured when a run starts; restarts reuse it until the next start.
     */
    public int textWidth = 0;

    public final void startMarquee() {
        if (!isMarqueeSupported()) {
            return;
        }
        if (!running) {
            return;
        }
        // Lets the line extend past the view width instead of wrapping.
        setHorizontallyScrolling(true);
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        int distance = textWidth - scrollOffset;
        // Duration scales so that every textWidth pixels take duration ms. With textWidth 600 and
        // width 300, the first pass (offset 0, distance 600) takes 3000 ms, and restarts (offset
        // -300, distance 900) take 4500 ms.
        int scrollDuration = Double.valueOf(duration * distance * 1.0 / textWidth).intValue();
        scroller.startScroll(scrollOffset, 0, distance, 0, scrollDuration);
        AppLogger.log("marquee", "curPosition =" + scrollOffset + " ,width=" + getWidth() + " ,distance=" + distance + " ,duration=" + scrollDuration);
        invalidate();
    }


    public final void stopMarquee() {
        if (!isMarqueeSupported()) {
            return;
        }
        if (scroller == null) {
            return;
        }
        if (!running) {
            return;
        }
        // running is cleared first so computeScroll does not restart; the zero-length scroll moves
        // the scroller to 0 at once.
        running = false;
        scrollOffset = 0;
        scroller.startScroll(0, 0, 0, 0, 0);
    }
}
