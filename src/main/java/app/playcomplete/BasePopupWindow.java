/*
 * Bases player menu popups on PopupWindow, sizing and animating them by orientation at show time
 * and wrapping dismissal in a before/after callback pair. Callers set the content view, may adjust
 * width, fullScreen or animated, and then show through showAdaptive or showAtLocation. Both go
 * through showInternal, which checks the context and anchor, calls applySize, and shows the popup
 * with an optional focus workaround. The real PopupWindow dismiss listener is installed once in an
 * instance initializer, so setOnDismissListener only stores a listener that the wrapper calls
 * between onBeforeDismiss and a delayed onAfterDismiss.
 */
package app.playcomplete;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import app.overlay.ActivityHelper;
import app.resource2.NotchScreenUtil;
import app.task4.ViewUtils;
import app.util.AppLogger;
import app.util.ScreenUtil;

import com.wellenix.uikit.R;

public class BasePopupWindow extends PopupWindow {
    /**
     * When true, each sizing pass also sets an animation style chosen by orientation.
     */
    public boolean animated = true;
    public PopupWindow.OnDismissListener dismissListener;
    /**
     * When false, showInternal shows the popup directly, without the focus and immersive-flag
     * sequence.
     */
    public boolean focusFix = true;
    public boolean fullScreen = false;
    /**
     * Main-looper handler that runs the delayed onAfterDismiss.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public DismissCallback listener;
    public Context context;
    public String tag = BasePopupWindow.class.getSimpleName();
    /**
     * Landscape width in pixels; 0 means the dp320 dimension is used instead.
     */
    public int width = 0;

    public interface DismissCallback {
        void onAfterDismiss();

        void onBeforeDismiss();
    }

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    {
        // Installed on the superclass because the setOnDismissListener override below no longer
        // reaches PopupWindow. The listeners are read when dismissal happens, so ones set after
        // construction still run.
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DismissCallback dismissCallback = BasePopupWindow.this.listener;
                if (dismissCallback != null) {
                    dismissCallback.onBeforeDismiss();
                }
                PopupWindow.OnDismissListener onDismissListener = BasePopupWindow.this.dismissListener;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                BasePopupWindow basePopupWindow = BasePopupWindow.this;
                // onAfterDismiss waits for the integer resource duration of the menu's in/out
                // animation. The listener is read again when the delay ends, so clearing it in the
                // meantime skips the call.
                basePopupWindow.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DismissCallback dismissCallback2 = BasePopupWindow.this.listener;
                        if (dismissCallback2 != null) {
                            dismissCallback2.onAfterDismiss();
                        }
                    }
                }, basePopupWindow.context.getResources().getInteger(R.integer.vod_player_control_menu_right_in_out_duration));
            }
        });
    }

    @CallSuper
    public void applySize(View contentView) {
        // getContentView() is used below, so setContentView must have run before this. A width or
        // height of -1 is MATCH_PARENT.
        Activity activityOrNull = ActivityHelper.getActivity(contentView.getContext());
        if (ScreenUtil.isLandscape(activityOrNull)) {
            if (!this.fullScreen) {
                int i = this.width;
                if (i == 0) {
                    i = this.context.getResources().getDimensionPixelSize(R.dimen.dp320);
                }
                setWidth(i);
                setHeight(-1);
                getContentView().setBackground(new ColorDrawable(ContextCompat.getColor(getContentView().getContext(), R.color.ui_black_80)));
            } else {
                setWidth(-1);
                setHeight(-1);
            }
            if (this.animated) {
                setAnimationStyle(R.style.vod_player_menu_anim);
            }
        } else {
            if (this.fullScreen) {
                setWidth(-1);
                setHeight(-1);
            } else {
                // Portrait without full screen gives a bottom sheet as wide as the screen and
                // dp375 tall, with the top-corner background.
                int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.dp375);
                setWidth(-1);
                setHeight(dimensionPixelSize);
                getContentView().setBackgroundResource(R.drawable.solid_black80_topcorner_16);
            }
            if (this.animated) {
                setAnimationStyle(R.style.vod_player_menu_anim1);
            }
        }
    }

    /**
     * Converts a dimension resource to pixels; it takes effect the next time applySize runs in
     * landscape.
     */
    public void setWidthRes(@DimenRes int resId) {
        this.width = this.context.getResources().getDimensionPixelSize(resId);
    }

    @CallSuper
    public void showAdaptive(View anchor) {
        boolean isLandscape = ScreenUtil.isLandscape(ActivityHelper.getActivity(anchor.getContext()));
        AppLogger.instance.debug(this.tag, "show landscape:" + isLandscape);
        if (isLandscape) {
            // GravityCompat.END places the panel at the side in landscape; 80 is Gravity.BOTTOM
            // for portrait.
            showInternal(anchor, GravityCompat.END, 0, 0, true);
        } else {
            showInternal(anchor, 80, 0, 0, true);
        }
    }

    public void showInternal(View anchor, int gravity, int x, int y, boolean flag) {
        Context context = this.context;
        // Returns without showing when the context or anchor is null or the activity is already
        // destroyed.
        if (context == null || anchor == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (ViewUtils.isActivityDestroyed(activity)) {
                return;
            }
        }
        applySize(anchor);
        // The popup is shown directly, and flag is ignored, in three cases: the fix is turned off,
        // a notched screen is showing at the bottom, or the device is on API 24.
        if (!this.focusFix || (NotchScreenUtil.hasNotch(this.context) && 80 == gravity)) {
            super.showAtLocation(anchor, gravity, x, y);
        } else if (Build.VERSION.SDK_INT == 24) {
            super.showAtLocation(anchor, gravity, x, y);
        } else {
            // Shows the popup while it is not focusable, applies the immersive flags to its
            // content view if flag is set, then restores focusability. update() after each change
            // pushes it to the window.
            setFocusable(false);
            update();
            super.showAtLocation(anchor, gravity, x, y);
            if (flag) {
                NotchScreenUtil.setImmersiveFlags(getContentView());
            }
            setFocusable(true);
            update();
        }
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Defaults set here are replaced by applySize at show time; unlike applySize, this ignores
        // the width field and the orientation.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        if (!this.fullScreen) {
            setWidth(this.context.getResources().getDimensionPixelSize(R.dimen.dp320));
            setHeight(-1);
        } else {
            setWidth(-1);
            setHeight(-1);
        }
        if (this.animated) {
            setAnimationStyle(R.style.vod_player_menu_anim);
        }
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        // Stores the listener for the wrapper installed in the initializer instead of replacing
        // it, so the before and after callbacks keep running.
        this.dismissListener = dismissListener;
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        // Routes outside calls through the checks and sizing in showInternal. That method calls
        // super.showAtLocation, so this override is not entered again.
        showInternal(anchor, gravity, x, y, true);
    }
}
