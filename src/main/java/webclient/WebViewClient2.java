package webclient;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import browser.host.WebViewHost;
import web.bridge.WebViewCore;

/**
 * A WebViewHost to extend for one screen's own handling: each event goes on to host, the screen
 * that shows the view, when one is set, and has a neutral answer otherwise.
 */
public class WebViewClient2 implements WebViewHost {
    public WebViewHost host;

    @Override
    public String getFrom() {
        return host != null ? host.getFrom() : "";
    }

    @Override
    public WebViewCore getWebView() {
        return host != null ? host.getWebView() : null;
    }

    @Override
    public ViewGroup getFullscreenContainer() {
        return host != null ? host.getFullscreenContainer() : null;
    }

    @Override
    public void onProgressChanged(WebViewCore view, int progress) {
        if (host != null) {
            host.onProgressChanged(view, progress);
        }
    }

    @Override
    public void onReceivedTitle(WebViewCore view, String title) {
        if (host != null) {
            host.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebViewCore view, Bitmap icon) {
        if (host != null) {
            host.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onPageStarted(WebViewCore view, String url, Bitmap favicon) {
        if (host != null) {
            host.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebViewCore view, String url) {
        if (host != null) {
            host.onPageFinished(view, url);
        }
    }

    @Override
    public void onUpdateVisitedHistory(WebViewCore view, String url, boolean isReload) {
        if (host != null) {
            host.onUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        if (host != null) {
            host.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean onReceivedStatus(String url, int statusCode, boolean isMainframe) {
        return host != null && host.onReceivedStatus(url, statusCode, isMainframe);
    }

    @Override
    public void requestOrientation(WebViewCore view, int orientation) {
        if (host != null) {
            host.requestOrientation(view, orientation);
        }
    }

    @Override
    public void setBarFlag(WebViewCore view, int mask, int flags) {
        if (host != null) {
            host.setBarFlag(view, mask, flags);
        }
    }

    @Override
    public void onCustomViewStateChanged(WebViewCore view, int mode) {
        if (host != null) {
            host.onCustomViewStateChanged(view, mode);
        }
    }

    @Override
    public void setPageResult(WebViewCore view, int resultCode, Bundle resultData) {
        if (host != null) {
            host.setPageResult(view, resultCode, resultData);
        }
    }

    @Override
    public void closeWindow(WebViewCore view) {
        if (host != null) {
            host.closeWindow(view);
        }
    }

    @Override
    public boolean onCreateWindow(WebViewCore view, int flags, String url, String features, String func,
                                  Object resultMsg) {
        return host != null && host.onCreateWindow(view, flags, url, features, func, resultMsg);
    }

    @Override
    public boolean onOpenNewPage(WebViewCore view, int mode, String url, String title, String from) {
        return host != null && host.onOpenNewPage(view, mode, url, title, from);
    }
}
