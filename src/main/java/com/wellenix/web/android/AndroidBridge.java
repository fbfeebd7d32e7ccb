/*
 * Adapts IBridge to an Android WebView: both sendMessage overloads are exposed to page JavaScript
 * through @JavascriptInterface and forward to the abstract call, with the two-argument form
 * passing a null callback name.
 */
package com.wellenix.web.android;

import android.webkit.JavascriptInterface;

import com.wellenix.web.base.IBridge;

public abstract class AndroidBridge implements IBridge {

    public abstract void call(String function, String paramJson, String callbackName);

    @Override
    @JavascriptInterface
    public final void sendMessage(String invocation, String paramJson, String callbackName) {
        this.call(invocation, paramJson, callbackName);
    }

    @JavascriptInterface
    public final void sendMessage(String invocation, String paramJson) {
        this.call(invocation, paramJson, null);
    }
}
