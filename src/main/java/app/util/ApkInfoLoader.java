package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

import app.context.AppContext;

/** What an APK file holds, whether an app is installed, and installing an APK. */
public final class ApkInfoLoader {

    /** The app in an APK file. */
    public static final class ApkInfo {
        private final CharSequence appName;
        private final String packageName;

        public ApkInfo(CharSequence appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
        }

        public CharSequence getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    private ApkInfoLoader() {
    }

    /** The app that the APK at the path holds, or null when it is no readable APK. */
    public static ApkInfo getApkInfo(String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        PackageManager pm = AppContext.context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        app.sourceDir = apkPath;
        app.publicSourceDir = apkPath;
        return new ApkInfo(pm.getApplicationLabel(app), info.packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer on the APK, through the content uri when one is given. Returns
     * whether an installer took it; the listener, if any, is not called back.
     */
    public static boolean installApk(Context context, File apk, Uri contentUri, Object listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri != null ? contentUri : Uri.fromFile(apk),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
