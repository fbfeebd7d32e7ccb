/*
 * Shows frontText followed by one to three dots. DotAnimationHandler rebuilds the text on each
 * tick and reposts itself every 250 ms. The loop therefore starts when a message with its code
 * reaches dotHandler, and it ends once the view has been collected.
 */
package com.wellenix.uikit.textview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class AnimationDot extends TextView {
    public Handler dotHandler;
    public String frontText = "";//存放文字信息
    public int dotCount = 0;

    /**
     * Static and holding the view weakly, so queued messages do not keep the view alive; once the
     * view is gone, handleMessage returns without reposting and the loop ends.
     */
    public static class DotAnimationHandler extends Handler {
        public WeakReference<AnimationDot> dotRef;

        public DotAnimationHandler(AnimationDot animationDot) {
            dotRef = new WeakReference<>(animationDot);
        }

        @Override
        public void handleMessage(Message msg) {
            AnimationDot dot = this.dotRef.get();
            if (dot == null) {
                return;
            }
            if (msg.what == 506428) {
                String text = dot.frontText;
                // Counts cycle 1, 2, 3, 1: from 3 the increment gives 4, which wraps to 1, so a
                // prefix "Wait" shows "Wait.", "Wait..", "Wait...", then "Wait." again.
                dot.dotCount++;
                if (dot.dotCount > 3) {
                    dot.dotCount = 1;
                } else if (dot.dotCount < 1) {
                    dot.dotCount = 3;
                }
                for (int i = 1; i <= dot.dotCount; i++) {
                    text = text + ".";
                }
                dot.setText(text);
                sendEmptyMessageDelayed(506428, 250);
            }
        }
    }

    public AnimationDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (dotHandler == null) {
            dotHandler = new DotAnimationHandler(this);
        }
    }

    public AnimationDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (dotHandler == null) {
            dotHandler = new DotAnimationHandler(this);
        }
    }

    public void setFrontText(String text) {
        // A null prefix is ignored and the previous one stays.
        if (text != null) {
            frontText = text;
        }
    }
}
