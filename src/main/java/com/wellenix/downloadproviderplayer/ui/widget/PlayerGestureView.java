package com.wellenix.downloadproviderplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerGestureView extends FrameLayout {
    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnGestureListener {
    }

    public interface GestureListener {
    }
}
