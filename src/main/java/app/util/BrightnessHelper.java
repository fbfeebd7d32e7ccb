/*
 * Reads and sets screen brightness on a 0 to 255 scale. The static pair converts to and from the
 * current window's 0 to 1 brightness override, while an instance reads the system-wide brightness
 * setting through its context.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 亮度调节帮助类
 */
public class BrightnessHelper {
    public Context context;

    public BrightnessHelper(Context context, boolean hasAutoBrightness) {

        this.context = context;
    }

    /**
     * Returns null when the system has no brightness-mode setting; otherwise builds a helper,
     * passing whether automatic brightness is on.
     */
    public static BrightnessHelper fromContext(Context context) {

        boolean hasBrightnessMode;
        try {
            int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            hasBrightnessMode = mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return null;
        }

        return new BrightnessHelper(context, hasBrightnessMode);
    }

    /**
     * Scales the window override by 255, so 0.5 gives 127. A window with no override reports a
     * negative value, which becomes a negative result.
     */
    public static int getBrightness(Activity activity) {
        if (activity == null) {
            return 1;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        return (int) (lp.screenBrightness * 255);
    }

    public static void setBrightness(int brightness, Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0 to 255 back to 0 to 1, so 128 / 255 is about 0.502. The change affects only this
        // activity's window.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public int getSystemBrightness() {
        try {
            // 0 is returned when the setting cannot be read.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
