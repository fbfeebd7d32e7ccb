/*
 * Proxy with no JavaScript methods of its own; it registers under the name
 * "XLJSWebViewBridgeExport".
 */
package app.web;

import web.bridge.WebViewCore;

public class ViewBridgeExport extends JsProxyBase {


    public ViewBridgeExport(WebViewCore webViewCore) {
        super(webViewCore);
    }

    @Override
    public final String getBridgeName() {
        return "XLJSWebViewBridgeExport";
    }
}
