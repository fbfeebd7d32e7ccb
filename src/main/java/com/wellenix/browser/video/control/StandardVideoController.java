package com.wellenix.browser.video.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The page video's controller: a tap on the video shows or hides the controls, unless locked. */
public class StandardVideoController extends BaseVideoController {

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !isLocked()) {
            toggleControls();
        }
        return true;
    }
}
