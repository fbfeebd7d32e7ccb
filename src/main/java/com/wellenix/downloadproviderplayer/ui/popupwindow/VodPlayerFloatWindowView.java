package com.wellenix.downloadproviderplayer.ui.popupwindow;

import android.content.Context;
import android.widget.FrameLayout;

public class VodPlayerFloatWindowView extends FrameLayout {
    public VodPlayerFloatWindowView(Context context) {
        super(context);
    }

    public interface ClickListener {
    }
}
