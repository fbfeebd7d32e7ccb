/*
 * Reads the app's version code, version name and package name, keeping the version results in
 * companion fields so later calls skip the PackageManager lookup. A null context yields 0 or an
 * empty string. A failed lookup is printed and leaves the field at its empty value, so the next
 * call tries again.
 */
package cloud.welsalia.common.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils

class AppInfoUtils {
    companion object {
        /**
         * 0 means not yet loaded, so an app whose real version code is 0 is looked up on every
         * call.
         */
        private var appVersionCode: Long = 0

        private var appVersionName: String = ""

        private var packageName = ""

        fun getAppVersionCode(context: Context?): Long {

            if (context == null) {
                return 0
            } else if (appVersionCode != 0L) {
                return appVersionCode
            } else {
                try {
                    val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                        context.packageName, 0
                    )
                    // longVersionCode exists from API 28; older releases only have the int
                    // versionCode, which is widened to Long here.
                    appVersionCode = if (Build.VERSION.SDK_INT >= 28) {
                        packageInfo.longVersionCode
                    } else {
                        packageInfo.versionCode.toLong()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return appVersionCode
        }


        fun getAppVersionName(context: Context?): String {
            if (context == null) {
                return ""
            } else if (!TextUtils.isEmpty(appVersionName)) {
                return appVersionName
            } else {
                try {
                    val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                        context.packageName, 0
                    )
                    // A null versionName is stored as empty, so the next call repeats the lookup.
                    appVersionName = packageInfo.versionName ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return appVersionName
        }

        fun getPackageName(context: Context?): String {
            if (context == null) {
                return ""
            } else {
                if (!TextUtils.isEmpty(packageName)) {
                    return packageName
                } else {
                    // The name read here is returned without being stored in packageName.
                    return context.applicationInfo.packageName
                }
            }
        }


        /**
         * A fixed string that does not depend on the context or on the host app's version.
         */
        fun getSDKVersion(): String {
            return "2.0.1.200300"
        }
    }
}
