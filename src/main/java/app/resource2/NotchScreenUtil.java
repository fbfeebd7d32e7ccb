/*
 * Detects display notches and cutouts, and adjusts status bar and navigation bar appearance for
 * activities and windows. Notch detection tries vendor-specific system classes and properties
 * through reflection and treats any lookup or call failure as no notch. The combined answers are
 * cached in static checked/cached flag pairs, so later calls skip the reflection. For dark status
 * bar text the helpers first try a vendor window flag, then fall back to the platform
 * light-status-bar flag.
 */
package app.resource2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util.AppLogger;

/**
 * 刘海屏与状态栏工具类
 */
public class NotchScreenUtil {

    /**
     * Each checked flag guards its cached answer: once checked is true, the cached value is
     * returned without running detection again, even for a different context.
     */
    public static boolean notchChecked;
    public static boolean notchCached;

    public static boolean cutoutChecked;
    public static boolean cutoutCached;

    // flag: 刘海屏全屏显示FLAG
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * 隐藏导航栏和状态栏（沉侵式）
     */
    public static void setImmersiveFlags(View rootView) {
        if (rootView == null) {
            return;
        }
        // This replaces all existing visibility flags rather than adding to them. The sticky flag
        // lets the bars reappear briefly on a swipe and then hide again.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
               | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
               | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
               | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
               | View.SYSTEM_UI_FLAG_FULLSCREEN
               | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when it is
        // absent, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean hasNotch(Context context) {
        if (!notchChecked) {
            // The checks short-circuit in order, so later probes run only when earlier ones report
            // no notch.
            notchCached = hasHuaweiNotch(context)
                    || context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                    || hasVivoNotch() || hasXiaomiNotch();
            notchChecked = true;
        }
        return notchCached;
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;

        try
        {
            ClassLoader cl = context.getClassLoader();
            // Loaded through the given context's class loader; where the class is absent, the
            // ClassNotFoundException branch logs and the method returns false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the class object passed as the receiver is ignored.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        }
        catch (ClassNotFoundException e)
        {
            AppLogger.log("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            AppLogger.log("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            AppLogger.log("test", "hasNotchInScreen Exception");
        }
        return ret;
    }

    public static boolean hasVivoNotch() {
        boolean ret = false;
        Method get;
        try {
            // A failed lookup ends the method early with false; a failed call in the second try is
            // swallowed and also leaves false.
            Class FtFeature = Class.forName("android.util.FtFeature");
            get = FtFeature.getMethod("isFeatureSupport", int.class);
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        try {
            ret = (boolean) get.invoke(null, 0x00000020);
            if (ret) {
                AppLogger.logTarget.debug("hasNotchInVivo", "hasNotch: true");
            }
        } catch (Exception e) {
            // 查询失败时按无刘海处理
        }
        return ret;
    }

    public static boolean hasXiaomiNotch() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object obj = c.newInstance();
            Method get = c.getDeclaredMethod("get", String.class);
            String ret = (String) get.invoke(obj, "ro.miui.notch");
            // Only the property value "1" counts as a notch; a missing property or any other value
            // returns false.
            if ("1".equals(ret)) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasHeteromorphism(Context context) {
        if (!cutoutChecked) {
            // The flag is set before the answer is computed, so the answer is fixed after the
            // first call.
            cutoutChecked = true;
            // Probes run only on API levels from N up to but not including P; outside that range
            // the answer is always false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                cutoutCached = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cutoutCached = false;
            } else {
                // Uses the same probes as hasNotch except the class-loader check, computed
                // separately and cached in its own flag pair.
                cutoutCached = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                        || hasVivoNotch() || hasXiaomiNotch();
            }
        }
        return cutoutCached;
    }

    public static void setImmersiveStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        setImmersiveFlags(activity.getWindow().getDecorView());
    }

    public static boolean setTransparentStatusBar(Activity activity) {
        int option = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Adds to the current flags rather than replacing them, so content lays out behind the
        // status bar. Drawing system bar backgrounds must be on and translucent status off for
        // setStatusBarColor to take effect. The method always returns true.
        option |= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().getDecorView().setSystemUiVisibility(option);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return true;
    }

    public static void setCutoutMode(Window window, int cutoutMode) {
        if (window == null) {
            return;
        }
        // The cutout mode attribute exists only from P on, so older versions return without any
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = cutoutMode;
            window.setAttributes(lp);
        }
    }

    public static void setHuaweiNotchFlag(Context context, Window window) {
        // From P on, the platform cutout API covers this case: the window goes fullscreen and
        // content may extend into the short-edge cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            NotchScreenUtil.setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasHuaweiNotch = hasHuaweiNotch(context);
            // The secure setting defaults to 0 when it is absent, which counts as open; only the
            // value 1, or no notch, makes the method return early.
            boolean isNotchStatusOpen = Settings.Secure.getInt(
                    context.getContentResolver(),
                    "display_notch_status", 0) != 1;
            boolean isNoNotch = !hasHuaweiNotch || !isNotchStatusOpen;
            if (isNoNotch) {
                return;
            }
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                try {
                    // Wraps the window's layout params in a vendor extension class and adds the
                    // notch flag to it by reflection. Every failure is caught, and only some are
                    // logged.
                    Class HwNotchSizeUtil = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor con = HwNotchSizeUtil.getConstructor(WindowManager.LayoutParams.class);
                    Object para = con.newInstance(lp);
                    Method setHwFlags = HwNotchSizeUtil.getMethod("addHwFlags", int.class);
                    setHwFlags.invoke(para, FLAG_NOTCH_SUPPORT);
                } catch (ClassNotFoundException e) {
                    AppLogger.log("test", "hw notch screen flag api error");
                } catch (NoSuchMethodException e) {
                    // do nothing
                } catch (InvocationTargetException e) {
                    // do nothing
                } catch (IllegalAccessException e) {
                    // do nothing
                } catch (InstantiationException e) {
                    // do nothing
                } catch (Exception e) {
                    AppLogger.log("test", "other Exception");
                }
            }
        }
    }

    public static boolean clearDarkStatusBarText(Activity activity) {
        if (activity == null) {
            return false;
        }
        // When the vendor flag applies, the method returns at once; setMiuiStatusBarDarkMode has
        // already cleared the platform flag in that case.
        if (setMiuiStatusBarDarkMode(activity.getWindow(), false)) {
            return true;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            int vis = decorView.getSystemUiVisibility();
            // Clearing the light-status-bar flag switches the status bar icons and text back to
            // light.
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(vis);
        }
        return true;
    }

    public static boolean setDarkStatusBarText(Activity activity) {
        if (activity == null) {
            return false;
        }

        Window window = activity.getWindow();
        if (window != null) {
            // Returns true whenever the window exists, whether the vendor flag or the platform
            // flag was applied; returns false only for a null activity or window.
            if (setMiuiStatusBarDarkMode(window, true)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (decorView != null) {
                int ui = decorView.getSystemUiVisibility();
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(ui);
            }
            return true;
        }
        return false;
    }

    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkMode) {
        boolean result = false;

        Class clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag value is read from a static field at runtime. A missing class, field or
            // method throws, and the Throwable catch swallows it, leaving result false so callers
            // fall back to the platform flag.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask: passing the flag as the value sets it, and passing
            // 0 with the flag as mask clears it.
            extraFlagField.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);

            final View decorView = window.getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                // The platform flag is kept in step with the vendor flag, so both ways of setting
                // the text color agree.
                if (darkMode) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
            result = true;

        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 全屏粘性沉浸模式，隐藏导航栏
     */
    public static void setStickyImmersive(final Activity activity) {
        // Replaces all visibility flags with just these two, so any layout-fullscreen flags set
        // earlier are dropped.
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
