/*
 * Reports screen measurements in pixels through the display and resources of AppContext.context.
 * Width, height and status bar height are computed once and kept in static fields, with 0 meaning
 * not yet known. getScreenSize and the inset and navigation bar values are read fresh on each
 * call. Width comes from getMetrics, while height and getScreenSize use getRealMetrics, which
 * includes the system bars.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.context.AppContext;

public class ScreenUtil {

    public static int screenWidthCache = 0;

    @SuppressWarnings("unused")
    public static int getScreenWidth() {
        // The first non-zero value is kept, so a later rotation or display change does not update
        // it.
        if (screenWidthCache == 0) {
            DisplayMetrics field = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContext.context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(field);

            screenWidthCache = field.widthPixels;
        }
        return screenWidthCache;
    }

    public static int screenHeightCache = 0;
    /**
     *  获取物理屏幕高度
     */
    public static int getScreenHeight() {
        if (screenHeightCache == 0) {
            DisplayMetrics field = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics gives the full display height, system bars included.
            wm.getDefaultDisplay().getRealMetrics(field);

            screenHeightCache = field.heightPixels;
        }
        return screenHeightCache;

    }

    /**
     * @return 获取屏幕宽高,没有考虑状态栏、虚拟按键，是物理屏幕尺寸
     */
    public static Point getScreenSize() {
        Point size = new Point(0, 0);
        DisplayMetrics field = new DisplayMetrics();
        WindowManager wm = (WindowManager)AppContext.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(field);
        size.x = field.widthPixels;
        size.y = field.heightPixels;
        return size;
    }

    public static int getStatusBarHeight() {

        int sbar = 0;
        if (statusBarHeightCache == 0) {

            try {
                // Reads the platform's internal dimen id for status_bar_height by reflection, then
                // resolves it to pixels with the app's resources.
                Class clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                final String field = "status_bar_height";
                int height = Integer.parseInt(clazz.getField(field).get(object).toString());
                sbar = AppContext.getResources().getDimensionPixelSize(height);
                // Cached only on success; after a failure 0 is returned and the next call tries
                // again.
                statusBarHeightCache = sbar;
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return statusBarHeightCache;
    }

    public static int statusBarHeightCache = 0;

    public static int getBottomInset(Activity activity) {
        Rect rect = new Rect();
        // The visible frame ends higher when the keyboard or navigation bar covers the bottom of
        // the window, so the result grows with them.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int rectBottom = rect.bottom;
        // Current real height minus the bottom of the visible frame. For example, 2400 − 2256 =
        // 144.
        return getScreenSize().y - rectBottom;
    }

    public static int getDimen(int resId) {
        return AppContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * @return Navigation Bar height.
     */
    public static int getNavigationBarHeight() {
        int result = 0;
        int resourceId = AppContext.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // Returns 0 when the system has no config_showNavigationBar resource or when its value is
        // false.
        if (resourceId != 0) {

            boolean hasNavBar = AppContext.getResources().getBoolean(resourceId);
            if (!hasNavBar) {
                return 0;
            }
            resourceId = AppContext.getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            result = AppContext.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean isLandscape(Activity activity) {
        if (activity == null) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        AppLogger.logger.d("ScreenUtil","isLandscape rotation:" + rotation);


        // Judged by rotation from the display's natural orientation, so on a device that is
        // naturally landscape, ROTATION_0 counts as not landscape.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }


}
