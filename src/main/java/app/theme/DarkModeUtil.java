/*
 * Reads the night-mode bits of the current resources configuration, either to report whether dark
 * mode is on or to return the raw masked value.
 */
package app.theme;

import android.content.Context;
import android.content.res.Configuration;

import app.util.AppLogger;

public final class DarkModeUtil {

    public static boolean isDarkModeOn(Context context) {
        // Only UI_MODE_NIGHT_YES counts as dark. Undefined, no, and any other value give false,
        // and the masked value is logged together with the result.
        int uiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        boolean ret;
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                ret = false;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                ret = false;
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                ret = true;
                break;
            default:
                ret = false;
        }

        AppLogger.INSTANCE.d(DarkModeUtil.class.getSimpleName(), uiMode + "ret =" + ret);
        return ret;
    }

    public static int getUiMode(Context context) {
        int uiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        return uiMode;
    }
}
