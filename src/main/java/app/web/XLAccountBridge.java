/*
 * JavaScript object "XLAccountJsBridge". Each of its four final methods forwards its name and
 * string arguments to callRemote and discards the reply, so the page gets no return value from
 * these calls.
 */
package app.web;

import android.webkit.JavascriptInterface;

import web.bridge.WebViewCore;

public class XLAccountBridge extends JsProxyBase {
    public XLAccountBridge(WebViewCore webViewCore) {
        super(webViewCore);
    }

    @JavascriptInterface
    public final void attachListener(String msg, String extra) {
        callRemote( "attachListener", msg, extra);
    }

    @JavascriptInterface
    public final void callFunction(String text1, String text2, String text3) {
        callRemote( "callFunction", text1, text2, text3);
    }

    @JavascriptInterface
    public final void checkFunction(String msg, String extra, String data) {
        callRemote( "checkFunction", msg, extra, data);
    }

    @JavascriptInterface
    public final void detachListener(String msg, String extra) {
        callRemote("detachListener", msg, extra);
    }

    @Override
    public final String getBridgeName() {
        return "XLAccountJsBridge";
    }
}
