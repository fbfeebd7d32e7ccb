/*
 * ViewPager whose paging can be switched off: while canScroll is false, it neither takes touches
 * from its children nor turns them into swipes.
 */
package com.solvetia.mobile.search.website.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CollectionAndHistoryViewPager extends ViewPager {
    /**
     * Read on every touch event, so a change takes effect on the next event.
     */
    public boolean canScroll = true;

    public CollectionAndHistoryViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
                // If the parent's interception throws, the exception is swallowed and treated as
                // not intercepting, so the child keeps the gesture.
                try {
                   return super.onInterceptTouchEvent(ev);
                } catch (Exception e) {
                   return false;
                }
        }
        return false;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        // Returning true while locked consumes the event without moving the pager.
        return true;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setCanScroll(Boolean canScroll){
        this.canScroll = canScroll;
    }
}
