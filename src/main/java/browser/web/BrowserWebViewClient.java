/*
 * Routes WebView page events to the optional host and updates the XLWebView's progress bar, search
 * bar and content view. Navigation requests pass an ordered chain of checks that ends in an
 * external intent. Any load error sets jsBackPending, which makes the next committed page keep the
 * search bar. Error code -10 on a downloadable URL also starts a download task.
 */
package browser.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.browser.callbacks.EventReporter;
import app.preload.config.BundleFactory;
import app.util2.UrlUtils;
import app.util.AppLogger;
import app.util.NetworkUtil;

import browser.host.WebViewHost;

import com.android.billingclient.api.BundleUtils;
import com.wellenix.browser.SniffWebView;
import com.wellenix.browser.web.XLWebView;
import com.wellenix.service.IDispatch;
import com.wellenix.service.IDownload;
import com.wellenix.service.OpResult;

import web.bridge.ResourceRequest;
import web.bridge.ResourceResponse;
import web.bridge.WebViewCore;

public class BrowserWebViewClient extends BrowserClientBase {

    public final XLWebView webView;

    public BrowserWebViewClient(XLWebView webView, WebViewHost browser) {
        super(browser);
        this.webView = webView;
    }

    /**
     * The host's page-finished callback fires on commit; the search bar or content view is then
     * chosen from the URL and the error flag.
     */
    @Override
    public void onPageCommitVisible(WebViewCore view, String url) {
        WebViewHost host = getHost();
        if (host != null) {
            host.onPageFinished(view, url);
        }

        webView.progressBar.setVisibility(View.GONE);

        // A blank page shows the search bar and is reported as an "empty" net error; the error
        // flag is still cleared below.
        if (url.equalsIgnoreCase("about:blank")) {
            XLWebView.updateSearchBar(webView, View.VISIBLE, url);
            EventReporter.reportNetError(webView.getContext(), "empty");
        } else {
            // onReceivedError sets this flag, so the first commit after an error keeps the search
            // bar instead of hiding the content view.
            if (webView.jsBackPending) {
                XLWebView.updateSearchBar(webView, View.VISIBLE, url);
            } else {
                // Only non-javascript URLs are stored in lastUrl; both branches hide the content
                // view.
                if (!url.startsWith("javascript:")) {
                    webView.contentView.setVisibility(View.GONE);
                    webView.lastUrl = url;
                } else {
                    webView.contentView.setVisibility(View.GONE);
                }
            }
        }
        // Cleared on every commit, so an error affects only the commit that follows it.
        webView.jsBackPending = false;
        webView.onPageFinished(url);
    }

    @Override
    public void onPageStarted(WebViewCore view, String url, Bitmap favicon) {
        WebViewHost host = getHost();
        if (host != null) {
            host.onPageStarted(view, url, favicon);
        }

        XLWebView webView = this.webView;
        webView.progressBar.setVisibility(View.VISIBLE);
        webView.resetBridgeCaches(url, favicon);
    }

    @Override
    public ResourceResponse shouldInterceptRequest(WebViewCore view, ResourceRequest request, boolean isFormedError) {
        ResourceResponse result = webView.interceptRequest(request, isFormedError);
        if (result == null) {
            return null;
        }

        return result;
    }

    @Override
    public void onDoUpdateVisitedHistory(WebViewCore view, String url, boolean isReload) {
        WebViewHost host = getHost();
        if (host != null) {
            host.onUpdateVisitedHistory(view, url, isReload);
        }

        // The host is notified only when superCanGoBack holds, and only after its own history
        // callback.
        if (XLWebView.superCanGoBack(webView) && getHost() != null) {
            getHost().setBarFlag(view, 2, 256);
        }

        webView.onPageUpdate(url, isReload);
    }

    /**
     * True consumes the navigation and false lets the WebView load it; the checks below run in
     * order and the first match decides.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebViewCore view, ResourceRequest request) {
        if (this.webView.shouldBlockUrl(request)) {
            return true;
        }

        String url = request.uri.toString();
        if (view == null || TextUtils.isEmpty(url)) {
            return true;
        }
        if ("about:blank".equalsIgnoreCase(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only a TRUE mapping consumes the URL; an unknown or null scheme, or a false entry, falls
        // through.
        Boolean res = schemeWhitelist.get(scheme);
        if (res != null && res) {
            return true;
        }

        if (url.startsWith("jianpian://pathtype=url&path=")) {
            url = Uri.decode(url.substring(29));
        }
        // A true result from the dispatch service consumes the navigation; the bundle carries the
        // scene, the URL and the current page as location.
        IDispatch dispatch = (IDispatch) view.getService("dispatch");
        if (dispatch != null) {
            Bundle bundle = BundleUtils.bundleOf(
                    "scene", "shouldOverrideUrlLoading",
                    "url", url
            );

            bundle.putString("location", view.getUrl());

            if (dispatch.dispatch(bundle, new OpResult())) {
                return true;
            }
        }


        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }

        // Any other scheme is consumed; outside SniffWebView it is also offered to another app
        // through a browsable VIEW intent, with NEW_TASK so startActivity works from a
        // non-activity context.
        if (!(this.webView instanceof SniffWebView)) {
            Context context = view.getView().getContext();
            if (context == null) {
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onReceivedError(WebViewCore view, int errorCode, String description, String failingUrl) {
        AppLogger.INSTANCE.d("XLWebViewClient", "onReceivedError errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        // Only code -10 with a non-null failing URL takes the download and dispatch path; every
        // error runs the steps after this block.
        if (errorCode == -10 && failingUrl != null) {
            if (UrlUtils.isDownloadable(failingUrl)) {
                // The from tag is "browser", or "browser/" plus the host's non-empty getFrom
                // value, e.g. "feed" gives "browser/feed".
                String from = "browser";
                if (getHost() != null) {
                    String appendTo = getHost().getFrom();
                    if (!TextUtils.isEmpty(appendTo)) {
                        from = "browser/" + appendTo;
                    }
                }
                IDownload download = (IDownload) view.getService("download");
                if (download != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mode", 0);
                    bundle.putString("url", failingUrl);
                    bundle.putString("name", "");
                    bundle.putString("referer", view.getUrl());
                    bundle.putString("from", from);
                    download.createTask(bundle, new OpResult());
                }
            }

            // The failing URL is dispatched even when it is not downloadable; the result is
            // ignored.
            IDispatch dispatch = (IDispatch) view.getService("dispatch");
            if (dispatch != null) {
                Bundle bundle = BundleFactory.makeBundle(
                        "url", failingUrl
                );

                bundle.putString("location", view.getUrl());
                dispatch.dispatch(bundle, new OpResult());
            }
        }

        WebViewHost host = getHost();
        if (host != null) {
            host.onReceivedError(errorCode, description, failingUrl);
        }

        webView.progressBar.setVisibility(View.GONE);
        view.stopLoading();
        webView.jsBackPending = true;
        XLWebView.updateSearchBar(webView, View.VISIBLE, failingUrl);

        // Offline errors report "no_net"; otherwise the label is code_description, e.g. 404 and
        // "Not Found" give "404_Not Found".
        if (!NetworkUtil.isNetworkConnected()) {
            EventReporter.reportNetError(webView.getContext(), "no_net");
        } else {
            EventReporter.reportNetError(webView.getContext(), errorCode + "_" + description);
        }
    }
}
