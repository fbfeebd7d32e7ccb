package com.wellenix.downloadproviderplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerGestureCenterPopView extends FrameLayout {
    public PlayerGestureCenterPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
