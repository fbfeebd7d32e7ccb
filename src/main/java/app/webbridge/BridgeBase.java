/*
 * Base class for web bridges that keeps the hosting WebViewHost only through a weak reference, so
 * bridge handlers must expect getHost() to return null.
 */
package app.webbridge;

import java.lang.ref.WeakReference;

import com.wellenix.web.base.ApiBridge;

import browser.host.WebViewHost;
import web.bridge.WebViewCore;

public abstract class BridgeBase extends ApiBridge {
    public final WeakReference<WebViewHost> hostRef;

    public BridgeBase(WebViewCore webViewCore, WebViewHost host) {
        super(webViewCore);
        hostRef = new WeakReference<WebViewHost>(host);
    }

    /**
     * Returns null once the host has been garbage collected, so callers check the result before
     * use.
     */
    public WebViewHost getHost() {
        return hostRef.get();
    }

}
