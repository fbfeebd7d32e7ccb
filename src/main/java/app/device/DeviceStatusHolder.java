package app.device;

import com.iab.omid.library.vungle.adsession.OutputDeviceStatus;

/**
 * Whether a TV device has an output device (a screen) attached; unknown until told.
 */
public final class DeviceStatusHolder {
    public static volatile OutputDeviceStatus outputDeviceStatus = OutputDeviceStatus.UNKNOWN;

    private DeviceStatusHolder() {
    }
}
