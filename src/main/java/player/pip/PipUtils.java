/*
 * Static helpers for picture-in-picture. One checks that the OS and device offer the feature, one
 * asks AppOpsManager whether this app may enter picture-in-picture, and one moves a view into an
 * activity's decor view so it fills the window. The first two read the application from AppHolder,
 * so it must be set before they are called.
 */
package player.pip;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.AppLogger;

import app.overlay.ActivityHelper;

import app.AppHolder;

/**
 * 画中画相关工具
 */
public class PipUtils {

    /**
     * 是否支持画中画
     */
    public static boolean isPipFeatureAvailable() {
        Application app = AppHolder.getApp();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && app.getPackageManager().hasSystemFeature("android.software.picture_in_picture");
    }
    /**
     * 是否允许画中画
     */
    public static boolean isPipPermissionGranted() {
        try {
            // Starts as MODE_ERRORED so that below Android O, where the op is not queried, the
            // method returns false.
            int mode = AppOpsManager.MODE_ERRORED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Application app = AppHolder.getApp();
                AppOpsManager appOpsManager = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
                // checkOpNoThrow reports the mode for this process's uid and package without
                // throwing; only MODE_ALLOWED counts as granted, and any exception also yields
                // false.
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), app.getPackageName());
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable t) {
            AppLogger.logError("PicInPicUtils", t);
        }
        return false;
    }
    /**
     * 将控件铺满添加到根布局
     * @param context: 上下文
     * @param view: 控件
     */
    public static boolean attachViewToRoot(Context context, View view) {
        ViewGroup decorView = ActivityHelper.getDecorView(context);
        if (decorView != null) {
            // A view may have only one parent, so it is detached first; addView would throw
            // otherwise.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            // Existing params are reused and forced to full size and centered; the cast expects
            // FrameLayout params or none.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if(layoutParams==null){
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            // setX and setY adjust translation, so this puts the view at the decor view's origin
            // whatever offset it had before.
            view.setX(0);
            view.setY(0);
            Context ctx = view.getContext();
            // A view built on a MutableContextWrapper is rebased onto the target context, so later
            // lookups through its context go to the new activity.
            if(ctx instanceof MutableContextWrapper){
                ((MutableContextWrapper) ctx).setBaseContext(context);
            }
            decorView.addView(view,layoutParams);
            return true;
        }
        // No decor view for the context leaves the view untouched and reports false.
        return false;
    }
}
