/*
 * Handler bound to a caller-chosen Looper that passes every message it receives to the proxy's
 * handleMessage, so dispatch runs on that looper's thread.
 */
package cloud.welsalia.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class XbaseApiClientProxy$1 extends Handler {
    public final XbaseApiClientProxy proxy;

    public XbaseApiClientProxy$1(XbaseApiClientProxy clientProxy, Looper looper) {
        super(looper);

        this.proxy = clientProxy;
    }

    @Override
    public void handleMessage(Message msg) {
        proxy.handleMessage(msg);
    }
}
