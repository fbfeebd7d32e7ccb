package app.device;

import android.content.res.Configuration;

import com.iab.omid.library.vungle.adsession.DeviceCategory;

import app.context.AppContext;

/**
 * What kind of device the app runs on, as ad measurement reports it.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static DeviceCategory getDeviceCategory() {
        if (AppContext.context == null) {
            return DeviceCategory.OTHER;
        }
        int type = AppContext.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION ? DeviceCategory.CTV : DeviceCategory.MOBILE;
    }
}
