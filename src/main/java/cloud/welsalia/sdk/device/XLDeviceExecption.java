package cloud.welsalia.sdk.device;

/**
 * Thrown when the device id generator can't be set up.
 */
public class XLDeviceExecption extends Exception {
    public XLDeviceExecption(String message) {
        super(message);
    }
}
