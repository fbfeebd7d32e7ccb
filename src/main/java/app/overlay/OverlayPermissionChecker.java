/*
 * Reports whether the app may draw over other apps, with one device-specific shortcut checked
 * before asking the system.
 */
package app.overlay;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.util2.RomDetector;

public class OverlayPermissionChecker {

    public static boolean hasOverlayPermission(Context context) {
        boolean has = false;
        // do-while(false) acts as a breakable block, so the shortcut skips the system query.
        do {
            // VIVO on Android 9 is always treated as granted
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && RomDetector.isRom("VIVO")) {
                has = true;
                break;
            }

            has =  Settings.canDrawOverlays(context);
        } while (false);
        return has;
    }
}
