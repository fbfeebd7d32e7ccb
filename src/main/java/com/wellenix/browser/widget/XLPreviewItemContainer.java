/*
 * A FrameLayout whose subtree takes no touch input: dispatchTouchEvent returns false for every
 * event, so no child receives touches and the event stays unconsumed for the parent to handle.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class XLPreviewItemContainer extends FrameLayout {
    public XLPreviewItemContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XLPreviewItemContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getChildCount() > 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int sw = dm.widthPixels;
            int sh = dm.heightPixels;
        }
    }

    /**
     * Returning false on ACTION_DOWN also means the framework does not pick this view as the
     * target for the rest of that gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
