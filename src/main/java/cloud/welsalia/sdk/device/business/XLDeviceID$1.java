package cloud.welsalia.sdk.device.business;

import cloud.welsalia.sdk.device.XLDeviceGen;

/**
 * Scheduled by XbaseApiClient.init on a worker: makes (and saves) the device id once, off the main
 * thread, so the first request finds it ready.
 */
public class XLDeviceID$1 implements Runnable {
    @Override
    public void run() {
        XLDeviceGen.XLDeviceGenHolder.instance.getDeviceId();
    }
}
