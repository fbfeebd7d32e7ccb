/*
 * Builds and starts one HTTP request on behalf of page script. The JSON-like payload is read
 * through ApiParams into url, method, body, headers, callback and a sync flag, with missing values
 * becoming empty strings. The request is handed to an AjaxRequestTask whose progress events go
 * back to the page through an ApiResponse bound to the callback id. It runs on the calling thread
 * when sync is set and on a background thread otherwise. handle always returns null, so any reply
 * reaches the page only through the callback.
 */
package com.wellenix.web.base;

import android.util.ArrayMap;

import com.wellenix.web.base.ApiBridge.ApiParams;
import com.wellenix.web.base.ApiBridge.ApiResponse;

import app.web.rewrite.AbstractWebResourceHandler;
import web.bridge.ThreadUtils;
import web.bridge.WebViewCore;

import java.util.Map;

public class AjaxBridgeHandler extends AbstractWebResourceHandler.RequestHandler {

    public AjaxBridgeHandler(XWebView.CoreJsPlugin coreJsPlugin) {

    }

    @Override
    public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
        ApiParams params = new ApiParams(data);
        boolean sync = params.getBoolean("sync", false);
        Object value = params.get("url");
        String mediaUrl = value == null ? "" : value.toString();
        value = params.get("method");
        String method = value == null ? "" : value.toString();
        value = params.get("body");
        String body = value == null ? "" : value.toString();
        Map<String, String> headers = new ArrayMap<>();
        params.getMap("headers", headers);
        value = params.get("callback");
        String callback = value == null ? "" : value.toString();
        final ApiResponse response = new ApiResponse(webView, callback);
        // The response is primed with an empty payload before the task exists, so each later
        // putValue and dispatch from AjaxProgressObserver adds to that base.
        response.parseData("");
        // Caller-supplied headers win; the view's user agent and the calling page URL are filled
        // in only when absent. The key check is case-sensitive, so a lowercase "referer" key
        // leaves a second "Referer" entry added here.
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", ((XWebView) webView).getUserAgent());
        }
        if (!headers.containsKey("Referer")) {
            headers.put("Referer", url);
        }
        AjaxRequestTask task = new AjaxRequestTask(this, method, mediaUrl, headers, body, response);
        if (sync) {
            task.run();
        } else {
            ThreadUtils.runInBackground(task);
        }
        return null;
    }
}
