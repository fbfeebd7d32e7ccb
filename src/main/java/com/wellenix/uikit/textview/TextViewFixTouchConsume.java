/*
 * TextView that draws links and their highlight in the disabled text colour and ignores scrollTo.
 * It also reports touches as unconsumed until a click listener is set, so the parent can handle
 * them.
 */
package com.wellenix.uikit.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.wellenix.uikit.R;

import app.resource2.ResourceUtilsKt;

public class TextViewFixTouchConsume extends AppCompatTextView {
    /**
     * Initialised after super() returns, so getContext() is valid, and before the constructor
     * bodies apply the colour.
     */
    public final int disabledTextColor = ResourceUtilsKt.getColor(getContext(), R.color.ui_text_disable);
    public boolean passTouchThrough = true;

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLinkTextColor(disabledTextColor);
        setHighlightColor(disabledTextColor);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLinkTextColor(disabledTextColor);
        setHighlightColor(disabledTextColor);
    }

    // scroll requests are ignored
    @Override
    public void scrollTo(int x, int y) {
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    // without a click listener the touch is reported as not consumed
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchConsumed = super.onTouchEvent(event);
        // super still runs first, so link and selection handling see the event; only the return
        // value is replaced.
        if (passTouchThrough) {
            isTouchConsumed = false;
        }

        return isTouchConsumed;
    }

    @Override
    public void setOnClickListener(@Nullable final View.OnClickListener listener) {
        // Any call, including one with null, makes onTouchEvent return super's result from then
        // on.
        passTouchThrough = false;

        super.setOnClickListener(listener);
    }

}
