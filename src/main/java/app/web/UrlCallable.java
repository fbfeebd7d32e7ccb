/*
 * Callable passed by JsProxyBase.callRemote to XOpCall.mainCall; it returns the web view's current
 * URL.
 */
package app.web;

import java.util.concurrent.Callable;

import web.bridge.WebViewCore;

public class UrlCallable implements Callable {
    public final JsProxyBase proxy;
    public final WebViewCore web;

    public UrlCallable(JsProxyBase proxy, WebViewCore web) {
        this.proxy = proxy;
        this.web = web;
    }

    @Override
    public Object call() throws Exception {
        return web.getUrl();
    }
}
