/*
 * Shows a dismissible notification strip inside a parent ViewGroup. There is at most one strip per
 * key, because show looks it up by a tag built from the key. A new strip is added and animated in
 * with start, while an existing one is rebound in place. bind stores the end animation and the
 * result callback and can schedule a timeout. A tap, the timeout or dismissByTag leads to dismiss,
 * which reports to the callback and then plays the end animation before the strip is removed.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellenix.browser.R;
import com.wellenix.service.IOpResult;

import app.task4.ViewUtils;

public class XLBrowserNotificationBar extends FrameLayout implements Runnable, View.OnClickListener {
    public TextView contentText;
    public TextView buttonText;
    public View closeView;
    public Animation currentAnimation;

    public IOpResult resultCallback;

    public XLBrowserNotificationBar(@NonNull Context context) {
        super(context);
    }

    public XLBrowserNotificationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XLBrowserNotificationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void show(ViewGroup parent, int options, String key, String content, String button, long timeout, Animation start, Animation end, IOpResult callback) {
        // A reused strip gets new content and a new callback but no start animation. A callback
        // still held from an earlier bind is replaced without being notified.
        XLBrowserNotificationBar bar = parent.findViewWithTag("XLBrowserNotificationBar#" + key);
        if (bar != null) {
            bar.bind(options, content, button, timeout, end, callback);
        } else {
            bar = new XLBrowserNotificationBar(parent.getContext());
            parent.addView(bar, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            bar.setTag("XLBrowserNotificationBar#" + key);
            bar.bind(options, content, button, timeout, end, callback);
            bar.startAnimation(start);
        }
    }

    public static void dismissByTag(ViewGroup parent, String key) {
        XLBrowserNotificationBar bar = parent.findViewWithTag("XLBrowserNotificationBar#" + key);
        if (bar != null) {
            bar.dismiss();
        }
    }

    /**
     * Reports -2 "Cancel" first. After onClick has already reported, the callback is null and
     * nothing more is sent. When an end animation is set, removal waits until that animation ends.
     */
    public final void dismiss() {
        notifyResult(-2, "Cancel", false);
        if (currentAnimation != null) {
            currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewUtils.removeFromParent(XLBrowserNotificationBar.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // clearAnimation stops anything still running before the end animation starts.
            clearAnimation();
            startAnimation(currentAnimation);
        } else {
            ViewUtils.removeFromParent(this);
        }
    }

    /**
     * Calls the callback at most once per bind, because it is cleared after the call. An exception
     * from the callback is printed and does not stop the dismissal.
     */
    public final void notifyResult(int res, String msg, boolean button) {
        if (resultCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("button", button);
            try {
                resultCallback.onResult(res, msg, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            resultCallback = null;
        }
    }

    // options: bit 1 shows the close button, bit 2 disables clicks on the bar itself
    public void bind(int options, String content, String showButton, long timeout, Animation end, IOpResult callback) {
        // Cancels any pending timeout. If the end animation from an earlier dismiss is still
        // playing, its listener is detached and the animation stopped, so a strip that was leaving
        // stays attached.
        removeCallbacks(this);
        if (currentAnimation != null && getAnimation() == currentAnimation) {
            currentAnimation.setAnimationListener(null);
            clearAnimation();
        }
        // A timeout of 0 or less means the strip is never dismissed automatically.
        if (timeout > 0) {
            postDelayed(this, timeout);
        }
        resultCallback = callback;
        currentAnimation = end;
        // Child views are inflated lazily on the first bind, because none of the constructors
        // inflate them.
        if (contentText == null) {
            XLBrowserNotificationBar.inflate(getContext(), R.layout.layout_browser_notification_bar, this);
            contentText = findViewById(R.id.content);
            buttonText = findViewById(R.id.button);
            buttonText.setOnClickListener(this);
            closeView = findViewById(R.id.close);
            closeView.setOnClickListener(this);
        }
        if ((options & 2) != 0) {
            setOnClickListener(null);
        } else {
            setOnClickListener(this);
        }
        if ((options & 1) != 0) {
            closeView.setVisibility(VISIBLE);
        } else {
            closeView.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(showButton)) {
            buttonText.setText(showButton);
            buttonText.setVisibility(View.VISIBLE);
        } else {
            buttonText.setVisibility(View.GONE);
        }
        contentText.setText(content);
    }

    @Override
    public void onClick(View view) {
        // The close view reports -1 "Close". The button and the strip body both report 0, with the
        // button flag true only for the button.
        int id = view.getId();
        if (id == R.id.close) {
            notifyResult(-1, "Close", false);
        } else {
            notifyResult(0, "", id == R.id.button);
        }
        dismiss();
    }

    /**
     * Runs as the timeout posted in bind.
     */
    @Override
    public void run() {
        dismiss();
    }
}
