/*
 * Weak reference to a WebView, so holding it does not keep the WebView alive.
 */
package ui.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(WebView referent) {
        super(referent);
    }
}
