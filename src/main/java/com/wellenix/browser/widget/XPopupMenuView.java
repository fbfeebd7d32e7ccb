/*
 * A FrameLayout that acts as a drop-down trigger: clicking it opens the XPopupMenu held in its
 * menu field just below itself, using its on-screen position.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class XPopupMenuView extends FrameLayout implements View.OnClickListener {

    /**
     * Set by the caller. While it is null or has no rows, clicks do nothing.
     */
    public XPopupMenu menu;

    public XPopupMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public XPopupMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only delegates, so touch handling is the same as in FrameLayout.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if(menu != null && menu.adapter.getItemCount() > 0){
            int x[] = {0, 0};
            getLocationOnScreen(x);
            // The menu's top-left corner goes to the view's screen x and its screen y plus its
            // measured height, which is the view's bottom-left corner.
            menu.show(this, x[0], x[1] + getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
        }
    }
}
