package com.wellenix.downloadproviderplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerTopStatusBarView extends FrameLayout {
    public PlayerTopStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
