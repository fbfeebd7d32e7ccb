/*
 * Dialog base that holds its creating Context weakly and lets show and dismiss bail out when that
 * Activity is finishing, destroyed or windowless. Every constructor routes the context through
 * setContext, so these checks apply whichever constructor is used. onCreate styles the navigation
 * bar and the background dim, and exceptions from the framework's show or dismiss are printed and
 * swallowed instead of reaching the caller.
 */
package com.wellenix.uikit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wellenix.uikit.R;

import java.lang.ref.WeakReference;

public class XLBaseDialog extends Dialog {

    public XLBaseDialog(Context context) {
        super(context);
        setContext(context);
    }

    public XLBaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContext(context);
    }

    public XLBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContext(context);
    }

    public Object mTag;
    public WeakReference<Context> mCtx;
    /**
     * Held weakly so the dialog does not keep the context alive; the owner Activity is set only
     * when the context is an Activity.
     */
    private void setContext(final Context ctx) {
        mCtx = new WeakReference<>(ctx);
        if (ctx instanceof Activity) {
            setOwnerActivity((Activity) ctx);
        }
    }

    public Object getTag() {
        return mTag;
    }
    public void setTag(Object tag) {
        mTag= tag;
    }

    /**
     * A touch counts as outside only when it lies beyond the decor view by more than the window
     * touch slop; with a slop of 16 and a decor width of 300, x = 310 is inside and x = 317 is
     * outside.
     */
    public boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = getWindow().getDecorView();
        return  (x < -slop) || (y < -slop)
                || (x > (decor.getWidth() + slop))
                || (y > (decor.getHeight() + slop));
    }

    @Override
    public void dismiss() {
        // Does nothing when the reference field is null. If the held context is an Activity that
        // is finishing or destroyed, the dismiss is skipped entirely; for any other context,
        // including one already collected, it runs only while the dialog is showing.
        if (mCtx == null) {
            return;
        }
        if (mCtx.get() instanceof Activity) {
            Activity activity = ((Activity) mCtx.get());
            boolean mIsDestroyed = activity.isFinishing()
                    || activity.isDestroyed();
            if (!mIsDestroyed) {
                try {
                    super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(isShowing()){
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //适配虚拟导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setNavigationBarDividerColor(getContext().getColor(R.color.ui_status_bar_color));
        }
        getWindow().setNavigationBarColor(getContext().getResources().getColor(R.color.ui_status_bar_color, null));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.24f;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void show() {
        if (mCtx == null) {
            return;
        }

        // The Activity in the weak reference wins, and the owner Activity is the fallback once
        // that reference is cleared; a non-Activity context skips both checks and shows directly.
        Context checkContext = getOwnerActivity();
        if (mCtx.get() instanceof Activity) {
            checkContext = (mCtx.get());
        }

        if (checkContext instanceof Activity) {
            Activity activity = ((Activity) checkContext);
            if (activity.isFinishing()) {
                return;
            }

            if (activity.getWindow() == null) {
                return;
            }
        }

        try {
            super.show();
        } catch (Exception e) {
            // If showing fails, a dismiss is attempted as well, and its own failure is also just
            // printed.
            e.printStackTrace();
            try {
                super.dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    //上下4个边填充为0防止出现缝隙
    public void setPaddingLayout(){
        Window window = getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            decorView.setPadding(0,0,0,0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
