/*
 * Forwards page progress and title callbacks first to the host, when one is set, then mirrors them
 * on the wrapped XLWebView. Progress below 100 shows the view's progress bar and 100 hides it,
 * while the title is handed to the view itself.
 */
package browser.web;

import android.view.View;

import browser.host.WebViewHost;

import com.wellenix.browser.web.XLWebChromeClient;
import com.wellenix.browser.web.XLWebView;

import web.bridge.WebViewCore;

public class BrowserChromeClient extends XLWebChromeClient {

    public final XLWebView webView;

    public BrowserChromeClient(XLWebView webView, WebViewHost browser) {
        super(browser);
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebViewCore view, int newProgress) {
        WebViewHost host = getHost();
        if (host != null) {
            host.onProgressChanged(view, newProgress);
        }

        // Any value under 100, including 0, keeps the bar visible; only 100 or more hides it.
        if (newProgress < 100) {
            webView.progressBar.setVisibility(View.VISIBLE);
        } else {
            webView.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebViewCore view, String title) {

        WebViewHost host = getHost();
        if (host != null) {
            host.onReceivedTitle(view, title);
        }

        webView.onReceivedTitle(title);
    }
}
