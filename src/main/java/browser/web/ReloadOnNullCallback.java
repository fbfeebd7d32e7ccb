/*
 * Takes a URL, status code and flag as untyped arguments, which must be String, Integer and
 * Boolean, and offers them to the host's onReceivedStatus. It reloads the view's current URL
 * unless a host exists and returns true, and it always returns null.
 */
package browser.web;

import browser.host.WebViewHost;

import com.wellenix.browser.web.XLWebView;

import functional.Function3;

public final class ReloadOnNullCallback implements Function3 {
    public final XLWebView webView;

    public ReloadOnNullCallback(XLWebView xLWebView) {
        this.webView = xLWebView;
    }

    @Override
    public final Object invoke(Object url, Object code, Object reload) {
        XLWebView view = this.webView;
        String str = (String) url;
        Integer num = (Integer) code;
        Boolean bool = (Boolean) reload;
        String tag = XLWebView.TAG;
        WebViewHost host = view.getBrowser();
        // Reload when there is no host or the host did not handle it
        if (host != null ? !host.onReceivedStatus(str, num.intValue(), bool.booleanValue()) : true) {
            view.loadUrl(view.getUrl());
        }
        return null;
    }
}
