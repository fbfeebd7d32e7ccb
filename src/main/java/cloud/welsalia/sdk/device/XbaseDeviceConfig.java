package cloud.welsalia.sdk.device;

/**
 * A device id that the app sets through XbaseApiClient.setDeviceID, and whether it is to be kept
 * for the next launches. Both are written together under the class lock.
 */
public class XbaseDeviceConfig {
    public static String deviceId = "";
    public static boolean persistent = false;
}
