/*
 * View that takes the width it is offered and a height equal to the system status bar height. It
 * looks the dimension up first as the public android dimen resource. If that lookup returns no id,
 * it reads the id from the internal R$dimen class by reflection.
 */
package com.wellenix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class StatusBarCompat extends View {

    public StatusBarCompat(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarCompat(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;
        Context context = getContext();
        int result = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (result <= 0) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Field field = clazz.getDeclaredField("status_bar_height");
                field.setAccessible(true);
                // Any failure here is printed and leaves result at 0, so the view is measured with
                // height 0.
                result = (int) field.get(null);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (result > 0) {
            height = context.getResources().getDimensionPixelSize(result);
        }
        setMeasuredDimension(width, height);


    }
}
