/*
 * Runnable that loads into the given XWebView the StringBuilder's text as it stands at run time,
 * so appends made before it runs are included.
 */
package web.bridge;

import com.wellenix.web.base.XWebView;

public class LoadUrlTask implements Runnable {
    public final XWebView webView;
    public final StringBuilder urlBuilder;

    public LoadUrlTask(XWebView webView, StringBuilder urlBuilder) {
        this.webView = webView;
        this.urlBuilder = urlBuilder;
    }

    @Override
    public void run() {
        webView.loadUrl(urlBuilder.toString());
    }
}
