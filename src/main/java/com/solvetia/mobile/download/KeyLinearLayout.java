/*
 * LinearLayout that lets an optional OnKeyListener see every key event before normal dispatch, and
 * logs each touch it handles.
 */
package com.solvetia.mobile.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.util.AppLogger;

public class KeyLinearLayout extends LinearLayout {

    public KeyLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true return from the interceptor consumes the event, so children and the default
        // handling never receive it; with no interceptor, dispatch is unchanged.
        if (keyInterceptor != null ? keyInterceptor.onKey(this, event.getKeyCode(), event) : false) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        AppLogger.target.d("onTouchEvent", "onTouchEvent---");
        return super.onTouchEvent(paramMotionEvent);
    }


    public OnKeyListener keyInterceptor = null;


    public void setKeyInterceptor(OnKeyListener keyInterceptor) {
        this.keyInterceptor = keyInterceptor;
    }
}
