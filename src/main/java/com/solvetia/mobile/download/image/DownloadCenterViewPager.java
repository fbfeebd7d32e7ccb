/*
 * ViewPager whose swiping can be switched off with setCanScroll, and which records whether a down
 * or up touch has been seen.
 */
package com.solvetia.mobile.download.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DownloadCenterViewPager extends ViewPager {
    public boolean mCanScroll = true;
    /**
     * Set true on ACTION_DOWN or ACTION_UP and never cleared in this class.
     */
    public boolean tapped;

    public DownloadCenterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With mCanScroll false, both touch methods return false, so the pager neither
            // intercepts nor handles drags. An IllegalArgumentException from the base handling is
            // logged and the event is reported unhandled.
            if (mCanScroll) {
                return super.onInterceptTouchEvent(ev);
            }
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                tapped = true;
            }
            if (mCanScroll) {
                return super.onTouchEvent(ev);
            }
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
