package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Reads the app's package information; null when the package manager can't give it.
 */
public class AppInfoReader {
    public static PackageInfo read(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
