/*
 * Base for activities that host one XLWebView and act as its WebViewHost. onCreate copies the
 * mode, URL, source and an optional IOpResult binder from the intent into fields. onStart creates
 * and attaches the web view the first time and loads the URL. Pause and resume are passed on to
 * the page's script hooks. A page stores a result with setPageResult, and that result is delivered
 * once to the binder when the activity finishes or is destroyed.
 */
package com.wellenix.browser.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import web.bridge.WebViewCore;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.browser.widget.XBaseActivity;
import com.wellenix.service.IOpResult;

import app.web.ViewHeightAdjuster;

import browser.web.PerformanceTracker;

import app.screen.ScreenStateSaver;

import browser.host.WebViewHost;

public abstract class XLWebViewBaseActivity extends XBaseActivity implements WebViewHost {
    /**
     * Callback taken from the intent's param.result bundle; sendResult clears it, so a result goes
     * out at most once.
     */
    public IOpResult result;
    public XLWebView webView;

    /*
     * performance
     */
    public long lastPageStartTime = 0; // 上次onPageStart的启动时间

    public String url, fromSource;
    /**
     * resultCode stays -1 unless the page calls setPageResult.
     */
    public int resultCode = -1, openMode;
    /**
     * Never null after parseIntent. An empty URL parses as about:blank, which is opaque, so every
     * query lookup guarded by isOpaque treats it as having no options.
     */
    public Uri uri;
    public Bundle resultData;
    public ViewHeightAdjuster adjuster;
    public ScreenStateSaver screenStateSaver;

    // page start time
    public long pageStartTime;


    @Override
    public boolean onCreateWindow(WebViewCore webView, int flags, String url, String features, String func, Object optArg) {
        return false;
    }

    @Override
    public boolean onOpenNewPage(WebViewCore webView, int newMode, String newUrl, String fromUrl, String featureUrl) {
        return false;
    }

    public static Intent createIntent(Context context, Class<?> cls, int mode, String url, String from) {
        return buildIntent(context, cls, mode, url, from, null);

    }

    /**
     * The binder travels inside a Bundle under param.result. That Bundle is added even when result
     * is null, and parseIntent then finds no binder in it. A non-activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static Intent buildIntent(Context context, Class<?> cls, int mode, String url, String from, IOpResult result) {
        Bundle resultBundle = new Bundle();
        if (result != null) {
            resultBundle.putBinder("param.result", result.asBinder());
        }

        return new Intent(context, cls)
            .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("param.mode", mode)
            .putExtra("param.url", url)
            .putExtra("param.from", from)
            .putExtra("param.result", resultBundle);
    }

    public boolean shouldAttachWebView() {
        return true;
    }

    public boolean shouldDestroyWebView() {
        return true;
    }

    @NonNull
    public abstract ViewGroup getContentContainer();

    public XLWebView createWebView() {
        return  new XLWebView(this, null);
    }

    public void attachWebView(XLWebView webView) {
        if (webView != null) {
            this.webView = webView;
            this.webView.setVisibility(View.VISIBLE);
            // Moves the web view only when it is not already in the content container: it is
            // removed from any other parent and added with -1, -1, which is MATCH_PARENT both
            // ways.
            ViewGroup oldView = (ViewGroup) this.webView.getParent();
            ViewGroup contentContainer = getContentContainer();
            if (oldView == null || oldView != contentContainer) {
                if (oldView != null)
                    oldView.removeView(this.webView);
                contentContainer.addView(this.webView, -1, -1);
            }
        }
    }

    public final void sendResult() {
        if (result != null) {
            // The field is cleared before the remote call, so a second call, from finish and then
            // onDestroy, sends nothing. It sends resultCode, an empty message and resultData,
            // which stays null unless the page set it; a RemoteException is only logged.
            IOpResult opResult = result;
            result = null;
            try {
                opResult.onResult(resultCode, "", resultData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parsing before super.onCreate means uri, url and openMode are set before any onCreate
        // code that runs after it, including subclass code.
        parseIntent(getIntent());

        super.onCreate(savedInstanceState);

        int flags = 0;
        // Only layoutMode=adjustLayout creates the ViewHeightAdjuster; otherwise adjuster stays
        // null, and onConfigurationChanged and onDestroy check for that.
        if (uri != null && !uri.isOpaque() && "adjustLayout".equals(uri.getQueryParameter("layoutMode"))) {
            flags |= android.R.id.content;
        }

        if (flags > 0) {
            adjuster = new ViewHeightAdjuster(this, flags);
        }

        // Kept so that onStart can pass this start time to the web view once the web view exists.
        pageStartTime = PerformanceTracker.reportPageShow(this, getUrl(), fromSource);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. parseIntent replaces url, uri, mode and
        // source, but keeps the old result binder when the new intent carries none.
        setIntent(intent);
        parseIntent(intent);

        long startPage = PerformanceTracker.reportPageShow(this, getUrl(), fromSource);
        pageStartTime = startPage;

        if(webView != null){
            // An existing web view gets the new start time here, because onStart does not run its
            // creation path again.
            webView.setPageStartTime(pageStartTime);
        }
    }

    public void parseIntent(Intent intent) {
        Bundle resultBundle = intent.getBundleExtra("param.result");
        if (resultBundle != null && resultBundle.getBinder("param.result") != null) {
            result = IOpResult.Stub.asInterface(resultBundle.getBinder("param.result"));
        }

        openMode = intent.getIntExtra("param.mode", 0);
        fromSource = intent.getStringExtra("param.from");

        url = intent.getStringExtra("param.url");
        uri = Uri.parse(TextUtils.isEmpty(url) ? "about:blank" : url);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adjuster != null) adjuster.resetHeight(250L);
    }

    @Override
    public WebViewCore getWebView() {
        return webView;
    }

    /*** ---------------------------------- ***/

    /*** XBaseActivity ***/

    @Override
    public void onStart() {
        super.onStart();

        // The creation path runs only while no web view exists, so returning from the background
        // does not build a second one. A missing container finishes the activity, and the load
        // start is still reported below.
        if (webView == null && shouldAttachWebView()) {
            if (getContentContainer() == null) {
                finish();
            } else {
                attachWebView(createWebView());
                webView.attachBrowser(this);
                webView.setPageStartTime(pageStartTime);
                // geolocationMode and noProgressBar are read from the page URL's own query.
                if (uri != null && !uri.isOpaque() && Boolean.parseBoolean(uri.getQueryParameter("geolocationMode"))) {
                    webView.setGeolocationEnabled(true);
                }

                if (uri != null && !uri.isOpaque() && Boolean.parseBoolean(uri.getQueryParameter("noProgressBar"))) {
                    webView.setProgressVisible(false);
                }

                // true marks the first load; loadUrlIfReady then loads url unless url is empty.
                loadUrlIfReady(true);
            }
            PerformanceTracker.reportLoadStart(this,getUrl());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adjuster != null) {
            // Removes the adjuster's layout listener and drops its target view, so the view tree
            // no longer refers to it.
            adjuster.target.getViewTreeObserver().removeOnGlobalLayoutListener(adjuster);
            adjuster.target = null;
            adjuster = null;
        }

        // A subclass that keeps the web view alive returns false from shouldDestroyWebView.
        if (shouldDestroyWebView() && webView != null) {
            webView.destroy();
        }

        // If finish already sent the result, result is null here and nothing is sent.
        sendResult();
    }

    @Override
    public void finish() {
        super.finish();
        sendResult();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Calls window.onPause only when the page defines it, and does so before the activity
            // itself pauses.
            webView.loadUrl("javascript:if (window.onPause != undefined) {" +
                "window.onPause(); console.log('window.onPause() called by app');}");
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        // exceptions thrown by super.onResume() are ignored
        try {
            super.onResume();
        } catch (Throwable ignore) {

        }

        if (webView != null) {
            // Runs after super.onResume even if that call threw, so the page's window.onResume
            // hook still fires.
            webView.loadUrl("javascript:if (window.onResume != undefined) {" +
                "window.onResume(); console.log('window.onResume() called by app');}");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history; the activity handles back only when
        // there is no page left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }

        super.onBackPressed();
    }

    /*** ---------------------------------- ***/

    @CallSuper
    public void loadUrlIfReady(boolean isPageInit) {
        // Needs webView to be set. With isPageInit false or an empty url, nothing is loaded.
        if (isPageInit && !TextUtils.isEmpty(getUrl())) {
            webView.loadUrl(getUrl());
        }
    }

    /*** ---------------------------------- ***/


    // WebViewHost

    @Override
    public String getFrom() {
        return fromSource;
    }

    @Override
    public boolean isForceLightTheme() {
        return uri != null && !uri.isOpaque() && "forceLightTheme".equals(uri.getQueryParameter("themeMode"));
    }

    @Override
    public boolean isForceGrayTheme() {
        return uri != null && !uri.isOpaque() && "forceGrayTheme".equals(uri.getQueryParameter("themeMode"));
    }

    @Override
    public boolean isForceDarkTheme() {
        return uri != null && !uri.isOpaque() && "forceDarkTheme".equals(uri.getQueryParameter("themeMode"));
    }

    @Override
    public ViewGroup getFullscreenContainer() {
        return (ViewGroup) getWindow().getDecorView();
    }

    @Override
    public void onProgressChanged(WebViewCore webView, int newProgress) {
        if (newProgress >= 100) {
            // Compares the web view's current URL with the intent's URL, so only the requested
            // page reports reaching 100, not pages reached by later navigation.
            if (this.webView != null && this.webView.getUrl().equals(getUrl())) {
                PerformanceTracker.reportProgress100(this, getUrl());
            }
        }

    }

    @Override
    public boolean onReceivedStatus(String url, int statusCode, boolean isMainframe) {
        return false;
    }

    @Override
    public void onPageStarted(WebViewCore webView, String url, Bitmap favicon) {
        // Start mark for the load duration that onPageFinished computes.
        lastPageStartTime = System.currentTimeMillis();
        BrowserUiHelpers.reportPageLoadStart(this, url, false, "");
    }

    @Override
    public void onPageFinished(WebViewCore webView, String url) {
        // Completion goes to PerformanceTracker only for the requested URL; every page reports its
        // load result, timed from the last onPageStarted.
        if (url.equals(getUrl())) {
            PerformanceTracker.reportLoadCompleted(this, getUrl());
        }
        long delta = System.currentTimeMillis() - lastPageStartTime;
        BrowserUiHelpers.reportPageLoadResult(this, url, "", delta, true, false, "");


    }

    @Override
    public void onReceivedIcon(WebViewCore webView, Bitmap icon) {

    }

    @Override
    public void onReceivedTitle(WebViewCore webView, String title) {
        setTitle(title);
    }

    @Override
    public void requestOrientation(WebViewCore webView, int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void setBarFlag(WebViewCore webView, int mask, int flags) {

    }

    @Override
    public void onCustomViewStateChanged(WebViewCore webView, int action) {

        // The saver is created on first use; action 1 saves the screen state, 2 restores it, and
        // any other action is ignored.
        if (screenStateSaver == null) {
            screenStateSaver = new ScreenStateSaver();
        }
        if (action == 1) {
            screenStateSaver.save(this);
        } else if (action == 2) {
            screenStateSaver.restore(this);
        }
    }

    @Override
    public void setPageResult(WebViewCore webView, int resultCode, Bundle resultData) {
        // Only stored here; sendResult delivers the values when the activity finishes or is
        // destroyed.
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    @Override
    public void closeWindow(WebViewCore webView) {
        // Closing from the page goes through finish, which sends any stored result.
        finish();
    }

}
