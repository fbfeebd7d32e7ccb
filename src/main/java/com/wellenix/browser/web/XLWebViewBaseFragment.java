/*
 * Base fragment that hosts one lazily created XLWebView and acts as its WebViewHost.
 * parseArguments reads the launch intent built by newIntent, and onViewCreated records the page
 * start time and an optional layout adjuster. onStart or ensureWebView then creates, configures
 * and attaches the web view once. Pause, resume, configuration changes and fullscreen custom views
 * are relayed to the page or the window. onDestroyView tears everything down and reports
 * resultCode and resultData to the caller's IOpResult, if one was supplied.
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
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import web.bridge.WebViewCore;

import com.wellenix.browser.widget.XBaseFragment;
import com.wellenix.service.IDevice;
import com.wellenix.service.IOpResult;
import com.wellenix.service.XLServiceProvider;

import browser.web.PerformanceTracker;

import browser.host.WebViewHost;

import app.util.AppLogger;
import app.util.ScreenUtil;
import app.overlay.ActivityHelper;
import app.web.ViewHeightAdjuster;
import app.screen.ScreenStateSaver;

public abstract class XLWebViewBaseFragment extends XBaseFragment implements WebViewHost {

    public static Intent newIntent(Context context, Class<?> klass, int mode, String url, String fromName) {
        Bundle result = new Bundle();
        // FLAG_ACTIVITY_NEW_TASK is added only when context is not an Activity, since starting an
        // activity from another context requires it. The param.result bundle is where
        // parseArguments looks for an IOpResult binder under the same key.
        return new Intent(context, klass).addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("param.mode", mode)
                .putExtra("param.url", url)
                .putExtra("param.from", fromName)
                .putExtra("param.result", result);
    }

    /**
     * Stays -1 unless the page calls setPageResult; it is sent with resultData to resultCallback
     * in onDestroyView.
     */
    public int resultCode = -1;
    public Bundle resultData;
    public IOpResult resultCallback;

    public XLWebView webView;
    public String pageUrl;
    public Uri pageUri;
    public String fromSource;
    public String windowId;
    public long pageStartTime;
    public ViewHeightAdjuster layoutListener;

    /**
     * True between onPause and onResume; while it is set, requestOrientation ignores orientation
     * requests.
     */
    public boolean paused;


    @NonNull
    public abstract ViewGroup getContainer();

    public void initWebView(boolean fade) {
        // With no container, the fragment removes itself instead of attaching the web view.
        if (getContainer() == null) {
            removeFromParentFragment();
        } else {
            webView.attachBrowser(this);
            webView.setPageStartTime(pageStartTime);

            // isOpaque is checked because Uri.getQueryParameter throws for opaque URIs. The
            // default about:blank from parseArguments is opaque, so both flags stay off for it.
            // For example, ?geolocationMode=true enables geolocation and ?noProgressBar=true hides
            // the progress bar.
            if (pageUri != null && !pageUri.isOpaque()) {
                String v = pageUri.getQueryParameter("geolocationMode");
                if (Boolean.parseBoolean(v)) {
                    webView.setGeolocationEnabled(true);
                }
            }

            if (pageUri != null && !pageUri.isOpaque()) {
                String v = pageUri.getQueryParameter("noProgressBar");
                if (Boolean.parseBoolean(v)) {
                    webView.setProgressVisible(false);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Creates the web view only once. onViewCreated has already run by this point, so
        // pageStartTime is set before attachWebView copies it.
        if (webView == null) {
            webView = attachWebView();
            initWebView(true);
            PerformanceTracker.reportLoadStart(getActivity(), pageUrl);
        }
    }

    public XLWebView createWebView() {
        return new XLWebView(getContext(), null);
    }

    public final XLWebView attachWebView() {
        ViewGroup container = getContainer();
        XLWebView webView = createWebView();
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        IDevice device = (IDevice) XLServiceProvider.getDefault(getContext()).getService("device");
        if (device != null) {
            // When the device config's webPreCache is true, cached content is used before the
            // network.
            boolean webPreCache = device.getConfig("config.scope.default", "webPreCache", Boolean.FALSE);
            if (webPreCache) {
                webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
        // Registers this fragment as the web view's host; initWebView does so again after checking
        // the container.
        webView.attachBrowser(this);//注册观察者
        webView.setPageStartTime(pageStartTime);
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int id = 0;
        // layoutMode=adjustLayout on a hierarchical page URI installs a ViewHeightAdjuster on the
        // activity's content view. Any other value leaves layoutListener null.
        if (pageUri != null && !pageUri.isOpaque()) {
            String v = pageUri.getQueryParameter("layoutMode");
            if ("adjustLayout".equals(v)) {
                id = android.R.id.content;
            }
        }

        if (id > 0) {
            FragmentActivity activity = getActivity();
            layoutListener = new ViewHeightAdjuster(activity, id);
        }
        // The returned time is later passed to the web view in attachWebView.
        pageStartTime = PerformanceTracker.reportPageShow(getActivity(), pageUrl, fromSource);
    }

    /**
     * Same one-time creation as onStart, for callers that need the web view earlier.
     */
    public void ensureWebView() {
        if (webView == null) {
            webView = attachWebView();
            initWebView(true);
            PerformanceTracker.reportLoadStart(getActivity(), pageUrl);
        }
    }

    public void setFullscreen(ViewGroup decorView, boolean fullscreen) {
        // Entering fullscreen ORs the hide-navigation and immersive-sticky flags into the current
        // visibility. Leaving clears only those three flags and keeps any others.
        int flags = decorView.getSystemUiVisibility();
        if (fullscreen) {
            flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = flags & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION &
                    ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        decorView.setSystemUiVisibility(flags);

        Activity activity = ActivityHelper.getActivity(getContext());
        if (activity == null) return;
        if (fullscreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (layoutListener != null) {
            // Unregisters the adjuster from its target's view tree and drops its saved params.
            layoutListener.target.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener.savedParams = null;
            layoutListener = null;
        }

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        // The field is cleared before the call, so a repeated onDestroyView does not report the
        // result twice.
        if (resultCallback != null) {
            IOpResult callback = this.resultCallback;
            this.resultCallback = null;
            try {
                callback.onResult(resultCode, "", resultData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Calls window.onPause in the page if the page defines one; onResume does the same
            // with window.onResume.
            webView.loadUrl("javascript:if (window.onPause != undefined) {window.onPause(); console.log('window.onPause() called by app');}");
        }
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Throwable e) {

        }
        paused = false;
        if (webView != null) {
            webView.loadUrl("javascript:if (window.onResume != undefined) {window.onResume(); console.log('window.onResume() called by app');}");
        }
    }

    @Override
    public ViewGroup getFullscreenContainer() {
        // Returns the activity's decor view, so an HTML5 fullscreen view added by
        // XLWebChromeClient covers the whole window.
        return (ViewGroup) getActivity().getWindow().getDecorView();
    }

    @Override
    public WebViewCore getWebView() {
        return webView;
    }

    public void parseArguments(Intent intent) {
        this.intent = intent;
        Bundle params = intent.getBundleExtra("param.result");
        if (params != null) {
            // The caller's IOpResult binder is read from the param.result bundle. Without it,
            // resultCallback stays null and no result is reported.
            resultCallback = IOpResult.Stub.asInterface(params.getBinder("param.result"));
        }

        intent.getIntExtra("param.mode", 0);
        fromSource = intent.getStringExtra("param.from");
        pageUrl = intent.getStringExtra("param.url");
        // An empty or missing URL becomes about:blank, so pageUri is not null after this call.
        pageUri = Uri.parse(TextUtils.isEmpty(pageUrl) ? "about:blank" : pageUrl);
        windowId = intent.getStringExtra("param.window.id");
    }

    @Override
    public void setBarFlag(WebViewCore view, int event, int state) {
    }

    @Override
    public void onProgressChanged(WebViewCore view, int newProgress) {
        // Reports full progress only while the web view still shows the URL it was opened with;
        // after a redirect to another URL, nothing is reported.
        if (newProgress >= 100) {
            if (webView != null && webView.getUrl().equals(pageUrl)) {
                PerformanceTracker.reportProgress100(getActivity(), pageUrl);
            }
        }
    }

    @Override
    public void onReceivedIcon(WebViewCore webViewCore, Bitmap favicon) {
    }

    @Override
    public void onReceivedTitle(WebViewCore webViewCore, String title) {

    }

    @Override
    public void onUpdateVisitedHistory(WebViewCore webView, String url, boolean isReload) {

    }

    @Override
    public void onPageFinished(WebViewCore webViewCore, String url) {
        // As in onProgressChanged, load completion is reported only for the launch URL.
        if (url.equals(pageUrl)) {
            PerformanceTracker.reportLoadCompleted(getContext(), pageUrl);
        }
    }

    @Override
    public void onPageStarted(WebViewCore webViewCore, String path, Bitmap icon) {

    }

    @Override
    public String getFrom() {
        return this.fromSource;
    }

    @Override
    public void requestOrientation(WebViewCore source, int requestedOrientation) {
        AppLogger.INSTANCE.d("XLWebViewBaseFragment", "setRequestedOrientation isPause:" + paused + "orientation:" + requestedOrientation);
        // Requests made while paused are dropped, not deferred.
        if (!paused) {
            getActivity().setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public boolean onReceivedStatus(String type, int mode, boolean simplify) {
        return false;
    }

    @Override
    public void setPageResult(WebViewCore webViewCore, int resultCode, Bundle resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    public ScreenStateSaver loadingHelper;

    @Override
    public void onCustomViewStateChanged(WebViewCore webViewCore, int mode) {
        // Mode 1 saves the activity's screen state when a fullscreen custom view appears, and mode
        // 2 restores it on exit. The saver is created on first use and then reused.
        if (loadingHelper == null) {
            loadingHelper = new ScreenStateSaver();
        }
        if (mode == 1) {
            loadingHelper.save(getActivity());
        } else if (mode == 2) {
            loadingHelper.restore(getActivity());
        }
    }

    @Override
    public boolean onContextAction(WebViewCore webViewCore, int type, String url, String title, String text) {
        return false;
    }

    @Override
    public boolean onCreateWindow(WebViewCore webViewCore, int dialogId, String dialogType, String message, String defaultValue, Object resultHandler) {
        return false;
    }

    @Override
    public void closeWindow(WebViewCore webViewCore) {
        // When the chrome client reports a window close, the fragment removes itself.
        removeFromParentFragment();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout adjuster is reset first. Landscape then turns immersive fullscreen on, and
        // any other orientation turns it off.
        if (layoutListener != null) {
            layoutListener.resetHeight(250L);
        }
        if (ScreenUtil.isLandscape(getActivity())) {
            setFullscreen((ViewGroup) getActivity().getWindow().getDecorView(), true);
        } else {
            setFullscreen((ViewGroup) getActivity().getWindow().getDecorView(), false);
        }
    }
}
