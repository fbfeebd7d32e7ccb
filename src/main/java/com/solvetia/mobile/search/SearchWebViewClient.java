/*
 * Web client for the search page's web view. New-page requests open in a separate browser
 * activity. When a page finishes, its URL becomes the current search text, and the client either
 * reloads with newer typed text or reveals the view. It shares SearchOperateActivity's fields and
 * handler, so it is built with that activity.
 */
package com.solvetia.mobile.search;

import com.wellenix.browser.web.XLWebViewActivity;

import app.util.AppLogger;

import app.util2.UrlUtils;

import webclient.WebViewClient2;

import web.bridge.WebViewCore;

public class SearchWebViewClient extends WebViewClient2 {
    public final SearchOperateActivity activity;

    public SearchWebViewClient(SearchOperateActivity searchOperateActivity) {
        this.activity = searchOperateActivity;
    }

    @Override
    public boolean onOpenNewPage(WebViewCore webViewCore, int type, String url, String title, String injectJs) {
        XLWebViewActivity.startWithMode(activity, type, url, injectJs);
        return true;
    }

    @Override
    public void onPageFinished(WebViewCore webViewCore, String url) {
        if (this.host != null) {
            this.host.onPageFinished(webViewCore, url);
        }
        SearchOperateActivity.sCurrentSearchText = UrlUtils.encodeUtf8(url.replace("", ""));
        if (activity.mPageType == SearchOperateActivity.PageType.SEARCH_RESULT) {
            activity.mPageLoaded = true;
            // Text typed while the page loaded triggers a reload with it; otherwise the view is
            // revealed 100 ms later through WHAT_SHOW_WEBVIEW.
            if (!activity.mTitleBar.getEditTextContent().equals(SearchOperateActivity.sCurrentSearchText)) {
                AppLogger.INSTANCE.d("SearchOperateActivity", "onPageFinished, startSearchAll : " + activity.mTitleBar.getEditTextContent());
                activity.loadSearchResults(activity.mTitleBar.getEditTextContent());
            } else {
                AppLogger.INSTANCE.d("SearchOperateActivity", "onPageFinished, WHAT_SHOW_WEBVIEW");
                activity.mHandler.sendEmptyMessageDelayed(SearchOperateActivity.WHAT_SHOW_WEBVIEW, 100);
            }
        }
    }
}
