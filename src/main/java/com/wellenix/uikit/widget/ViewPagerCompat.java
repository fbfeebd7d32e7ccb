/*
 * ViewPager that can turn off swiping, use its own scroll duration and easing, and catch
 * exceptions thrown while intercepting touches or removing views. The constructor swaps
 * ViewPager's private mScroller for a DurationScroller by reflection. That scroller uses a fixed
 * duration when one is set. Its ViewPagerScrollInterpolator reads scrollInterpolator on every
 * frame, so both settings can change after construction.
 */
package com.wellenix.uikit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerCompat extends ViewPager {

    public boolean scrollDisabled;

    public Interpolator scrollInterpolator;

    public DurationScroller scroller;

    /**
     * If mScroller can't be found or set, the trace is printed and the pager keeps its own
     * scroller.
     */
    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller = new DurationScroller(context));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent leaves touches to the child pages, so the pager
        // neither drags nor flings.
        if (scrollDisabled) {
            return false;
        }
        // An exception from the base handler is caught and treated as not intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable t) {
            logViewError("onInterceptTouchEvent");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Each remove override catches any exception from the base call and prints it instead of
     * letting it propagate; removeViewsInLayout skips the id lookup.
     */
    @Override
    public void removeView(View view) {
        try {
            super.removeView(view);
        } catch (Throwable t) {
            logViewError("removeView");
            t.printStackTrace();
        }
    }

    @Override
    public void removeViewAt(int index) {
        try {
            super.removeViewAt(index);
        } catch (Throwable t) {
            logViewError("removeViewAt");
            t.printStackTrace();
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        try {
            super.removeViewInLayout(view);
        } catch (Throwable t) {
            logViewError("removeViewInLayout");
            t.printStackTrace();
        }
    }

    @Override
    public void removeViews(int start, int count) {
        try {
            super.removeViews(start, count);
        } catch (Throwable t) {
            logViewError("removeViews");
            t.printStackTrace();
        }
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        try {
            super.removeViewsInLayout(start, count);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void logViewError(String msg) {
        // resolves a readable id for this view; the result is not reported anywhere
        String id;
        try {
            id = getResources().getResourceName(getId());
        } catch (Resources.NotFoundException e) {
            // Used when the id has no resource name, e.g. an id of -1 gives "ffffffff".
            id = Integer.toHexString(getId());
        }
    }

    public void setDisableScroll(boolean disabled) {
        scrollDisabled = disabled;
    }

    /**
     * Applies to each scroll started afterward; 0 or less goes back to the duration ViewPager
     * passes, or 250 ms when it passes none.
     */
    public void setDuration(int duration) {
        scroller.duration = duration;
    }

    /**
     * Read by the scroller's interpolator on every frame, so a change applies from the next frame;
     * null restores the built-in ease-out.
     */
    public void setInterpolator(Interpolator interpolator) {
        scrollInterpolator = interpolator;
    }

    public class DurationScroller extends Scroller {

        public int duration;

        public DurationScroller(Context context) {
            super(context, new ViewPagerScrollInterpolator(ViewPagerCompat.this));
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A positive fixed duration replaces the one ViewPager asks for.
            super.startScroll(startX, startY, dx, dy, this.duration <= 0 ? duration : this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration <= 0 ? 250 : duration);
        }
    }


}
