/*
 * Base for web view clients that holds a per-instance scheme map, seeded with one scheme set to
 * true; BrowserWebViewClient consumes navigations whose scheme maps to true.
 */
package browser.web;

import android.util.ArrayMap;

import app.download.store.TaskExtraStore2;

import browser.host.WebViewHost;

import web.bridge.WebViewClientHandler;

import java.util.Map;

public abstract class BrowserClientBase extends TaskExtraStore2 implements WebViewClientHandler {

    // Schemes whose URLs are swallowed instead of loaded
    public final Map<String, Boolean> schemeWhitelist;

    public BrowserClientBase(WebViewHost browser) {
        super(browser);

        this.schemeWhitelist = new ArrayMap<>();

        schemeWhitelist.put("baiduboxlite", true);
    }
}
