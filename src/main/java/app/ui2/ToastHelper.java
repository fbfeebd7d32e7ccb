/*
 * Shows short text messages in a custom toast layout. Calls arrive through showToastWithParams,
 * which moves them onto the main thread before ToastDisplay.showMessage runs. showMessage drops a
 * repeat of the last text shown within 2500 ms. Otherwise it asks createToastView for a configured
 * and already shown Toast, then fills its text and sizes. ToastDisplay keeps one shared Toast and
 * the last text and time in static fields.
 */
package app.ui2;

import android.content.res.Configuration;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import app.context.AppContext;
import app.util.AppLogger;
import app.util.ScreenUtil;
import app.util.ToastCompat;
import app.util2.MainHandler;

import com.android.billingclient.api.DataAndContextHelpers;
import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.uikit.R;

import java.lang.reflect.Field;

public class ToastHelper {

    /**
     * Both entry points behave the same: bottom gravity, LENGTH_LONG, and maxline 0, which
     * showMessage turns into a two-line limit.
     */
    public static void showToast(CharSequence text) {
        showToastWithParams(text, 0, Gravity.BOTTOM,
                Toast.LENGTH_LONG);
    }

    public static void showLongToast(CharSequence text) {
        showToastWithParams(text, 0, Gravity.BOTTOM,
                Toast.LENGTH_LONG);
    }

    public static void showToastWithParams(final CharSequence text, final int maxline, final int gravity, final int duration) {
        // The toast view is inflated and changed inside showMessage, so off-main-thread callers
        // have that work posted to the main handler.
        if (MainHandler.isMainThread()) {
            ToastDisplay.showMessage(text, maxline, gravity, duration);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ToastDisplay.showMessage(text, maxline, gravity, duration);
                }
            };
            MainHandler.handler.post(runnable);
        }
    }

    /**
     * Its static fields are shared by all callers and are changed in showMessage and
     * createToastView.
     */
    public static class ToastDisplay {
        public static Toast toast;
        public static CharSequence lastText = "";
        public static long lastToastTime;

        /**
         * Reads a declared field by reflection on the object's own class only; any failure,
         * including a missing field, yields null.
         */
        public static Object getPrivateField(Object obj, String name) {
            try {
                Field f = obj.getClass().getDeclaredField(name);
                f.setAccessible(true);
                return f.get(obj);
            } catch (Exception e) {
                return null;
            }
        }

        /*
        获取toastView
         */
        public static View createToastView(int gravity, int duration, @LayoutRes int toastViewLayout) {
            View toastView = LayoutInflater.from(AppContext.context).inflate(toastViewLayout, null);

            String tip = "sBasicToast  " + toast;
            AppLogger.logger.d("XLToast", tip);
            // From Android P on, the previous toast is cancelled and a fresh one is made on each
            // call. Below P, one toast is made once and reused. Each new toast goes through
            // ToastCompat.hook.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(AppContext.context);
                ToastCompat.hook(toast);
            } else if (toast == null) {
                toast = new Toast(AppContext.context);
                ToastCompat.hook(toast);
            }
            toast.setView(toastView);
            int offsetY = 0;
            int offsetX = 0;
            // For CENTER, Y comes from the screen width and X from the navigation bar height. For
            // BOTTOM, Y is toast_offset_y times -2. Other gravities keep both at 0.
            if (gravity == Gravity.CENTER) {
                offsetY = ScreenUtil.getScreenWidth();
                offsetX = ScreenUtil.getNavigationBarHeight();
            } else if (gravity == Gravity.BOTTOM) {
                offsetY = AppContext.getResources().getDimensionPixelOffset(R.dimen.toast_offset_y) * -2;
                offsetX = ScreenUtil.getNavigationBarHeight();
            }
            // In portrait the X offset is always dropped. For BOTTOM with toast_offset_y 40 px,
            // offsetY is -80, giving yOffset 40. In landscape with a 96 px bar, xOffset is 48.
            if (AppContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                offsetX = 0;
            }
            toast.setGravity(gravity, offsetX / 2, -offsetY / 2);
            toast.setDuration(duration);

            // Window animations are set through the toast's private mTN.mParams. If either field
            // cannot be read, the step is skipped silently.
            if (toast.getView() != null) {
                try {
                    Object mTN;
                    mTN = getPrivateField(toast, "mTN");
                    if (mTN != null) {
                        Object mParams = getPrivateField(mTN, "mParams");
                        if (mParams instanceof WindowManager.LayoutParams) {
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                            params.windowAnimations = R.style.AnimationToast;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failing show() is logged and swallowed, so callers never see the exception.
                try {
                    toast.show();
                } catch (Exception e) {
                    String e_str = e.getMessage();
                    AppLogger.logger.d("XLToast", e_str);
                    e.printStackTrace();
                }
            }

            // The view is returned even if show() failed; showMessage then sets text and sizes on
            // it after show() has been called.
            return toastView;
        }

        public static void showMessage(CharSequence message, int maxline, int gravity, int duration) {
            long newTs = System.currentTimeMillis();
            String tip = "message  " + message + "  sLastText  " + lastText + "  newTs  " + newTs + "  sLastTs  " + lastToastTime + "  newTs - sLastTs " + (newTs - lastToastTime);
            AppLogger.logger.d("XLToast", tip);
            // A null message returns before lastText or lastToastTime change.
            if (message == null) {
                AppLogger.log("XLToast", "文本重复且间隔太短，不显示toast");
                return;
            }
            // A message is dropped when it equals the last shown text within 2500 ms. For example,
            // the same text at 1000 and 3000 ms is dropped, since the gap is 2000. If the clock
            // went backwards, newTs < lastToastTime and it is shown. Dropped calls leave the
            // timestamp alone.
            if (message.equals(lastText) && newTs >= lastToastTime && newTs - lastToastTime <= 2500L) {
                AppLogger.log("XLToast", "文本重复且间隔太短，不显示toast");
            } else {
                tip = "显示Toast   " + message;
                AppLogger.logger.d("XLToast", tip);
                // State is updated before the view is built, so a repeat arriving during the next
                // 2500 ms is dropped even if showing failed.
                lastText = message;
                lastToastTime = newTs;
                final View toastView = createToastView(gravity, duration, R.layout.ui_toast_view);
                if (toastView != null) {
                    final TextView titleText = toastView.findViewById(R.id.title);
                    final ViewGroup rootView = toastView.findViewById(R.id.root_view);
                    titleText.setText(message);
                    // LinkMovementMethod lets link spans in the message respond to taps.
                    titleText.setMovementMethod(LinkMovementMethod.getInstance());

                    // The cast requires the title's parent layout to produce margin layout params.
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.topMargin = BrowserUiHelpers.dpToPx(6.0F);
                    layoutParams.bottomMargin = BrowserUiHelpers.dpToPx(6.0F);
                    titleText.requestLayout();

                    // Only TOP toasts get an extra top margin on the root view, smaller in
                    // landscape than in portrait.
                    if (gravity == Gravity.TOP) {
                        final ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                        final boolean isLandscape = ScreenUtil.isLandscape(DataAndContextHelpers.findActivity(toastView.getContext()));
                        if (isLandscape) {
                            contentParams.topMargin = ScreenUtil.getDimen(R.dimen.dp30);
                        } else {
                            contentParams.topMargin = ScreenUtil.getDimen(R.dimen.dp120);
                        }
                        rootView.requestLayout();
                    }

                    titleText.setSingleLine(false);
                    // Zero or negative maxline values fall back to two lines.
                    if (maxline > 0) {
                        titleText.setMaxLines(maxline);
                    } else {
                        titleText.setMaxLines(2);
                    }
                    // The width cap is 33 dp converted to pixels and then multiplied by ten,
                    // roughly 330 dp.
                    titleText.setMaxWidth(BrowserUiHelpers.dpToPx(33.0F) * 10);
                }
            }
        }
    }
}
