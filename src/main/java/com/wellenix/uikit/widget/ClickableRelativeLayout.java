package com.wellenix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.ui2.ClickableGestureListener;

public class ClickableRelativeLayout extends RelativeLayout {
    public ClickableRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is clickable, so it keeps receiving the touch stream even where no child
        // takes it.
        setClickable(true);
    }

    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already set
     * here.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext(), new ClickableGestureListener(this));
    public GestureDetector.SimpleOnGestureListener gestureListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event routed through this layout, including those bound for
        // children. Default interception is kept, so children still get their touches.
        gestureDetector.onTouchEvent(ev);

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once this layout holds the stream, later events skip onInterceptTouchEvent. The down
        // event has already passed through it, so only the rest is given to the detector here.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureListener = listener;
    }
}
