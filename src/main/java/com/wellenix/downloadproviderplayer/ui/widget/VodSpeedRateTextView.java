package com.wellenix.downloadproviderplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VodSpeedRateTextView extends FrameLayout {
    public VodSpeedRateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
