// Stand-in for ShadowLayout (com.lihang), which no registry here serves: a FrameLayout that keeps
// room around its content for a shadow of the given size and draws it as a plain soft border.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shadowLimit;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setColor(Color.argb(0x22, 0, 0, 0));
    }

    /** Sets the shadow's size in pixels; the content moves in by as much on each side. */
    public void setShadowLimit(int limit) {
        shadowLimit = limit;
        setPadding(limit, limit, limit, limit);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowLimit > 0) {
            float r = shadowLimit;
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        }
        super.onDraw(canvas);
    }
}
