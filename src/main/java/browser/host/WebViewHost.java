package browser.host;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import web.bridge.WebViewCore;

/**
 * The screen that shows a browser view (an activity or a fragment). The view, its clients and its
 * JS bridges report page events to it and ask it for windows, bars, orientation and results.
 */
public interface WebViewHost {

    /** Where the page was opened from; downloads and tasks made by the page carry it. */
    String getFrom();

    WebViewCore getWebView();

    /** The group that a page's fullscreen (custom) view is added to. */
    ViewGroup getFullscreenContainer();

    void onProgressChanged(WebViewCore view, int progress);

    void onReceivedTitle(WebViewCore view, String title);

    void onReceivedIcon(WebViewCore view, Bitmap icon);

    void onPageStarted(WebViewCore view, String url, Bitmap favicon);

    void onPageFinished(WebViewCore view, String url);

    void onUpdateVisitedHistory(WebViewCore view, String url, boolean isReload);

    void onReceivedError(int errorCode, String description, String failingUrl);

    /**
     * An action on the error page or a failed load of url. Returns true when the host handled it;
     * otherwise the view reloads.
     */
    boolean onReceivedStatus(String url, int statusCode, boolean isMainframe);

    void requestOrientation(WebViewCore view, int orientation);

    /** Sets the flags under mask for a bar of the window (status, action or window bar). */
    void setBarFlag(WebViewCore view, int mask, int flags);

    /** Mode 1: a fullscreen view was entered; mode 2: it was left. */
    void onCustomViewStateChanged(WebViewCore view, int mode);

    void setPageResult(WebViewCore view, int resultCode, Bundle resultData);

    void closeWindow(WebViewCore view);

    /** A page asks for a new window; resultMsg is the platform's message to answer with the view. */
    boolean onCreateWindow(WebViewCore view, int flags, String url, String features, String func,
                           Object resultMsg);

    /** Opens url in a new page; mode carries the open flags. */
    boolean onOpenNewPage(WebViewCore view, int mode, String url, String title, String from);

    default boolean onContextAction(WebViewCore view, int type, String url, String title, String text) {
        return false;
    }

    default boolean isForceLightTheme() {
        return false;
    }

    default boolean isForceGrayTheme() {
        return false;
    }

    default boolean isForceDarkTheme() {
        return false;
    }
}
