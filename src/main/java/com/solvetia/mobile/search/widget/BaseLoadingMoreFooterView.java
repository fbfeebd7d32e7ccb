/*
 * Abstract LinearLayout for the footer shown while more results load; subclasses decide how a
 * background color and an integer state are drawn.
 */
package com.solvetia.mobile.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * description： 查询更多结果的View
 */

public abstract class BaseLoadingMoreFooterView extends LinearLayout {

    public BaseLoadingMoreFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadingMoreFooterView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setLoadingBackgroundColor(int color);

    /**
     * The meaning of each state value is left to subclasses.
     */
    public abstract void setState(int state);

}
