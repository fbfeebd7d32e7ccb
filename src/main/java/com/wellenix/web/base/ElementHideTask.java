/*
 * Asks the page to hide a blocked element. run quotes the element name and builds a script that
 * retries every 100 ms until window.XWebViewApi exists, then invokes its
 * elementHideBlockedResource command with that name. The script is evaluated in the held webView.
 */
package com.wellenix.web.base;

import org.json.JSONObject;

public class ElementHideTask implements Runnable {

    public final String elementName;
    public final XWebView webView;

    public ElementHideTask(XWebView.AdBlockWebViewClient client, String elementName, XWebView webView) {
        this.elementName = elementName;
        this.webView = webView;
    }

    @Override
    public void run() {
        // Quoting makes the name a JSON string literal, so quotes inside it cannot break the
        // script.
        final String elementNameEscaped = JSONObject.quote(elementName);
        final String urlEncoded = "(function(){var invoke = function() {if (window.XWebViewApi != null) {window.XWebViewApi.invokeCommand('elementHideBlockedResource', %s);} else {setTimeout(invoke, 100);}};invoke();})()";
        final String js = String.format(urlEncoded, elementNameEscaped);
        webView.evaluateJavascript2(js, null);
    }
}
