/*
 * JavaScript-facing object named "js_bridge_core". Each @JavascriptInterface method forwards its
 * own name and string arguments unchanged to JsProxyBase.callRemote, which sends them through the
 * web view's dispatch service and blocks for a reply. Only getId and getInfo return that reply;
 * the void methods discard it.
 */
package app.web;

import android.webkit.JavascriptInterface;

import web.bridge.WebViewCore;

public class JsCoreBridge extends JsProxyBase {

    public JsCoreBridge(WebViewCore webViewCore) {
        super(webViewCore);
    }

    /**
     * WebView runs interface methods on its own background thread, which suits the blocking wait
     * inside callRemote.
     */
    @JavascriptInterface
    public void call(String name, String extra, String id, String json1, String json2) {
        callRemote("call", name, extra, id, json1, json2);
    }

    @JavascriptInterface
    public void check(String name, String extra, String json) {
        callRemote("check", name, extra, json);
    }

    @JavascriptInterface
    public String getId() {
        return callRemote( "getId");
    }

    @JavascriptInterface
    public String getInfo() {
        return callRemote("getInfo");
    }

    @JavascriptInterface
    public void init() {
        callRemote("init");
    }

    @JavascriptInterface
    public void off(String name, String extra, String id, String json) {
        callRemote("off", name, extra, id, json);
    }

    @JavascriptInterface
    public void offAll(String name, String extra, String id) {
        callRemote("offAll", name, extra, id);
    }

    @JavascriptInterface
    public void once(String name, String extra, String id1, String id2) {
        callRemote("once", name, extra, id1, id2);
    }

    /**
     * Sent as webJsProxyObject in every invoke bundle built by callRemote.
     */
    @Override
    public String getBridgeName() {
        return "js_bridge_core";
    }

}
