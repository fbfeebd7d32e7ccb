/*
 * Wraps the platform WebView so that the app's bridge interface, WebViewCore, can drive it, and
 * relays page events to handler objects that callers install. The constructor applies fixed
 * settings and installs four inner adapters: a download listener, a page client, a chrome client
 * and a process-wide service-worker client. Each adapter reads the current handler through a
 * getter on every callback, so a handler can be swapped or cleared at any time, and with no
 * handler most callbacks fall back to the platform default or refuse the request. Downloads are
 * resolved to a file name and then either fetched inside the page (blob URLs) or passed to a
 * "download" service looked up through the service provider. The destroyed flag is shared state:
 * it guards teardown, blocks loadUrl and setPaused, and drives getState.
 */
package com.wellenix.web.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import browser.web.BrowserDownloadListener;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.service.IDownload;
import com.wellenix.service.IService;
import com.wellenix.service.IServiceProvider;
import com.wellenix.service.OpResult;
import com.wellenix.web.R;

import app.dialog.XLAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import app.util.AppLogger;

import app.download.store.TaskExtraStore2;

import app.preload.config.TaskRunnable;

import app.resource2.FaviconLoader;
import app.resource2.NotchScreenUtil;

import app.util2.MainHandler;

import web.bridge.ResultCallback;
import web.bridge.WebChromeHandler;
import web.bridge.WebViewClientHandler;
import web.bridge.WebViewCore;
import web.bridge.BrowserMenuItem;
import web.bridge.ResourceRequest;
import web.bridge.ResourceResponse;
import web.bridge.XDownloadListener;

import webmenu.WebViewMenuClickListener;

public class AndroidWebView extends WebView implements WebViewCore {

    /**
     * One lazily created 1x1 bitmap shared by every instance, returned by getDefaultVideoPoster
     * when the platform supplies none.
     */
    public static Bitmap defaultVideoPoster;
    /**
     * Cached result of findScrollableParent, filled by onOverScrolled and cleared by destroy;
     * while null, the search is repeated on every clamped overscroll.
     */
    public ViewGroup scrollParent;
    /**
     * Source of named services for getService; stays null until setServiceProvider is called, and
     * then getService returns null for every name.
     */
    public IServiceProvider serviceProvider;
    /**
     * Bridge-side listener read by DownloadListenerImpl on each download; when null, downloads are
     * ignored.
     */
    public XDownloadListener downloadListener;
    /**
     * Handlers read by WebChromeClientImpl and WebViewClientImpl on every callback; these fields
     * are set through the handler-typed overloads of setWebChromeClient and setWebViewClient, not
     * the platform ones.
     */
    public WebChromeHandler chromeClient;
    public WebViewClientHandler viewClient;
    /**
     * Set once by destroy and never reset; loadUrl and setPaused do nothing once it is true, and
     * getState reports 3.
     */
    public boolean destroyed;
    /**
     * Holds only the value last passed to setDebuggingEnabled; the constructor's switch for
     * debuggable builds leaves it false.
     */
    public boolean debuggingEnabled;

    public AndroidWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Applies every setting before the adapters are attached, so the first page load already sees
     * them.
     */
    public AndroidWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final ApplicationInfo appInfo = context.getApplicationInfo();

        // setWebContentsDebuggingEnabled is static, so a debuggable build turns on remote
        // debugging for every WebView in the process, not only this one.
        if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = getSettings();
        webSettings.setGeolocationEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The geolocation database and the web database share one app-private directory named
        // "database", created by getDir if absent.
        webSettings.setGeolocationDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getAbsolutePath());
        webSettings.setDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getAbsolutePath());
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages that declare no charset are decoded as GBK.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false); // 设置不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // With MIXED_CONTENT_ALWAYS_ALLOW an https page may load http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Any Throwable from the setting is swallowed so view creation goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                webSettings.setSafeBrowsingEnabled(false);
            } catch (Throwable e) {
            }
        }

        // Maps the current UI night mode onto the WebView dark setting: night yes gives
        // FORCE_DARK_ON, night no gives FORCE_DARK_OFF, and any other value gives FORCE_DARK_AUTO;
        // errors are swallowed.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    // 暗黑模式
                    webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
                } else if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                    // 白天模式
                    webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
                } else {
                    // 未定义
                    webSettings.setForceDark(WebSettings.FORCE_DARK_AUTO);
                }
            } catch (Throwable e) {
            }
        }
        
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled per WebView, so the call takes this view; first-party
        // acceptance is set on the shared CookieManager.
        cookieManager.setAcceptThirdPartyCookies(this, true);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        setFocusableInTouchMode(true);
        setFocusable(true);

        // The platform-typed setters install the inner adapters; the same-named overloads taking
        // bridge types only store the handlers that these adapters forward to.
        setDownloadListener(new DownloadListenerImpl());
        setWebViewClient(new WebViewClientImpl());
        setWebChromeClient(new WebChromeClientImpl());
        // Page scripts reach JsBridge.callback through the global name XJSInterface;
        // requestSelectedText relies on this name.
        addJavascriptInterface(new JsBridge(), "XJSInterface");

        // ServiceWorkerController is a process-wide singleton, so the client installed by the most
        // recently constructed view is the one that intercepts service-worker requests; errors are
        // swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ServiceWorkerController.getInstance().setServiceWorkerClient(new ServiceWorkerClientImpl());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Copies a platform request into the bridge ResourceRequest; used by both request-based
     * interception paths and by shouldOverrideUrlLoading.
     */
    public static ResourceRequest toWebRequest(WebResourceRequest resourceRequest) {
        ResourceRequest req;
        // isRedirect exists only from API level 24 (N), so older devices report every request as
        // not redirected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            req = new ResourceRequest(resourceRequest.getUrl(),
                resourceRequest.isForMainFrame(),
                resourceRequest.isRedirect(), resourceRequest.hasGesture(),
                resourceRequest.getMethod(), resourceRequest.getRequestHeaders());
        } else {
            req = new ResourceRequest(resourceRequest.getUrl(),
                resourceRequest.isForMainFrame(), false, resourceRequest.hasGesture(),
                resourceRequest.getMethod(), resourceRequest.getRequestHeaders());
        }
        return req;
    }

    // Walks up at most depth levels to the nearest ancestor that can scroll in any direction
    public final ViewGroup findScrollableParent(View view, int depth) {
        // A negative depth ends the search, so a call with depth 10 checks at most 11 ancestors;
        // the search also stops at the first parent that is not a ViewGroup, such as the view
        // root.
        if (depth < 0) return null;
        ViewGroup scrollableParent = null;

        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            View parentView = (View) parent;
            // Only the sign of the direction matters to canScrollHorizontally and
            // canScrollVertically, so +100 and -100 test both ways along each axis.
            final boolean horizontalScrollable = parentView.canScrollHorizontally(100) || parentView.canScrollHorizontally(-100);
            final boolean verticalScrollable = parentView.canScrollVertically(100) || parentView.canScrollVertically(-100);

            if (horizontalScrollable || verticalScrollable) {
                scrollableParent = (ViewGroup) parent;
            } else {
                // A parent that cannot scroll either way is skipped, and its own parent is tried
                // with one less level of depth.
                scrollableParent = findScrollableParent(parentView, depth - 1);
            }
        }
        return scrollableParent;
    }

    /**
     * The bridge counts steps the other way round: canGoBackOrForward2(1) asks whether one step
     * back is possible, because it calls canGoBackOrForward(-1).
     */
    @Override
    public boolean canGoBackOrForward2(int steps) {
        return canGoBackOrForward(-steps);
    }

    /**
     * Escapes a value for use inside a single- or double-quoted JavaScript string literal, for
     * example it's becomes it\'s, and a newline becomes \n; the line and paragraph separators are
     * escaped because JavaScript can treat them as line ends inside a literal.
     */
    private static String escapeJsString(String value) {
        // A null input returns null; StringBuilder.append then writes the text "null", which is
        // what the blob script gets when the mime type is null.
        if (value == null) return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Runs a script in the given view that reads the current selection and sends it, with id as
     * the title, back through XJSInterface.callback.
     */
    public final void requestSelectedText(WebView webView, String id) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append("(function getSelectedText() {");
        builder.append("var txt;");
        builder.append("var title = \"" + id + "\";");
        // Tries three selection APIs in turn; if none exists, txt stays undefined and is still
        // passed to the callback.
        builder.append("if (window.getSelection) {");
        builder.append("txt = window.getSelection().toString();");
        builder.append("} else if (window.document.getSelection) {");
        builder.append("txt = window.document.getSelection().toString();");
        builder.append("} else if (window.document.selection) {");
        builder.append("txt = window.document.selection.createRange().text;");
        builder.append("}");
        builder.append("XJSInterface.callback(txt,title);");
        builder.append("})()");
        // No result callback is needed because the text returns through the JavaScript interface,
        // not through the evaluation result.
        webView.evaluateJavascript(builder.toString(), null);
    }

    /**
     * No favicon, thumbnail or history data is kept by this view: these getters return null or 0,
     * and the matching setters and history methods do nothing.
     */
    @Override
    public File getFaviconFile() {
        return null;
    }

    @Override
    public int getScaleState() {
        return 0;
    }

    @Override
    public File getThumbnailFile() {
        return null;
    }

    /**
     * The bridge receives this view itself as the View to place in layouts.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addHistoryItem(BrowserMenuItem item) {

    }

    @Override
    public void clearHistoryItem(BrowserMenuItem item) {

    }

    @Override
    public void removeHistoryItem(BrowserMenuItem item) {
        
    }

    /**
     * Clears the scroll cache, detaches the adapters once, destroys the platform view and finally
     * removes the view from its parent.
     */
    @Override
    public void destroy() {
        scrollParent = null;
        // The flag makes the detach steps run only on the first call; super.destroy and the
        // removal from the parent still run on every call.
        if (!destroyed) {
            destroyed = true;
            // The casts pick the platform setters rather than this class's bridge-typed overloads,
            // so the adapters stop receiving events while the stored handlers stay in place.
            setDownloadListener((DownloadListener) null);
            setWebViewClient((WebViewClient) null);
            setWebChromeClient((WebChromeClient) null);

            // Replaces the global service-worker client with a plain ServiceWorkerClient, which
            // applies to the whole process; errors are swallowed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                try {
                    ServiceWorkerController.getInstance().setServiceWorkerClient(new ServiceWorkerClient());
                } catch (Throwable e) {
                }
            }
        }
        super.destroy();

        // Removal runs after super.destroy; a view with no ViewGroup parent is simply left
        // unattached.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Adapts the platform ValueCallback to the bridge ResultCallback; the value is the
     * JSON-encoded script result as a String, and with a null callback it is dropped.
     */
    @Override
    public void evaluateJavascript2(String script, ResultCallback<String> callback) {
        evaluateJavascript(script, new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                String resultStr = (String) value;
                if (callback != null) {
                    callback.onReceiveValue(resultStr);
                }
            }
        });
    }
    
    @Override
    public List<BrowserMenuItem> getHistoryItems(String url) {
        return null;
    }

    /**
     * copyBackForwardList returns a snapshot, so the size is the history length at the time of the
     * call.
     */
    @Override
    public int getBackForwardSize() {
        return copyBackForwardList().getSize();
    }

    @Override
    public int getScrollHorizontal() {
        return getScrollX();
    }
    
    @Override
    public int getScrollVertically() {
        return getScrollY();
    }

    /**
     * Reports 3 after destroy and 0 otherwise; no other state value is produced here.
     */
    @Override
    public int getState() {
        return destroyed ? 3 : 0;
    }

    @Override
    public String getUserAgent() {
        return getSettings().getUserAgentString();
    }

    public XDownloadListener getXDownloadListener() {
        return downloadListener;
    }

    /**
     * Never returns null: on a missing hit result or any Throwable it builds a result with type 0,
     * the platform UNKNOWN_TYPE, and no extra.
     */
    @Override
    public web.bridge.HitTestResult getXHitTestResult() {
        web.bridge.HitTestResult result = null;
        try {
            WebView.HitTestResult hitTestResult = getHitTestResult();
            if (hitTestResult != null) {
                result = new web.bridge.HitTestResult(hitTestResult.getType(), hitTestResult.getExtra());
            }
        } catch (Throwable e) {
        }
        if (result == null) {
            result = new web.bridge.HitTestResult(0, null);
        }
        return result;
    }

    public WebChromeHandler getXWebChromeClient() {
        return chromeClient;
    }

    public WebViewClientHandler getXWebViewClient() {
        return viewClient;
    }
    
    /**
     * Returns no custom pointer icon for any event.
     */
    @Override
    public PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
        return null;
    }

    @Override
    public void restoreState2(Bundle bundle) {
        restoreState(bundle);
    }

    /**
     * Pauses every video element in the top document; frames are not visited, and
     * IgnoredScriptResult.CALLBACK is passed as the result handler.
     */
    public void pauseVideos() {
        String js = "var elements = document.getElementsByTagName(\"video\"); " +
            " for (var i = 0; i < elements.length; i++) {\n" +
            "            var element = elements[i];\n" +
            "            element.pause();\n" +
            "        }";
        evaluateJavascript2(js, androidx.constraintlayout.core.state.IgnoredScriptResult.CALLBACK);
    }

    @Override
    public void setFaviconPath(String path) {

    }

    /**
     * Does nothing after destroy; otherwise pausing first clears the cache, including disk files,
     * and in both cases the page is then reloaded.
     */
    @Override
    public void setPaused(boolean paused) {
        if (destroyed)
            return;

        if (paused) {
            clearCache(true);
        }
        reload();
    }

    /**
     * Loads issued after destroy are dropped rather than handed to the platform view.
     */
    @Override
    public void loadUrl(String url) {
        if (destroyed) return;
        super.loadUrl(url);
    }

    /**
     * Any Exception from the platform during a configuration change is swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
        }
    }

    /**
     * Overscroll is clamped when the page reaches an edge; at that point the nearest scrollable
     * ancestor is allowed to intercept touches again, so a drag past the page edge can move the
     * outer container.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (clampedX || clampedY) {
            if (scrollParent == null) {
                // The search runs only while no parent is cached, and its result is kept until
                // destroy.
                scrollParent = findScrollableParent(this, 10);
            }
            if (scrollParent != null) {
                scrollParent.requestDisallowInterceptTouchEvent(false);
            }
        }

        // The platform handler runs after the parent has been released, whether or not scrolling
        // was clamped.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performContextClick() {
        return super.performContextClick();
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

    public void setBlockNetworkImage(boolean bool) {
        getSettings().setBlockNetworkImage(bool);
    }

    /**
     * The overrides from here down write straight into WebSettings, so a change applies to the
     * next load and does not reload the current page.
     */
    @Override
    public void setCacheMode(int i) {
        getSettings().setCacheMode(i);
    }

    /**
     * Toggles remote debugging for every WebView in the process and records the value for
     * isDebuggingEnabled.
     */
    @Override
    public void setDebuggingEnabled(boolean enabled) {
        this.debuggingEnabled = enabled;
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Stores the bridge listener only; the platform download listener remains
     * DownloadListenerImpl, which reads this field on each download.
     */
    @Override
    public void setDownloadListener(XDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Converts a scale factor to a text zoom percent, truncating: 1.0 gives 100, 1.25 gives 125,
     * 1.333 gives 133.
     */
    @Override
    public void setFontScale(float i) {
        getSettings().setTextZoom((int) (i * 100));
    }

    /**
     * Ignored below API level 29; errors from the setting are swallowed.
     */
    @Override
    public void setForceDark(int forceDark) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                getSettings().setForceDark(forceDark);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void setForceDarkAllowed(boolean allow) {
        super.setForceDarkAllowed(allow);
    }

    @Override
    public void setGeolocationEnabled(boolean bool) {
        getSettings().setGeolocationEnabled(bool);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean bool) {
        getSettings().setLoadsImagesAutomatically(bool);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean bool) {
        getSettings().setMediaPlaybackRequiresUserGesture(bool);
    }

    @Override
    public void setPermissionRequestMode(int permissionRequestMode) {

    }

    @Override
    public void setServiceProvider(IServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setSupportMenu(boolean bool) {
    }

    /**
     * Turns zoom and the built-in pinch controls on or off together; the on-screen zoom buttons
     * stay off as set in the constructor.
     */
    @Override
    public void setSupportZoom(boolean bool) {
        getSettings().setSupportZoom(bool);
        getSettings().setBuiltInZoomControls(bool);
    }

    @Override
    public void setThumbnailLevel(int mThumbnailLevel) {

    }

    @Override
    public void setThumbnailPath(String thumbnailPath) {

    }

    @Override
    public void setUseWideViewPort(boolean i) {
        getSettings().setUseWideViewPort(i);
    }

    /**
     * A null or empty string keeps the current user agent instead of resetting it.
     */
    @Override
    public void setUserAgent(String i) {
        if (TextUtils.isEmpty(i))
            return;

        getSettings().setUserAgentString(i);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Stores the handler read by WebChromeClientImpl; the platform chrome client is not replaced.
     */
    @Override
    public void setWebChromeClient(WebChromeHandler chromeClient) {
        this.chromeClient = chromeClient;
    }

    /**
     * Stores the handler read by WebViewClientImpl; the platform page client is not replaced.
     */
    @Override
    public void setWebViewClient(WebViewClientHandler viewClient) {
        this.viewClient = viewClient;
    }

    /**
     * Both startActionMode overloads attach this view's menu listener to the text-selection menu
     * the platform builds.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode mode = super.startActionMode(callback);
        attachMenuItemListeners(mode);
        return mode;
    }

    /**
     * A null mode, returned when the action mode is not started, is skipped.
     */
    public final void attachMenuItemListeners(ActionMode mode) {
        if (mode == null) return;

        Menu menu = mode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Every item, including those added by the platform, gets its own listener bound to
            // this view, which replaces the item's click handling.
            item.setOnMenuItemClickListener(new WebViewMenuClickListener(this));
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode mode = super.startActionMode(callback, type);
        attachMenuItemListeners(mode);
        return mode;
    }

    public boolean isDebuggingEnabled() {
        return debuggingEnabled;
    }

    /**
     * saveState2 and restoreState2 pass the bundle straight to the platform saveState and
     * restoreState.
     */
    @Override
    public void saveState2(Bundle state) {
        saveState(state);
    }

    /**
     * The cast to T is unchecked, so a service of another type fails with ClassCastException only
     * where the caller assigns the result.
     */
    @Override
    public <T extends IService> T getService(String service) {
        if (serviceProvider != null) {
            return (T) serviceProvider.getService(service);
        }
        return null;
    }

    public class JsBridge {
        /** The view that owns this bridge; the posted callback task reads it. */
        public final AndroidWebView this$0 = AndroidWebView.this;

        /**
         * Interface methods run on a background bridge thread, so the text and title are posted to
         * the main thread inside a TaskRunnable.
         */
        @JavascriptInterface
        public void callback(String article, String title) {
            MainHandler.post(new TaskRunnable(this, article, title));
        }
    }

    /**
     * Turns a platform download into a file name and hands it either to the page (blob URLs) or to
     * the "download" service.
     */
    public class DownloadListenerImpl implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // Reads the current bridge listener; with none set the download is dropped.
            XDownloadListener downloadListener = getXDownloadListener();
            if (downloadListener != null) {
                AndroidWebView view = AndroidWebView.this;
                // The listener is cast to BrowserDownloadListener and used as a TaskExtraStore2,
                // whose host supplies the "from" tag further down.
                TaskExtraStore2 extraStore = (BrowserDownloadListener) downloadListener;
                // An empty URL ends processing without a task.
                if (view != null && !TextUtils.isEmpty(url)) {
                    // File name: from Content-Disposition, else from the last path segment of the url
                    String fileName;
                    // Group 2 of the shared Content-Disposition pattern gives the name; a name
                    // that holds a path keeps only the part after the last slash, so dir/a.txt
                    // becomes a.txt.
                    if (contentDisposition != null) {
                        try {
                            Matcher matcher = BrowserDownloadListener.CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
                            if (matcher.find()) {
                                fileName = matcher.group(2);
                            } else {
                                fileName = null;
                            }
                        } catch (IllegalStateException e) {
                            fileName = null;
                        }
                        if (fileName != null) {
                            int index = fileName.lastIndexOf('/') + 1;
                            if (index > 0) {
                                fileName = fileName.substring(index);
                            }
                        }
                    } else {
                        fileName = null;
                    }
                    if (fileName == null) {
                        String decodedUrl = Uri.decode(url);
                        if (decodedUrl != null) {
                            // Only a question mark past position 0 is cut off.
                            int queryIndex = decodedUrl.indexOf('?');
                            if (queryIndex > 0) {
                                decodedUrl = decodedUrl.substring(0, queryIndex);
                            }
                            // A decoded URL ending in a slash has no last segment, so the name
                            // stays null.
                            if (!decodedUrl.endsWith("/")) {
                                int index = decodedUrl.lastIndexOf('/') + 1;
                                if (index > 0) {
                                    fileName = decodedUrl.substring(index);
                                }
                            }
                        }
                    }
                    // With no usable name from either source the fallback name is downloadfile.
                    if (fileName == null) {
                        fileName = "downloadfile";
                    }
                    // Extension: prefer the one matching the mime type
                    int dotIndex = fileName.indexOf('.');
                    // The file name is split at its first dot: the part before it is kept as the
                    // base and the extension is either taken from the mime type or kept from the
                    // name.
                    String extension;
                    // No dot: the extension comes from the mime type through MimeTypeMap; if the
                    // map has no entry, text/html gives .html, other text types .txt, types ending
                    // in /zip give .zip, and anything else or a null mime type gives .bin, so a
                    // URL ending in a slash with no mime type yields downloadfile.bin.
                    if (dotIndex < 0) {
                        if (mimetype != null) {
                            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
                            if (extension != null) {
                                extension = "." + extension;
                            }
                        } else {
                            extension = null;
                        }
                        if (extension == null) {
                            if (mimetype != null) {
                                String lowerMimeType = mimetype.toLowerCase(Locale.ROOT);
                                if (lowerMimeType.startsWith("text/")) {
                                    if (lowerMimeType.equals("text/html")) {
                                        extension = ".html";
                                    } else {
                                        extension = ".txt";
                                    }
                                } else if (lowerMimeType.endsWith("/zip")) {
                                    extension = ".zip";
                                } else {
                                    extension = ".bin";
                                }
                            } else {
                                extension = ".bin";
                            }
                        }
                    } else {
                        // With a dot, the mime type is looked up for the text after the last dot;
                        // only when the map knows that extension and its type differs from the
                        // reported one is the extension replaced by one mapped from the reported
                        // type.
                        if (mimetype != null) {
                            int lastDotIndex = fileName.lastIndexOf('.');
                            String mimeTypeFromExtension = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(fileName.substring(lastDotIndex + 1));
                            if (mimeTypeFromExtension != null && !mimeTypeFromExtension.equalsIgnoreCase(mimetype)) {
                                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
                                if (extension != null) {
                                    extension = "." + extension;
                                }
                            } else {
                                extension = null;
                            }
                        } else {
                            extension = null;
                        }
                        // Otherwise everything from the first dot is kept, so x.tar.gz keeps
                        // .tar.gz; when a replacement is used, x.tar.gz becomes x plus the new
                        // extension.
                        if (extension == null) {
                            extension = fileName.substring(dotIndex);
                        }
                        // The base is cut at the first dot before the extension is added back, so
                        // the extension is never written twice.
                        fileName = fileName.substring(0, dotIndex);
                    }
                    // Example: a b.pdf reported as application/pdf maps back to the same type,
                    // keeps .pdf and is rebuilt as a b.pdf.
                    String fullName = fileName + extension;
                    if (url.startsWith("blob:")) {
                        // Blob urls are read inside the page and handed to XWebViewApi as a data url
                        String jsUrl = escapeJsString(url);
                        // The script fetches the blob with XMLHttpRequest, reads a 200 response
                        // through FileReader into a data URL and passes it with the escaped file
                        // name to XWebViewApi.createTask; any other status ends without a task.
                        view.evaluateJavascript2(new StringBuilder("(function(){var xhr = new XMLHttpRequest();console.log('blob download:")
                                .append(jsUrl).append("');xhr.open('GET', '").append(jsUrl).append("', true);xhr.setRequestHeader('Content-type', '").append(escapeJsString(mimetype))
                                .append(";charset=UTF-8');xhr.responseType = 'blob';xhr.onload = function(e) {    console.log('blob onload:' + xhr.status);    if (xhr.status == 200) {        var reader = new FileReader();        reader.readAsDataURL(xhr.response);        reader.onloadend = function() {            console.log('reader:' + reader.result);            XWebViewApi.createTask(reader.result, '")
                                .append(escapeJsString(fullName)).append("', {}, '');        }    }};xhr.send();})();").toString(), null);
                    } else {
                        // Regular URLs are queued through the "download" service; with no provider
                        // or no such service the download is dropped.
                        IDownload service = (IDownload) view.getService("download");
                        if (service != null) {
                            // The source tag is browser, or browser/ followed by the host's from
                            // value when that value is non-empty.
                            String from = "browser";
                            if (extraStore.getHost() != null) {
                                String ownerName = extraStore.getHost().getFrom();
                                if (!TextUtils.isEmpty(ownerName)) {
                                    from = "browser/" + ownerName;
                                }
                            }
                            // Bundle keys read by the download service: mode, url, name, referer
                            // and from; referer is the URL of the page being shown when the
                            // download starts.
                            Bundle bundle = new Bundle();
                            bundle.putInt("mode", 0);
                            bundle.putString("url", url);
                            bundle.putString("name", fullName);
                            bundle.putString("referer", view.getUrl());
                            bundle.putString("from", from);
                            // A fresh OpResult is passed to the service and not kept, so the
                            // outcome is not read here.
                            service.createTask(bundle, new OpResult());
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards page-load events, errors and request decisions to the current WebViewClientHandler,
     * passing this view instead of the platform WebView argument.
     */
    public class WebViewClientImpl extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                viewClient.onDoUpdateVisitedHistory(AndroidWebView.this, url, isReload);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * The handler's onPageCommitVisible is invoked from onPageFinished, while the platform
         * onPageCommitVisible callback only calls super.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Chromium's built-in error page
            if ("data:text/html,chromewebdata".equalsIgnoreCase(url)) {
                // The error page is reported as error -1, with its own URL as the description and
                // the view's current URL as the failing URL.
                String currentUrl = view.getUrl();
                WebViewClientHandler viewClient = getXWebViewClient();
                if (viewClient != null) {
                    viewClient.onReceivedError(AndroidWebView.this,
                                               -1, url, currentUrl);
                }
            }
            
            // Runs for every finished page, the error page included, after any error report.
            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                viewClient.onPageCommitVisible(AndroidWebView.this, url);
            }
        }

        /**
         * Forwards the start of each navigation with the platform-supplied favicon, which may be
         * null.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            
            new StringBuilder().append("onPageStarted:").append(url).append(", favicon:").append(favicon);
            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                viewClient.onPageStarted(AndroidWebView.this, url, favicon);
            }
        }

        /**
         * Every client certificate request is cancelled, so the connection proceeds without a
         * certificate and no handler is consulted.
         */
        @Override
        @SuppressLint("NewApi")
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            request.cancel();
            new StringBuilder().append("onReceivedClientCertRequest:").append(request);
        }

        /**
         * This is the older callback with an int code; the request-based form is not overridden,
         * so it follows the platform default.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {

            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                viewClient.onReceivedError(AndroidWebView.this, errorCode, description, failingUrl);
            }
        }

        /**
         * Only 404 and 500 on the main frame are turned into an error report; other statuses, and
         * errors on subresources, are passed to super only.
         */
        @Override
        @SuppressLint("NewApi")
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            new StringBuilder("onReceivedHttpError:").append(request.getUrl())
                    .append(", errorResponse code: ").append(errorResponse.getStatusCode());
            int statusCode = errorResponse.getStatusCode();
            if (404 == statusCode || 500 == statusCode) {
                if (request.isForMainFrame()) {
                    String description = errorResponse.getReasonPhrase();
                    String url = request.getUrl().toString();
                    WebViewClientHandler viewClient = getXWebViewClient();
                    if (viewClient != null) {
                        viewClient.onReceivedError(AndroidWebView.this,
                                                   statusCode, description, url);
                    }
                }
            }
        }

        /**
         * Asks the user whether to continue after a certificate error; the load waits until the
         * handler is told to proceed or cancel.
         */
        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler handler,
                                       SslError error) {
            new StringBuilder().append("onReceivedSslError:").append(error);
            
            // Starts from a generic message, replaces it for the four recognised primary errors
            // and then appends the question about opening the page anyway.
            Context context = getContext();
            String ssl_error = context.getString(R.string.ssl_error);
            switch (error.getPrimaryError()) {
                case SslError.SSL_IDMISMATCH:
                    ssl_error = context.getResources().getString(R.string.ssl_error_mismatch);
                    break;
                case SslError.SSL_NOTYETVALID:
                    ssl_error = context.getResources().getString(R.string.ssl_error_not_valid);
                    break;
                case SslError.SSL_EXPIRED:
                    ssl_error = context.getResources().getString(R.string.ssl_error_expired);
                    break;
                case SslError.SSL_UNTRUSTED:
                    ssl_error = context.getResources().getString(R.string.ssl_error_not_trust);
                    break;
            }
            ssl_error += context.getResources().getString(R.string.ssl_error_continue_open);

            XLAlertDialog dialog = new XLAlertDialog(getContext());
            dialog.setContentText(ssl_error);
            TextView confirmTextView = dialog.positiveButton;
            if (confirmTextView != null) {
                confirmTextView.setText(R.string.confirm);
            }
            dialog.setPositiveText(R.string.cancel);
            // The positive listener proceeds with the load and the negative one cancels it; each
            // then dismisses the dialog.
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint("WebViewClientOnReceivedSslError")
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                    dialog.dismiss();
                }
            };
            dialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                    dialog.dismiss();
                }
            };
            // Cancelling the dialog, such as with the back key, also cancels the load; touches
            // outside are disabled after show.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.cancel();
                }
            });
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Returning true tells the platform the crash was handled, so the app process is not
         * killed; a view with a ViewGroup parent is removed and destroyed, and a detached one is
         * left as is.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            new StringBuilder().append("onRenderProcessGone:").append(detail);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(AndroidWebView.this);
                AndroidWebView.this.destroy();
            }
            return true;
        }

        /**
         * String-only form of interception, used where the request-based form is not called; the
         * handler gets a request built from the URL alone and false for the last argument.
         */
        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                ResourceRequest request = new ResourceRequest(url);
                ResourceResponse response = viewClient.shouldInterceptRequest(AndroidWebView.this, request, false);
                if (response != null) {
                    // A handler response is served as UTF-8 with a fixed set of CORS headers
                    // allowing any origin; headers from the handler are not added on this path.
                    WebResourceResponse resourceResponse = new WebResourceResponse(response.mimeType,
                                                                                   "utf-8",
                                                                                   response.data);
                    HashMap<String, String> head = new HashMap<String, String>() {
                        {
                            put("Access-Control-Allow-Origin", "*");
                            put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
                            put("Access-Control-Max-Age", "600");
                            put("Access-Control-Allow-Credentials", "true");
                            put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
                        }
                    };
                    resourceResponse.setResponseHeaders(head);
                    if (!TextUtils.isEmpty(null)) {
                        resourceResponse.setStatusCodeAndReasonPhrase(0, null);
                    }
                    return resourceResponse;
                }
            }
            // With no handler, or when the handler returns null, the platform loads the resource
            // normally.
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * With no handler this returns false, so the WebView loads the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                ResourceRequest resourceRequest = new ResourceRequest(url);
                return viewClient.shouldOverrideUrlLoading(AndroidWebView.this, resourceRequest);
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            new StringBuilder("shouldOverrideUrlLoading:").append(request.getUrl());

            // Mail links opened from the privacy policy page are swallowed
            String urlString = view.getUrl();
            // The current page URL must match exactly, while the request URL only has to contain
            // the text.
            if (TextUtils.equals(urlString, "https://www.vendor.example/protocols/privacy-policy.html")) {
                if (request.getUrl().toString().contains("gmail.com")) {
                    return true;
                }
            }
            
            // Other navigations go to the handler with full request details; true stops the
            // WebView from loading.
            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                return viewClient.shouldOverrideUrlLoading(AndroidWebView.this, AndroidWebView.toWebRequest(request));
            }
            return false;
        }

        /**
         * Same conversion as the string form, but the handler gets the full request built by
         * toWebRequest.
         */
        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            
            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                ResourceResponse response = viewClient.shouldInterceptRequest(AndroidWebView.this, AndroidWebView.toWebRequest(request), false);
                if (response != null) {
                    WebResourceResponse resourceResponse = new WebResourceResponse(response.mimeType,
                                                                                   "utf-8",
                                                                                   response.data);
                    HashMap<String, String> head = new HashMap<String, String>() {
                        {
                            put("Access-Control-Allow-Origin", "*");
                            put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
                            put("Access-Control-Max-Age", "600");
                            put("Access-Control-Allow-Credentials", "true");
                            put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
                        }
                    };
                    resourceResponse.setResponseHeaders(head);
                    if (!TextUtils.isEmpty(null)) {
                        resourceResponse.setStatusCodeAndReasonPhrase(0, null);
                    }
                    return resourceResponse;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Intercepts requests made by service workers, which do not pass through WebViewClient;
     * installed process-wide by the constructor.
     */
    @SuppressLint("NewApi")
    public class ServiceWorkerClientImpl extends ServiceWorkerClient {

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
            WebViewClientHandler viewClient = getXWebViewClient();
            if (viewClient != null) {
                // Passes true as the last argument, unlike the page paths, so the handler can tell
                // service-worker requests apart.
                ResourceResponse response = viewClient.shouldInterceptRequest(AndroidWebView.this, AndroidWebView.toWebRequest(request), true);
                if (response != null) {
                    WebResourceResponse resourceResponse = new WebResourceResponse(response.mimeType,
                        "utf-8",
                        response.data);
                    HashMap<String, String> head = new HashMap<String, String>() {
                        {
                            put("Access-Control-Allow-Origin", "*");
                            put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
                            put("Access-Control-Max-Age", "600");
                            put("Access-Control-Allow-Credentials", "true");
                            put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
                        }
                    };
                    // Handler headers are merged after the defaults, so they override them: a
                    // handler value for Access-Control-Allow-Origin replaces the wildcard.
                    if (response.headers != null) {
                        head.putAll(response.headers);
                    }
                    resourceResponse.setResponseHeaders(head);
                    return resourceResponse;
                }
            }
            return super.shouldInterceptRequest(request);
        }
    }

    /**
     * Forwards browser-chrome events to the current WebChromeHandler and turns the handler's
     * answers back into platform results.
     */
    public class WebChromeClientImpl extends WebChromeClient {

        /**
         * Non-null while a custom (fullscreen) view is shown; enterFullscreen sets it and
         * onHideCustomView clears it.
         */
        public CustomViewCallback customViewCallback;

        /**
         * Falls back to the shared 1x1 bitmap when the platform returns no poster, so a Bitmap is
         * always returned.
         */
        @Override
        @Nullable
        public Bitmap getDefaultVideoPoster() {
            Bitmap video = super.getDefaultVideoPoster();
            if (video == null) {
                if (defaultVideoPoster == null) {
                    defaultVideoPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                video = defaultVideoPoster;
            }
            return video;
        }

        /**
         * With a handler the window close is left to it; without one the platform default runs.
         */
        @Override
        public void onCloseWindow(WebView window) {
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                chromeClient.onCloseWindow(AndroidWebView.this);
            } else {
                super.onCloseWindow(window);
            }
        }

        /**
         * The handler's return value is passed back to the platform unchanged, including the
         * resultMsg it must deliver when it creates a window.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                return chromeClient.onCreateWindow(AndroidWebView.this, isDialog, isUserGesture, resultMsg);
            } else {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        }

        /**
         * The handler's Boolean answer is used both to grant access and to remember the decision;
         * without a handler the origin is denied and not remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            new StringBuilder().append("onGeolocationPermissionsShowPrompt:").append(origin).append(", callback:").append(callback);

            WebChromeHandler chromeClient2 = getXWebChromeClient();
            if (chromeClient2 != null) {
                chromeClient2.onGeolocationPermissionsShowPrompt(AndroidWebView.this, origin, new ResultCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        callback.invoke(origin, (Boolean) value, (Boolean) value);
                    }
                });
            } else {
                callback.invoke(origin, false, false);
            }
        }
        
        /**
         * Notifies the handler through onRequestFocus, releases the platform callback, and for
         * pages where FaviconLoader.isSocialDomain holds it reapplies the status bar settings on
         * the owning activity through NotchScreenUtil.
         */
        @Override
        public void onHideCustomView() {
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                chromeClient.onRequestFocus(AndroidWebView.this);
            }
            // The callback is cleared after notifying it, so the next onShowCustomView starts a
            // new fullscreen view instead of closing this one.
            if (this.customViewCallback != null) {
                this.customViewCallback.onCustomViewHidden();
                this.customViewCallback = null;
            }
            if (FaviconLoader.isSocialDomain(getUrl())) {
                Activity ownerActivity = DataAndContextHelpers.findActivity(getContext());
                if (ownerActivity != null) {
                    NotchScreenUtil.setTransparentStatusBar(ownerActivity);
                    NotchScreenUtil.clearDarkStatusBarText(ownerActivity);
                    NotchScreenUtil.setHuaweiNotchFlag(ownerActivity, ownerActivity.getWindow());
                    NotchScreenUtil.setImmersiveStatusBar(ownerActivity);
                }
            }
        }

        /**
         * For the alert, beforeunload and confirm dialogs, a true answer confirms and false or
         * null cancels; the handler's return says whether it shows the dialog, and false with no
         * handler lets the platform show its own.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                return chromeClient.onJsAlert(AndroidWebView.this, url, message, new ResultCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        if (value != null && (Boolean) value) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message,
                                        final JsResult result) {
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                return chromeClient.onJsBeforeUnload(AndroidWebView.this, url, message, new ResultCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        if (value != null && (Boolean) value) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                return chromeClient.onJsConfirm(AndroidWebView.this, url, message, new ResultCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        if (value != null && (Boolean) value) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  final JsPromptResult result) {
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                return chromeClient.onJsPrompt(AndroidWebView.this, url, message, defaultValue, new ResultCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        // The handler's value is passed as the prompt text, which the page
                        // receives as the prompt result.
                        result.confirm((String) value);
                    }
                });
            } else {
                return false;
            }
        }

        /**
         * Forwards the origin and requested resources to the handler; without a handler the
         * request is denied.
         */
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // resources is an array of string constants
            String[] resources = request.getResources();
            Arrays.toString(resources);
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                chromeClient.onPermissionRequest(AndroidWebView.this, request.getOrigin().toString(), resources, new ResultCallback<String[]>() {
                    @Override
                    public void onReceiveValue(String[] result) {
                        Arrays.toString(result);
                        // The answer is posted to this view's UI thread queue, so the handler may
                        // call back from any thread.
                        post(new PermissionRunnable(request, result));
                    }
                });
            } else {
                request.deny();
            }
        }

        /**
         * Progress runs from 0 to 100 and is forwarded on every change.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                chromeClient.onProgressChanged(AndroidWebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            new StringBuilder().append("onReceivedIcon:").append(icon);
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                chromeClient.onReceivedIcon(AndroidWebView.this, icon);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String result) {
            super.onReceivedTitle(view, result);
            // A title equal to "null", in any case, or an empty title is not forwarded.
            if ("null".equalsIgnoreCase(result)) return;

            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null && !TextUtils.isEmpty(result)) {
                chromeClient.onReceivedTitle(AndroidWebView.this, result);
            }
        }

        /**
         * Both onShowCustomView overloads call super and then enterFullscreen with the same view
         * and callback.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            enterFullscreen(view, callback);
        }

        /**
         * Reduces the page's accept types to one category and a capture source, then lets the
         * handler pick the files; true is returned in every case.
         */
        @Override
        @SuppressLint("NewApi")
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            fileChooserParams.createIntent();
            String acceptType = "*/*";
            String capture = "";
            for (String type : fileChooserParams.getAcceptTypes()) {
                if (type.contains("image/*")
                      || type.contains(".jpeg")
                      || type.contains(".bmp")
                      || type.contains(".png")
                      || type.contains(".gif")
                      || type.contains(".jpg")
                      || type.contains(".webp")
                    ) {
                    acceptType = "image/*";
                    if (fileChooserParams.isCaptureEnabled()) {
                        capture = "camera";
                    }
                    break;
                } else if (type.contains("video/*")
                          || type.contains(".mp4")
                          || type.contains(".mov")
                          || type.contains(".avi")
                          || type.contains(".3gp")
                          || type.contains(".asf")
                          || type.contains(".flv")
                    ) {
                    acceptType = "video/*";
                    if (fileChooserParams.isCaptureEnabled()) {
                        capture = "camcorder";
                    }
                    break;
                } else if (type.contains("audio/*")
                          || type.contains(".mp3")
                          || type.contains(".m4a")
                          || type.contains(".wav")
                          || type.contains(".wma")
                          || type.contains(".ac3")
                          || type.contains(".ogg")
                    ) {
                    acceptType = "audio/*";
                    if (fileChooserParams.isCaptureEnabled()) {
                        capture = "microphone";
                    }
                    break;
                }
            }
            // The handler's Uri array, which may be null for no selection, is passed straight to
            // the page.
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null) {
                chromeClient.onShowFileChooser(AndroidWebView.this, acceptType, capture, new ResultCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] result) {
                        filePathCallback.onReceiveValue(result);
                    }
                });
            }
            return true;
        }

        /**
         * Shows a custom view, or closes the current one when one is already shown; a second
         * request while fullscreen therefore only hides the first.
         */
        public final void enterFullscreen(View view, CustomViewCallback callback) {
            if (customViewCallback != null) {
                onHideCustomView();
                AppLogger.target.d("XWebView.AWebView", "showCustomView onHideCustomView");
                return;
            }

            // For pages where FaviconLoader.isSocialDomain holds, the activity's status bar is set
            // to black, the cutout mode is changed, and the window goes immersive: sticky with
            // hidden navigation on notched screens, otherwise through NotchScreenUtil.
            String url = getUrl();
            if (FaviconLoader.isSocialDomain(url)) {
                Activity ownerActivity = DataAndContextHelpers.findActivity(getContext());
                if (ownerActivity != null) {
                    ownerActivity.getWindow().setStatusBarColor(ownerActivity.getColor(com.wellenix.uikit.R.color.ui_force_black));
                    NotchScreenUtil.setCutoutMode(ownerActivity.getWindow(), 2);
                    if (NotchScreenUtil.hasNotch(ownerActivity)) {
                        ownerActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } else {
                        NotchScreenUtil.setImmersiveStatusBar(ownerActivity);
                    }
                }
            }
            
            // The callback is stored before the handler is asked; if the handler returns false it
            // is cleared again, and with no handler it stays set.
            customViewCallback = callback;
            AppLogger.target.d("XWebView.AWebView", "showCustomView showCustomView");
            
            WebChromeHandler chromeClient = getXWebChromeClient();
            if (chromeClient != null && !chromeClient.onShowCustomView(AndroidWebView.this, view)) {
                customViewCallback = null;
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            enterFullscreen(view, callback);
        }
    }
}
