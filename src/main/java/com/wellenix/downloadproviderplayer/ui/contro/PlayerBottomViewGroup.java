package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.util.AttributeSet;

public class PlayerBottomViewGroup extends PlayerConstraintLayoutBase {
    public PlayerBottomViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface BottomVisibilityListener {
    }
}
