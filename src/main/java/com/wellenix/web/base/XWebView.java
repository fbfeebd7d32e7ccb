/*
 * Wraps a single WebViewCore inside a FrameLayout and forwards most calls to it. It also keeps its
 * own URL, title, favicon and thumbnail values to answer with when the inner view has none. The
 * first loadUrl registers the built-in plugins. AdBlockWebViewClient then intercepts requests:
 * plugins answer or rewrite them, WebScriptProvider listeners may block them, and plugin scripts
 * are injected into pages at stages 0, 1 and 2. WebChromeClientImpl routes camera, microphone and
 * location requests through the notification and secure services. CoreJsPlugin exposes native
 * handlers that the injected scripts call by name. After destroy the inner view is null, most
 * methods become no-ops or return defaults, and getState reports 3.
 */
package com.wellenix.web.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import web.bridge.BrowserMenuItem;
import web.bridge.XDownloadListener;
import web.bridge.HitTestResult;
import web.bridge.LoadUrlTask;
import web.bridge.LocalStoragePlugin;
import web.bridge.PluginScriptProvider;
import web.bridge.ResourceRequest;
import web.bridge.ResourceResponse;
import web.bridge.ResultCallback;
import web.bridge.ScriptLoadSpec;
import web.bridge.ThreadUtils;
import web.bridge.WebChromeHandler;
import web.bridge.WebScriptProvider;
import web.bridge.WebViewClientHandler;
import web.bridge.WebViewCore;
import web.bridge.WebViewErrorView;

import com.wellenix.service.IDevice;
import com.wellenix.service.IDownload;
import com.wellenix.service.INotification;
import com.wellenix.service.ISecure;
import com.wellenix.service.IService;
import com.wellenix.service.IServiceProvider;
import com.wellenix.service.OpResult;
import com.wellenix.service.XOpCall;
import com.wellenix.web.android.AndroidWebView;
import com.wellenix.web.base.ApiBridge.ApiParams;
import com.wellenix.web.base.ApiBridge.ApiResponse;
import com.wellenix.web.viewmodel.AdBlockViewModel;

import webutil.FileUtil;
import webutil.UrlHookParser;

import app.util.AppLogger;
import app.util.NetworkUtil;
import app.web.rewrite.AbstractWebResourceHandler;
import app.web.rewrite.DelegatingWebViewClient;
import app.web.rewrite.RewriteHandler;
import app.web.rewrite.VConsoleResourceHandler;
import app.browser.callbacks.ItemWriterAndFlush;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class XWebView extends FrameLayout implements WebViewCore, Runnable, GestureDetector.OnGestureListener {
    public static final int NO_FLAG = 0;
    /**
     * Set once when the class loads and appended as "_t" to every injected script URL. All pages
     * in one process therefore share the same script URLs.
     */
    public static final long startTime = System.currentTimeMillis();
    /**
     * The inner engine view. It is null only after destroy, and every forwarding method checks for
     * that.
     */
    public WebViewCore webView;
    /**
     * 0 before any load, 1 while loading (set by loadUrl, saveState2 and onPageStarted), 2 once a
     * page commits visibly, 3 after destroy. getState reports it only when the inner view's own
     * state is 0.
     */
    public int loadState = 0;
    public IServiceProvider serviceProvider;
    /**
     * Names of the JavaScript interfaces that were added, kept so destroy can remove each of them.
     * Guarded by its own monitor.
     */
    public final Set<String> jsInterfaces = new HashSet<>();
    public GestureDetector gestureDetector;
    public MotionEvent lastTouchEvent;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While it is true,
     * shouldOverrideUrlLoading reports every navigation as handled.
     */
    public boolean touchActive;
    /**
     * Read by onPermissionRequest: 0 denies, 1 grants without asking, 2 asks through a
     * notification.
     */
    public int permissionMode;
    /**
     * Copy-on-write, so request interception can iterate it on engine threads while it is modified
     * elsewhere.
     */
    public final Set<WebScriptProvider> listeners = new CopyOnWriteArraySet<>();
    /**
     * The scale captured when a page first commits or first records history. getScaleState
     * compares the current scale against it.
     */
    public float initialScale;
    /**
     * Bit 2 is set when the device config enables webUseHttp. loadUrl then rewrites https URLs to
     * http.
     */
    public int httpFlags;
    public Bitmap favicon;
    public String faviconPath;
    public int thumbnailLevel;
    public boolean supportMenu;
    public String thumbnailPath;
    public File thumbnailFile;
    /**
     * Created on the first updateThumbnail call and reused afterwards, so removeCallbacks can
     * cancel a pending capture.
     */
    public Runnable thumbnailTask;
    /**
     * Set while a capture or its file write is in progress. Guarded by this object's monitor and
     * cleared only after the PNG is written.
     */
    public boolean thumbnailBusy;
    /**
     * Plugins keyed by plugin name. Adding a plugin with an existing name replaces the old one.
     * Every iteration synchronizes on the map itself.
     */
    public final Map<String, PluginScriptProvider> plugins = new ArrayMap<>();
    public String pageUrl;
    /**
     * Exact-URL rewrite table filled from the webUrlHook config on first load. Only a full string
     * match is replaced.
     */
    public final Map<String, String> urlRewrites = new ArrayMap<>();
    public String pageTitle;
    /**
     * Per-domain menu command lists registered by page script. Each list is copy-on-write, so a
     * list returned by getHistoryItems can be iterated without holding the lock.
     */
    public final Map<String, List<BrowserMenuItem>> messageLists = new ArrayMap<>();
    public boolean actionModeActive;
    /**
     * Guards the one-time plugin and debug setup in loadUrl.
     */
    public boolean jsInjected;
    public AdBlockViewModel viewModel;

    public XWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setViewModel(AdBlockViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The inner view fills the frame. The configuration is dispatched straight away so
     * onConfigurationChanged sets the force-dark mode before the first page loads.
     */
    public XWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        webView = createWebView(context, attrs, defStyle, 0);
        View view = webView.getView();
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dispatchConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * If the platform WebView cannot be constructed, a WebViewErrorView carrying the exception
     * text is used instead. The wrapper therefore always holds a non-null view after construction.
     */
    public WebViewCore createWebView(@NonNull Context context, @Nullable AttributeSet rset, int defStyle, int type) {
        WebViewCore view;
        try {
            view = new AndroidWebView(context, rset, defStyle);
        } catch (Exception ex) {
            ex.printStackTrace();
            view = new WebViewErrorView(context, rset, defStyle, ex.toString());
        }
        return view;
    }

    public WebViewCore getWebView() {
        return webView;
    }

    /**
     * Returns the wrapper rather than the inner view, so callers add and measure this frame.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void saveState2(Bundle bundle) {
        // Saving state marks the view as loading. After a restore, getState reports 1 until the
        // next page commits.
        loadState = 1;
        if (webView != null) {
            webView.saveState2(bundle);
        }
    }

    @Override
    public void resumeTimers() {
        if (webView != null) {
            webView.resumeTimers();
        }
        // Pause every video element on the page.
        String pause = "var elements = document.getElementsByTagName(\"video\");  for (var i = 0; i < elements.length; i++) {\n" +
                "            var element = elements[i];\n" +
                "            element.pause();\n" +
                "        }";
        // The script goes through evaluateJavascript2, so it does nothing once the view is
        // destroyed.
        evaluateJavascript2(pause, androidx.constraintlayout.core.state.d_2.p);
    }

    @Override
    public void setPaused(boolean paused) {
        if (webView != null) {
            webView.setPaused(paused);
        }
    }

    @Override
    public boolean isPaused() {
        return webView != null && webView.isPaused();
    }

    @Override
    public int getContentHeight() {
        if (webView != null) {
            return webView.getContentHeight();
        }
        return 0;
    }

    @Override
    public float getScale() {
        if (webView != null) {
            return webView.getScale();
        }
        return 0;
    }

    /**
     * Returns 1 when zoomed in beyond initialScale and -1 when zoomed out below it; only at equal
     * scale is the inner view's own answer used. For example, initialScale 2.0 and current scale
     * 2.5 give 1. Before the first page commits, initialScale is 0, so any positive scale gives 1.
     */
    @Override
    public int getScaleState() {
        if (webView != null) {
            if (getScale() > initialScale) {
                return 1;
            }
            if (getScale() < initialScale) {
                return -1;
            }
            return webView.getScaleState();
        }
        return 0;
    }

    @Override
    public int getScrollHorizontal() {
        if (webView != null) {
            return webView.getScrollHorizontal();
        }
        return 0;
    }

    @Override
    public int getScrollVertically() {
        if (webView != null) {
            return webView.getScrollVertically();
        }
        return 0;
    }

    /**
     * Each background and scroll-bar setter below is applied to both the frame and the inner view,
     * so the two never show different styling.
     */
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (webView != null) {
            webView.getView().setBackground(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (webView != null) {
            webView.getView().setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (webView != null) {
            webView.getView().setBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (webView != null) {
            webView.getView().setBackgroundResource(resid);
        }
    }

    @Override
    public void setBackgroundTintBlendMode(@Nullable BlendMode tintBlendMode) {
        super.setBackgroundTintBlendMode(tintBlendMode);
        // The inner call is limited to API 29 and up, which is where setBackgroundTintBlendMode
        // exists.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.getView().setBackgroundTintBlendMode(tintBlendMode);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setBackgroundTintList(@Nullable ColorStateList tint) {
        super.setBackgroundTintList(tint);
        if (webView != null) {
            webView.getView().setBackgroundTintList(tint);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {
        super.setBackgroundTintMode(tintMode);
        if (webView != null) {
            webView.getView().setBackgroundTintMode(tintMode);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        super.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
        if (webView != null) {
            webView.getView().setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        if (webView != null) {
            webView.getView().setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    @Override
    public void setLayerType(int layerType, @Nullable Paint paint) {
        super.setLayerType(layerType, paint);
        if (webView != null) {
            webView.getView().setLayerType(layerType, paint);
        }
    }

    @Override
    public void setForceDarkAllowed(boolean allow) {
        super.setForceDarkAllowed(allow);
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.getView().setForceDarkAllowed(allow);
        }
    }

    /**
     * Blocking network images is expressed as turning off automatic image loading on the inner
     * view.
     */
    public void setBlockNetworkImage(boolean block) {
        if (webView != null) {
            webView.setLoadsImagesAutomatically(!block);
        }
    }

    @Override
    public void restoreState2(Bundle bundle) {
        if (webView != null) {
            webView.restoreState2(bundle);
        }
    }

    @Override
    public void evaluateJavascript2(String script, ResultCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript2(script, callback);
        }
    }

    @Override
    public void loadUrl(String url) {
        // One-time setup of the plugins and the debug options on first load.
        if (!jsInjected) {
            jsInjected = true;
            IDevice device = (IDevice) getService("device");
            if (device != null) {
                // All config flags are read from "config.scope.default"; each defaults to false
                // when absent. The debug console plugin is added only when webDebugTool is on.
                if (device.getConfig("config.scope.default", "webDebugTool", false)) {
                    addPlugin(new VConsoleResourceHandler(getContext()));
                }
                if (device.getConfig("config.scope.default", "webDebug", false)) {
                    // Remote debugging is set on the first load either way, so a stale setting
                    // from another view using the engine is overwritten.
                    setDebuggingEnabled(true);
                } else {
                    setDebuggingEnabled(false);
                }
                if (device.getConfig("config.scope.default", "webUseHttp", false)) {
                    httpFlags |= 2;
                }
                String urlHook = device.getConfig("config.scope.default", "webUrlHook", "");
                UrlHookParser.parse(urlHook, urlRewrites);
            }
            // The core and rewrite plugins are always registered, even when the device service is
            // missing.
            addPlugin(new CoreJsPlugin(getContext()));
            addPlugin(new RewriteHandler(getContext()));
        }

        // Only URLs starting with "http" are rewritten, recorded as pageUrl and mark loading.
        // Other schemes go straight to the inner view.
        if (url != null && url.startsWith("http")) {
            if (!urlRewrites.isEmpty()) {
                String newUrl = urlRewrites.get(url);
                if (!TextUtils.isEmpty(newUrl)) {
                    url = newUrl;
                }
            }
            // Downgrade https to http when requested by the device config.
            if ((httpFlags & 2) != 0 && url != null && url.startsWith("https")) {
                url = "http" + url.substring(5);
            }
            pageUrl = url;
            loadState = 1;
        }
        if (webView != null) {
            // A "javascript:" URL is run as a script, not navigated to. The 11-character prefix is
            // stripped before evaluation. A null url is still passed to the inner loadUrl.
            if (url != null && url.startsWith("javascript:")) {
                webView.evaluateJavascript2(url.substring(11), null);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean canGoBackOrForward2(int steps) {
        if (webView != null) {
            return webView.canGoBackOrForward2(steps);
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public boolean canGoForward() {
        if (webView != null) {
            return webView.canGoForward();
        }
        return false;
    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    @Override
    public int getBackForwardSize() {
        if (webView != null) {
            return webView.getBackForwardSize();
        }
        return 0;
    }

    @Override
    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    /**
     * Adds or replaces a page-registered menu command. registerMenuCommandHandler calls it. All of
     * domain, id, text and callback must be non-empty. An equal item already in the domain's list
     * is overwritten in place, so it keeps its position. onMessageChanged runs after the lock is
     * released.
     */
    @Override
    public void clearHistoryItem(BrowserMenuItem item) {
        if (item == null || TextUtils.isEmpty(item.domain) || TextUtils.isEmpty(item.id) || TextUtils.isEmpty(item.text) || TextUtils.isEmpty(item.callback)) {
            return;
        }
        List<BrowserMenuItem> items;
        synchronized (messageLists) {
            items = messageLists.get(item.domain);
            if (items == null) {
                items = new CopyOnWriteArrayList<>();
                messageLists.put(item.domain, items);
            }
            int index = items.indexOf(item);
            if (index >= 0) {
                items.set(index, item);
            } else {
                items.add(item);
            }
        }
        onMessageChanged(item);
    }

    /**
     * Removes the stored item equal to the given one. unregisterMenuCommandHandler calls it, and
     * only domain and id need to be non-empty. onMessageChanged receives the removed stored
     * instance. It is called only when something was actually removed.
     */
    @Override
    public void addHistoryItem(BrowserMenuItem item) {
        if (item == null || TextUtils.isEmpty(item.domain) || TextUtils.isEmpty(item.id)) {
            return;
        }
        List<BrowserMenuItem> items;
        synchronized (messageLists) {
            items = messageLists.get(item.domain);
            if (items != null) {
                int index = items.indexOf(item);
                if (index >= 0) {
                    item = items.remove(index);
                } else {
                    item = null;
                }
            } else {
                item = null;
            }
        }
        if (item != null) {
            onMessageChanged(item);
        }
    }

    /**
     * Fires the item's JavaScript callback by dispatching an ApiResponse that carries no added
     * values. The menu lists are left unchanged.
     */
    @Override
    public void removeHistoryItem(BrowserMenuItem item) {
        if (item == null || TextUtils.isEmpty(item.domain) || TextUtils.isEmpty(item.id) || TextUtils.isEmpty(item.text) || TextUtils.isEmpty(item.callback)) {
            return;
        }
        ApiResponse response = new ApiResponse(this, item.callback);
        response.dispatch();
    }

    /**
     * Returns the live list for the domain rather than a copy, or an immutable empty list when the
     * domain is unknown.
     */
    @Override
    public List<BrowserMenuItem> getHistoryItems(String domain) {
        synchronized (messageLists) {
            List<BrowserMenuItem> items = messageLists.get(domain);
            if (items != null) {
                return items;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Hook called after a menu command is added, replaced or removed. It does nothing here.
     */
    public void onMessageChanged(BrowserMenuItem item) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On API 29 and up, night mode yes maps to 2, no maps to 0, and an undefined night mode
        // maps to 1.
        if (Build.VERSION.SDK_INT >= 29) {
            if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                setForceDark(2);
            } else if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                setForceDark(0);
            } else {
                setForceDark(1);
            }
        }
    }

    @Override
    public void setForceDark(int color) {
        if (webView != null) {
            webView.setForceDark(color);
        }
    }

    /**
     * The inner view's favicon wins. Otherwise the icon cached by onPageStarted or onReceivedIcon
     * is returned, which may be null.
     */
    @Override
    public Bitmap getFavicon() {
        if (webView != null) {
            Bitmap bitmap = webView.getFavicon();
            if (bitmap != null) {
                return bitmap;
            }
        }
        return favicon;
    }

    @Override
    public void setFaviconPath(String path) {
        this.faviconPath = path;
        if (webView != null) {
            webView.setFaviconPath(path);
        }
    }

    @Override
    public File getFaviconFile() {
        File file = null;
        if (webView != null) {
            file = webView.getFaviconFile();
            if (file != null) {
                return file;
            }
        }
        if (!TextUtils.isEmpty(faviconPath)) {
            file = new File(faviconPath);
        }
        return file;
    }

    /**
     * An inner-view file wins. Otherwise thumbnailPath takes precedence over the generated cache
     * file. The lock matches the thumbnail thread that writes both fields.
     */
    @Override
    public File getThumbnailFile() {
        File file = null;
        if (webView != null) {
            file = webView.getThumbnailFile();
            if (file != null) {
                return file;
            }
        }
        synchronized (this) {
            if (!TextUtils.isEmpty(thumbnailPath)) {
                file = new File(thumbnailPath);
            } else {
                file = thumbnailFile;
            }
        }
        return file;
    }

    /**
     * Falls back to pageUrl when the inner view has no URL. Returns "" when neither is known or
     * the view is destroyed, so callers never receive null.
     */
    @Override
    public String getUrl() {
        String url = "";
        if (webView != null) {
            url = webView.getUrl();
            if (url == null) {
                url = pageUrl;
            }
            if (url == null) {
                return "";
            }
        }
        return url;
    }

    /**
     * A non-empty inner title wins. Otherwise the title cached by onReceivedTitle is used, and ""
     * is returned when there is none.
     */
    @Override
    public String getTitle() {
        String title = null;
        if (webView != null) {
            title = webView.getTitle();
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        title = pageTitle;
        if (title == null) {
            title = "";
        }
        return title;
    }

    @Override
    public HitTestResult getXHitTestResult() {
        if (webView != null) {
            return webView.getXHitTestResult();
        }
        // After destroy, a blank hit result of type 0 is returned rather than null.
        return new HitTestResult(0, null);
    }

    @CallSuper
    @Override
    public void onLongPress(MotionEvent e) {
        new StringBuilder().append("onLongPress e:").append(e);
        getXHitTestResult();
        // Removing any pending run first keeps a single delayed run() queued, 300 ms after the
        // most recent long press.
        removeCallbacks(this);
        postDelayed(this, 300);
    }

    @CallSuper
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        ActionMode.Callback newCallback;
        // Callback2 is wrapped in its own wrapper so onGetContentRect still reaches the original
        // callback. The wrapped mode is then checked for a non-empty menu.
        if (callback instanceof ActionMode.Callback2) {
            newCallback = new ActionModeCallback2Wrapper((ActionMode.Callback2) callback);
        } else {
            newCallback = new ActionModeCallbackWrapper(callback);
        }
        ActionMode mode = super.startActionModeForChild(originalView, newCallback);
        return resolveActionMode(mode);
    }

    @CallSuper
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        ActionMode.Callback newCallback;
        if (callback instanceof ActionMode.Callback2) {
            newCallback = new ActionModeCallback2Wrapper((ActionMode.Callback2) callback);
        } else {
            newCallback = new ActionModeCallbackWrapper(callback);
        }
        ActionMode mode = super.startActionModeForChild(originalView, newCallback, type);
        return resolveActionMode(mode);
    }

    /**
     * actionModeActive becomes true only for a non-null mode whose menu has at least one item.
     * Null modes and empty menus count as inactive.
     */
    public final ActionMode resolveActionMode(ActionMode actionMode) {
        new StringBuilder().append("resolveActionMode actionMode:").append(actionMode);
        if (actionMode == null || actionMode.getMenu() == null || actionMode.getMenu().size() == 0) {
            actionModeActive = false;
        } else {
            actionModeActive = true;
        }
        return actionMode;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible captures a thumbnail immediately rather than after the usual 1 second
        // delay.
        if (visibility == VISIBLE) {
            updateThumbnail(true);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            updateThumbnail(true);
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        if (webView != null) {
            webView.setUserAgent(userAgent);
        }
    }

    @Override
    public String getUserAgent() {
        if (webView != null) {
            return webView.getUserAgent();
        }
        return "";
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        if (webView != null) {
            webView.setUseWideViewPort(use);
        }
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        if (webView != null) {
            webView.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    @Override
    public void setLoadsImagesAutomatically(boolean loadImages) {
        if (webView != null) {
            webView.setLoadsImagesAutomatically(loadImages);
        }
    }

    @Override
    public void setFontScale(float scale) {
        if (webView != null) {
            webView.setFontScale(scale);
        }
    }

    @Override
    public void setDebuggingEnabled(boolean enabled) {
        if (webView != null) {
            webView.setDebuggingEnabled(enabled);
        }
    }

    @Override
    public void setThumbnailLevel(int level) {
        thumbnailLevel = level;
        if (webView != null) {
            webView.setThumbnailLevel(level);
        }
    }

    @Override
    public void setSupportZoom(boolean support) {
        if (webView != null) {
            webView.setSupportZoom(support);
        }
    }

    /**
     * Besides forwarding to setSupportZoom, the flag decides whether touch events reach the
     * gesture detector, and so whether long presses schedule run().
     */
    public void setSupportMenu(boolean support) {
        supportMenu = support;
        if (webView != null) {
            webView.setSupportZoom(support);
        }
    }

    @Override
    public void setCacheMode(int cacheMode) {
        if (webView != null) {
            webView.setCacheMode(cacheMode);
        }
    }

    @Override
    public void setGeolocationEnabled(boolean enabled) {
        if (webView != null) {
            webView.setGeolocationEnabled(enabled);
        }
    }

    @Override
    public void setThumbnailPath(String path) {
        synchronized (this) {
            this.thumbnailPath = path;
        }
        if (webView != null) {
            webView.setThumbnailPath(path);
        }
    }

    @Override
    public void setPermissionRequestMode(int mode) {
        permissionMode = mode;
        if (webView != null) {
            webView.setPermissionRequestMode(mode);
        }
    }

    @Override
    public void setServiceProvider(IServiceProvider provider) {
        serviceProvider = provider;
        if (webView != null) {
            webView.setServiceProvider(provider);
        }
    }

    /**
     * Only non-empty names are recorded for cleanup in destroy. The inner call is made either way.
     */
    @Override
    public void addJavascriptInterface(Object interfaceObject, String name) {
        if (!TextUtils.isEmpty(name)) {
            synchronized (jsInterfaces) {
                jsInterfaces.add(name);
            }
        }
        if (webView != null) {
            webView.addJavascriptInterface(interfaceObject, name);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (!TextUtils.isEmpty(name)) {
            synchronized (jsInterfaces) {
                jsInterfaces.remove(name);
            }
        }
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }

    @Override
    public void setDownloadListener(XDownloadListener listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    /**
     * The handler is always wrapped in a new AdBlockWebViewClient, even when it is null. destroy
     * relies on this when it passes null.
     */
    @Override
    public void setWebViewClient(WebViewClientHandler handler) {
        if (webView != null) {
            AdBlockWebViewClient client = new AdBlockWebViewClient(this, handler);
            webView.setWebViewClient(client);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeHandler handler) {
        if (webView != null) {
            WebChromeClientImpl client = new WebChromeClientImpl(this, handler);
            webView.setWebChromeClient(client);
        }
    }

    /**
     * Long-click listeners go to the inner view because it receives the touches. The frame keeps
     * the listener only after destroy.
     */
    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener listener) {
        if (webView != null) {
            webView.getView().setOnLongClickListener(listener);
        } else {
            super.setOnLongClickListener(listener);
        }
    }

    @Override
    public boolean showContextMenu() {
        if (webView != null) {
            return webView.getView().showContextMenu();
        }
        return super.showContextMenu();
    }

    /**
     * A non-zero state from the inner view wins. Otherwise 3 is returned after destroy, and
     * loadState is used before it.
     */
    @Override
    public int getState() {
        if (webView != null) {
            int state = webView.getState();
            if (state != 0) {
                return state;
            }
        }
        return webView == null ? 3 : loadState;
    }

    /**
     * Services come from the inner view while it exists, and from the stored provider only after
     * destroy.
     */
    @Override
    public <T extends IService> T getService(String serviceName) {
        if (webView != null) {
            return webView.getService(serviceName);
        } else if (serviceProvider != null) {
            return serviceProvider.getService(serviceName);
        }
        return null;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (webView != null) {
            return webView.canScrollHorizontally(direction);
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (webView != null) {
            return webView.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Clients, download listener, provider and JavaScript interfaces are detached first, because
     * each of those setters is a no-op once webView is null. The background job deletes the
     * generated thumbnail only when no explicit thumbnailPath was set, calls onAttach on each
     * listener, then clears listeners and plugins. It may run after the inner view has been
     * destroyed.
     */
    @Override
    public void destroy() {
        if (webView != null) {
            setServiceProvider(null);
            setDownloadListener(null);
            setWebViewClient(null);
            setWebChromeClient(null);
            for (String name : new HashSet<String>(jsInterfaces)) {
                removeJavascriptInterface(name);
            }
            removeCallbacks(thumbnailTask);
            thumbnailTask = null;
            ThreadUtils.runInBackground(new Runnable() {
                public void run() {
                    if (thumbnailFile != null && TextUtils.isEmpty(thumbnailPath)) {
                        thumbnailFile.delete();
                        thumbnailFile = null;
                    }
                    for (WebScriptProvider provider : listeners) {
                        provider.onAttach(XWebView.this);
                    }
                    listeners.clear();
                    synchronized (plugins) {
                        plugins.clear();
                    }
                }
            });
            webView.clearHistory();
            removeView(webView.getView());
            webView.destroy();
            webView = null;
            loadState = 3;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // UP and CANCEL end the touch and queue a debounced thumbnail capture 1 second later.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                updateThumbnail(false);
                break;
        }
        // The detector is created on the first touch. It receives events only while supportMenu is
        // set, and every event still goes on to the normal dispatch.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), this);
        }
        lastTouchEvent = ev;
        if (supportMenu) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void run() {
        if (supportMenu) {
            if (actionModeActive) {
            }
        }
        // Runs 300 ms after a long press and resets actionModeActive whatever its earlier value.
        actionModeActive = false;
    }

    /**
     * Plugins with an empty name are ignored. A later plugin with the same name replaces the
     * earlier one.
     */
    public void addPlugin(PluginScriptProvider script) {
        if (TextUtils.isEmpty(script.getPluginName())) {
            return;
        }
        synchronized (plugins) {
            plugins.put(script.getPluginName(), script);
        }
    }

    public static String currentUrl(XWebView webView) {
        return webView.getPageUrl();
    }

    /**
     * The inner view is queried only on the main thread, because Android WebView must be accessed
     * there. Off the main thread the cached pageUrl is returned, or "" when none is cached.
     */
    private String getPageUrl() {
        if (TextUtils.isEmpty(pageUrl) && ThreadUtils.isMainThread()) {
            pageUrl = getUrl();
        }
        return pageUrl != null ? pageUrl : "";
    }

    /**
     * Builds one "javascript:" script and posts it with LoadUrlTask. The script defines a
     * loadScript helper, then an addJsPlugin function that loads each non-core plugin's scripts
     * for this stage, then waits for document.head and runs the entry point. Stage 0 comes from
     * onPageCommitVisible, stage 1 from the "interactive" lifecycle call, and stage 2 from
     * onPageStarted, history updates and the "loading" lifecycle call.
     */
    public static void injectPluginScript(final XWebView webView, final String url, int stage) {
        String host = "";
        // When the page's host contains github.com, every script src is prefixed with
        // "//github.githubassets.com". For example, a plugin id "/p" loads
        // "//github.githubassets.com/p/a.js?_t=...".
        if (url != null && url.contains("github.com")) {
            Uri uri = Uri.parse(url);
            String uriHost = uri.getHost();
            if (uriHost != null && uriHost.contains("github.com")) {
                host = "//github.githubassets.com";
            }
        }
        StringBuilder script = new StringBuilder();
        script.append("javascript:(function(){\n");
        script.append("var loaded = {};\n");
        // loadScript keeps a load flag and a callback queue for each element id. A callback that
        // is already queued, compared by identity, is not added again. The script tag is created
        // only if no element has that id. onload marks the id loaded and drains the queue. A later
        // call for a loaded id runs its callback at once.
        script.append("function loadScript(id, src, cb) {\n" +
                "    if (loaded[id] == null) {\n" +
                "        loaded[id] = {};\n" +
                "        loaded[id].load = false;\n" +
                "        loaded[id].cbs = [];\n" +
                "    }\n" +
                "    if (loaded[id].load) {\n" +
                "        //console.log('js load end2:' + id); \n" +
                "        cb();\n" +
                "    } else {\n" +
                "        var nocb = true;\n" +
                "        for (var i = 0; i < loaded[id].cbs.length; ++i) {\n" +
                "            if (loaded[id].cbs[i] == cb) {\n" +
                "                nocb = false;\n" +
                "                break;\n" +
                "            }\n" +
                "        }\n" +
                "        if (nocb) {\n" +
                "            loaded[id].cbs[loaded[id].cbs.length] = cb;\n" +
                "        }\n" +
                "    }\n" +
                "    var o = document.getElementById(id);\n" +
                "    if (!o) {\n" +
                "        //console.log('js load start:' + id);\n" +
                "        o = document.createElement('script');\n" +
                "        o.id = id;\n" +
                "        o.type = 'text/javascript';\n" +
                "        o.src = src;\n" +
                "        o.onload = function (e) { \n" +
                "             //console.log('js load end1:' + e.target.id); \n" +
                "             loaded[id].load = true;\n" +
                "             for (var i = 0; i < loaded[id].cbs.length; ++i) {\n" +
                "                 loaded[id].cbs[i]();\n" +
                "             }\n" +
                "             loaded[id].cbs = [];\n" +
                "        };\n" +
                "        document.head.appendChild(o);\n" +
                "    }\n" +
                "}\n\n");
        String entryPoint = "addJsPlugin();";
        script.append("function addJsPlugin() { \n");
        PluginScriptProvider core = null;
        synchronized (webView.plugins) {
            for (PluginScriptProvider plugin : webView.plugins.values()) {
                // The core plugin is held back from addJsPlugin so it can be loaded first and call
                // addJsPlugin when done.
                if (plugin instanceof CoreJsPlugin) {
                    core = plugin;
                    continue;
                }
                String name = plugin.getPluginName();
                String id = plugin.getPluginId();
                List<ScriptLoadSpec> builtScripts = plugin.getScriptsForPlugin(webView, url, stage);
                if (builtScripts == null || builtScripts.isEmpty()) {
                    continue;
                }
                for (ScriptLoadSpec data : builtScripts) {
                    if (data.scripts.isEmpty()) {
                        continue;
                    }
                    // Load mode 1 chains the plugin's scripts so each starts after the previous
                    // one loads. Any other mode adds every script as an independent tag with no
                    // ordering.
                    if (data.loadMode == 1) {
                        String scriptTag = buildLoadScript(name, host + id, data.scripts, null);
                        script.append(scriptTag);
                    } else {
                        for (String path : data.scripts) {
                            String scriptTag = buildScriptTag(name, host + id, path);
                            script.append(scriptTag);
                        }
                    }
                }
            }
        }
        script.append("}\n");
        // The core plugin is loaded first and then calls addJsPlugin.
        if (core != null) {
            String name = core.getPluginName();
            String id = core.getPluginId();
            List<ScriptLoadSpec> builtScripts = core.getScriptsForPlugin(webView, url, stage);
            if (builtScripts != null && !builtScripts.isEmpty()) {
                // Only the core plugin's first spec is used, and it is always chained through
                // buildLoadScript whatever its load mode.
                ScriptLoadSpec data = builtScripts.get(0);
                if (!data.scripts.isEmpty()) {
                    entryPoint = buildLoadScript(name, host + id, data.scripts, "addJsPlugin");
                }
            }
        }
        // checkHead re-arms a 1 ms timeout until document.head exists, because loadScript appends
        // to the head.
        script.append("function checkHead() {\n" +
                "    if (document.head == null) {\n" +
                "        setTimeout(checkHead, 1);\n" +
                "    } else {\n" + entryPoint + "\n" +
                "    }\n" +
                "}\n" +
                "checkHead();");
        script.append("})();");
        LoadUrlTask task = new LoadUrlTask(webView, script);
        ThreadUtils.runDelayed(task, 0);
    }

    /**
     * Returns a self-running block that loads the scripts strictly one after another through
     * loadScript, then calls entryPoint as a function. Each id is "x_" plus the plugin name with
     * non-letters replaced by "_", plus the absolute value of the path's hashCode. Each src is
     * pluginId/path?_t=startTime. For example, name "core", id "/x" and path "a.js" give src
     * "/x/a.js?_t=" followed by startTime.
     */
    public static String buildLoadScript(String pluginName, String pluginId, List<String> scripts, String entryPoint) {
        pluginName = pluginName.replaceAll("[^A-Za-z]", "_");
        StringBuilder script = new StringBuilder();
        script.append("(function(){\n");
        script.append("var idx = -1;\n");
        script.append("var items = [");
        for (int i = 0, len = scripts.size(); i < len; i++) {
            String path = scripts.get(i);
            int hash = path.hashCode();
            script.append("{id:'x_").append(pluginName).append('_').append(hash < 0 ? -hash : hash).append("', ")
                    .append("src:'").append(pluginId).append('/').append(path).append("?_t=").append(startTime)
                    .append("'}");
            if (i < len - 1) {
                script.append(", ");
            }
        }
        script.append("];\n");
        // Without an entry point, an empty function is called, so the final step of loadQueue
        // stays valid script.
        if (TextUtils.isEmpty(entryPoint)) {
            entryPoint = "(function(){})";
        }
        // idx starts at -1, so the first loadQueue call loads item 0. Each load's callback
        // advances the queue, and the entry point runs after the last item has loaded.
        script.append("function loadQueue() {\n" +
                "idx += 1;\n" +
                "if (idx < items.length) {\n" +
                "loadScript(items[idx].id, items[idx].src, loadQueue);\n" +
                "} else {" + entryPoint + "();}\n" +
                "}\n" +
                "loadQueue();");
        entryPoint = script.toString();
        entryPoint += "})();\n\n";
        return entryPoint;
    }

    /**
     * Uses the same id scheme as buildLoadScript, so a script already added either way is not
     * appended twice. The code declares "var id" and "var o" at function level inside addJsPlugin,
     * and repeating var is allowed in JavaScript.
     */
    public static String buildScriptTag(String pluginName, String pluginId, String path) {
        int hash = path.hashCode();
        return String.format(Locale.ENGLISH,
                "var id = 'x_%s_%d';\n" +
                        "var o = document.getElementById(id); \n" +
                        "if (!o) { \n" +
                        "o = document.createElement('script');\n" +
                        " o.id = id; \n" +
                        "o.type='text/javascript'; \n" +
                        "o.src='%s/%s?_t=%d'; \n" +
                        "o.onload=function(e){/*console.log('js load:' + e.target.id);*/};\n" +
                        "document.head.appendChild(o);\n" +
                        "}\n",
                pluginName.replaceAll("[^A-Za-z]", "_"), hash < 0 ? -hash : hash, pluginId, path, startTime);

    }

    // The top four bits of thumbnailLevel select the thumbnail format, the rest the downscale factor.
    public final void updateThumbnail(boolean forced) {
        // No capture is taken while the format bits are zero, or while the view has no size
        // because it is not laid out yet.
        if ((thumbnailLevel & 0xf0000000) == 0) {
            return;
        }
        final int vw = getWidth();
        final int vh = getHeight();
        if (vw == 0 || vh == 0) {
            return;
        }
        // The task re-checks the level and the size because it may run up to a second after it was
        // scheduled.
        if (thumbnailTask == null) {
            thumbnailTask = new Runnable() {
                public void run() {
                    if ((thumbnailLevel & 0xf0000000) == 0) {
                        return;
                    }
                    final int vw = getWidth();
                    final int vh = getHeight();
                    if (vw == 0 || vh == 0) {
                        return;
                    }
                    synchronized (XWebView.this) {
                        // The busy flag keeps a second capture from starting while the previous
                        // PNG is still being written.
                        if (thumbnailBusy) {
                            return;
                        } else {
                            thumbnailBusy = true;
                        }
                    }
                    // Example: thumbnailLevel 0x10000004 gives mode 0x10000000, which selects
                    // RGB_565, and level 4, which gives scale 0.25. A 1080x1920 view then becomes
                    // a 270x480 bitmap. A level of 0 keeps full size.
                    final int thumbMode = thumbnailLevel & 0xf0000000;
                    final int thumbLevel = thumbnailLevel & 0xfffffff;
                    float scale = 1F;
                    if (thumbLevel > 0) {
                        scale = 1F / thumbLevel;
                    }
                    final Bitmap bitmap = Bitmap.createBitmap((int) (vw * scale), (int) (vh * scale),
                            thumbMode == 0x10000000 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale(scale, scale);
                    // Drawing happens on the thread that runs the task. Only compression and the
                    // file write move to the background.
                    draw(canvas);
                    synchronized (XWebView.this) {
                        if (!TextUtils.isEmpty(thumbnailPath)) {
                            thumbnailFile = new File(thumbnailPath);
                        } else {
                            // Without an explicit path, the file is named from this view's
                            // hashCode in the cache directory. destroy deletes it later.
                            thumbnailFile = new File(getContext().getCacheDir(), XWebView.this.hashCode() + ".web.thumb.png");
                        }
                    }
                    // The PNG goes to a timestamped temporary file first and replaces the target
                    // only after the write completes, so readers of thumbnailFile do not see a
                    // half-written image.
                    final File tmp = new File(getContext().getCacheDir(), System.currentTimeMillis() + ".web.thumb" +
                            ".png");
                    ThreadUtils.runInBackground(new Runnable() {
                        public void run() {
                            FileOutputStream fos = null;
                            boolean written = false;
                            try {
                                fos = new FileOutputStream(tmp);
                                bitmap.compress(Bitmap.CompressFormat.PNG,
                                        thumbMode == 0x20000000 ? 100 : 80, fos);
                                written = true;
                            } catch (Exception ex) {
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (Exception ex) {
                                    }
                                }
                                // The bitmap is recycled whether or not the write succeeded,
                                // because nothing else holds it.
                                bitmap.recycle();
                            }
                            if (written) {
                                try {
                                    synchronized (XWebView.this) {
                                        thumbnailFile.delete();
                                        tmp.renameTo(thumbnailFile);
                                    }
                                } catch (Exception ex) {

                                }
                            }

                            synchronized (XWebView.this) {
                                thumbnailBusy = false;
                            }
                        }
                    });
                }
            };
        }
        // A capture already in progress makes this call a no-op rather than queuing another
        // capture.
        synchronized (this) {
            if (thumbnailBusy) {
                return;
            }
        }
        // A forced capture runs at once on the current thread. Otherwise any pending capture is
        // cancelled and rescheduled, so a burst of calls yields one capture 1 second after the
        // last call.
        if (forced) {
            removeCallbacks(thumbnailTask);
            thumbnailTask.run();
        } else {
            removeCallbacks(thumbnailTask);
            postDelayed(thumbnailTask, 1000);
        }
    }

    /**
     * Forwards every ActionMode callback unchanged, except that any Throwable from
     * onActionItemClicked is swallowed and reported as not handled.
     */
    public static class ActionModeCallbackWrapper implements ActionMode.Callback {
        public final ActionMode.Callback callback;

        public ActionModeCallbackWrapper(ActionMode.Callback back) {
            callback = back;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return callback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean ret = false;
            try {
                ret = callback.onActionItemClicked(mode, item);
            } catch (Throwable ex) {
            }
            return ret;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
        }
    }

    /**
     * Same forwarding as ActionModeCallbackWrapper, with onGetContentRect also passed through so
     * the floating toolbar is placed by the original callback.
     */
    public static class ActionModeCallback2Wrapper extends ActionMode.Callback2 {
        public final ActionMode.Callback2 callback2;

        public ActionModeCallback2Wrapper(ActionMode.Callback2 back2) {
            callback2 = back2;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return callback2.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback2.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean ret = false;
            try {
                ret = callback2.onActionItemClicked(mode, item);
            } catch (Throwable ex) {
            }
            return ret;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback2.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            callback2.onGetContentRect(mode, view, outRect);
        }
    }

    /**
     * Wraps the embedder's handler and adds plugin hooks, script injection and blocking of
     * requests. blockCount counts the requests blocked on the current page and is reset in
     * onPageStarted.
     */
    public static class AdBlockWebViewClient extends DelegatingWebViewClient<XWebView> {

        public int blockCount = 0;

        public AdBlockWebViewClient(XWebView chain, WebViewClientHandler delegate) {
            super(chain, delegate, true);
        }

        @Override
        public void onPageCommitVisible(final WebViewCore webView, final String url) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" onPageFinished url:").append(url).append("\n total block ad num : ").append(blockCount);
            AppLogger.target.d("XWebView", stringBuilder.toString());
            final XWebView parent = resolveTarget();
            if (parent != null) {
                // The scale at first visible paint becomes the baseline for getScaleState, and the
                // page counts as loaded.
                parent.initialScale = parent.getScale();
                parent.loadState = 2;
                // Plugins are told the page finished before the stage-0 injection, both on a
                // background thread and under the plugins lock.
                ThreadUtils.runInBackground(new Runnable() {
                    public void run() {
                        synchronized (parent.plugins) {
                            for (PluginScriptProvider plugin : parent.plugins.values()) {
                                plugin.onPageFinished(webView, url);
                            }
                        }
                        injectPluginScript(parent, url, 0);
                    }
                });
            }
            super.onPageCommitVisible(webView, url);
        }

        @Override
        public void onPageStarted(final WebViewCore webView, final String url, final Bitmap icon) {
            String logStr = " onPageStarted url:" +
                    url +
                    "\n" +
                    " total block ad num : 0";
            AppLogger.target.d("XWebView", logStr);
            blockCount = 0;
            final XWebView parent = resolveTarget();
            if (parent != null) {
                if (parent.viewModel != null) {
                    parent.viewModel.resetCount();
                    // The status text is replaced with the new URL only when it already holds a
                    // value.
                    if (parent.viewModel.statusText.getValue() != null) {
                        parent.viewModel.statusText.postValue(url);
                    }
                }
            }
            // Only http(s) pages update pageUrl and loadState and receive the early stage-2
            // injection. Other schemes still reach the delegate.
            if (parent != null && url.startsWith("http")) {
                parent.pageUrl = url;
                parent.loadState = 1;
                ThreadUtils.runInBackground(new Runnable() {
                    public void run() {
                        injectPluginScript(parent, url, 2);
                    }
                });
                // The icon is cached at once and written to faviconPath in the background with PNG
                // quality 100. Write errors are ignored.
                if (icon != null) {
                    parent.favicon = icon;
                    if (!TextUtils.isEmpty(parent.faviconPath)) {
                        final String path = parent.faviconPath;
                        ThreadUtils.runInBackground(new Runnable() {
                            public void run() {
                                try (FileOutputStream fos = new FileOutputStream(path)) {
                                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }
                }
            }
            super.onPageStarted(webView, url, icon);
        }

        /**
         * Resolution order is: each plugin's interceptRequest, then the plugin-invoke path, then
         * the listeners' blocking verdicts, and finally the delegate. The first non-null plugin
         * response wins.
         */
        @Override
        public ResourceResponse shouldInterceptRequest(WebViewCore webView, ResourceRequest request,
                                                       boolean skip) {
            Uri uri = request.uri;
            final String urlStr = uri.toString();
            final List<String> paths = uri.getPathSegments();
            final XWebView parent = resolveTarget();
            if (parent != null) {
                String pageUrl = XWebView.currentUrl(parent);
                // An empty page URL is resolved again through XOpCall.mainCall, because getPageUrl
                // only queries the inner view on the main thread.
                if (TextUtils.isEmpty(pageUrl)) {
                    pageUrl = XOpCall.mainCall(pageUrl, new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            return XWebView.currentUrl(parent);
                        }
                    });
                }
                final String url = pageUrl;
                // Opaque URIs have no query, so the current page URL stands in for "page" and
                // params is "".
                final String domain = uri.isOpaque() ? pageUrl : uri.getQueryParameter("page");
                final String params = uri.isOpaque() ? "" : uri.getQueryParameter("params");
                synchronized (parent.plugins) {
                    for (PluginScriptProvider plugin : parent.plugins.values()) {
                        ResourceResponse ret = plugin.interceptRequest(parent, url, request);
                        if (ret != null) {
                            return ret;
                        }
                        try {
                            // A path shaped like /x-plugin-invoke/<plugin name>/<a>/<b> calls
                            // rewriteUrl on the plugin of that name. For example,
                            // ".../x-plugin-invoke/core/this/ajax?page=P&params=Q" gives segments
                            // "this" and "ajax", domain P and params Q. A null result becomes an
                            // empty text/plain body.
                            if (paths != null && paths.size() >= 4 && "x-plugin-invoke".equals(paths.get(0)) &&
                                    plugin.getPluginName().equals(paths.get(1))) {
                                String result = plugin.rewriteUrl(parent, domain, paths.get(2), paths.get(3), params);
                                return new ResourceResponse("text/plain", "utf-8",
                                        new ByteArrayInputStream(result == null ? new byte[0] : result.getBytes()));
                            }
                        } catch (Exception ex) {
                            // A failing rewriteUrl is printed and the loop moves on to the next
                            // plugin, so one bad handler does not stop the others.
                            ex.printStackTrace();
                        }
                    }
                }
                for (WebScriptProvider script : parent.listeners) {
                    int result = script.resolveRequestStatus(parent, url, request);
                    // Any non-zero status blocks the request with an empty text/plain response.
                    // Status 2 also schedules an ElementHideTask for the blocked URL. Each block
                    // increments blockCount and the view model's count.
                    if (result != 0) {
                        if (result == 2) {
                            ThreadUtils.runDelayed(new ElementHideTask(this, urlStr, parent), 0);
                        }
                        blockCount += 1;
                        if (resolveTarget().viewModel != null) {
                            resolveTarget().viewModel.recordBlock();
                        }
                        request.toString();
                        return new ResourceResponse("text/plain", "utf-8", null);
                    }
                }
            }
            return super.shouldInterceptRequest(webView, request, skip);
        }

        @Override
        public void onDoUpdateVisitedHistory(final WebViewCore webView, final String url, boolean isReload) {
            final XWebView parent = resolveTarget();
            if (parent != null && url.startsWith("http")) {
                // pageUrl and initialScale are set here only when no earlier callback has set a
                // URL. Plugins are still notified and stage 2 is still injected on every http
                // history update.
                if (TextUtils.isEmpty(parent.pageUrl)) {
                    parent.pageUrl = url;
                    parent.initialScale = parent.getScale();
                }
                ThreadUtils.runInBackground(new Runnable() {
                    public void run() {
                        synchronized (parent.plugins) {
                            for (PluginScriptProvider plugin : parent.plugins.values()) {
                                plugin.onLoadResource(webView, url);
                            }
                        }
                        injectPluginScript(parent, url, 2);
                    }
                });
            }
            super.onDoUpdateVisitedHistory(webView, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebViewCore webView, ResourceRequest request) {
            Uri uri = request.uri;
            String urlStr = uri.toString();
            XWebView parent = resolveTarget();
            if (parent != null) {
                String url = XWebView.currentUrl(parent);
                // Navigation is checked against the same listener verdicts as subresources. A
                // blocked URL returns true without reaching the delegate.
                for (WebScriptProvider script : parent.listeners) {
                    int result = script.resolveRequestStatus(parent, url, request);
                    if (result != 0) {
                        if (result == 2) {
                            ThreadUtils.runDelayed(new ElementHideTask(this, urlStr, parent), 0);
                        }
                        blockCount += 1;
                        if (resolveTarget().viewModel != null) {
                            resolveTarget().viewModel.recordBlock();
                        }
                        request.toString();
                        return true;
                    }
                }
                // While a finger is down, every navigation is reported as handled and the delegate
                // is never asked.
                if (parent.touchActive) {
                    return true;
                }
                if (urlStr.startsWith("http")) {
                    parent.pageUrl = urlStr;
                }
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onReceivedError(WebViewCore webview, int errorCode, String description, String failingUrl) {
            String logStr = "XLWebViewClient onReceivedError errorCode:" + errorCode + " description:" + description
                    + " failingUrl:" + failingUrl;
            AppLogger.target.d("XWebView", logStr);
            // A redirect loop stops the load and is not forwarded to the delegate.
            if (errorCode == WebViewClient.ERROR_REDIRECT_LOOP) {
                webview.stopLoading();
                AppLogger.log("XWebView", "onReceivedError ERR_TOO_MANY_REDIRECTS");
                return;
            }
            // A cleartext refusal reported under another error code is treated as a connection
            // error, so it takes the https retry below.
            if (errorCode != WebViewClient.ERROR_CONNECT && description != null && description.contains(
                    "ERR_CLEARTEXT_NOT_PERMITTED")) {
                errorCode = WebViewClient.ERROR_CONNECT;
            }
            // Retry a refused cleartext load over https.
            if (errorCode == WebViewClient.ERROR_CONNECT && failingUrl != null && failingUrl.startsWith("http://") &&
                    NetworkUtil.isNetworkConnected()) {
                webview.stopLoading();
                AppLogger.log("XWebView", "onReceivedError reload 7");
                webview.loadUrl("https://" + failingUrl.substring(7));
            } else {
                super.onReceivedError(webview, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * Wraps the embedder's chrome handler. It refreshes thumbnails on progress, caches the title
     * and icon on the wrapper, and routes media and location permission prompts through the
     * notification and secure services.
     */
    public static class WebChromeClientImpl extends DelegatingWebViewClient<XWebView> {
        public WebChromeClientImpl(XWebView chain, WebChromeHandler delegate) {
            super(chain, delegate, true);
        }

        @Override
        public void onProgressChanged(final WebViewCore webview, int newProgress) {
            super.onProgressChanged(webview, newProgress);
            // Thumbnails are taken only when progress equals exactly 10, 50 or 100. Reports that
            // skip those values trigger nothing.
            if (newProgress == 10 || newProgress == 50 || newProgress == 100) {
                XWebView parent = resolveTarget();
                if (parent != null) {
                    parent.updateThumbnail(true);
                }
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onReceivedTitle(WebViewCore webview, String title) {
            XWebView parent = resolveTarget();
            if (parent != null) {
                parent.pageTitle = title;
            }
            super.onReceivedTitle(webview, title);
        }

        @Override
        public void onReceivedIcon(WebViewCore webview, Bitmap icon) {
            XWebView parent = resolveTarget();
            if (parent != null) {
                if (icon != null) {
                    parent.favicon = icon;
                    if (!TextUtils.isEmpty(parent.faviconPath)) {
                        final String path = parent.faviconPath;
                        ThreadUtils.runInBackground(new Runnable() {
                            public void run() {
                                try (FileOutputStream fos = new FileOutputStream(path)) {
                                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }
                }
            }
            super.onReceivedIcon(webview, icon);
        }

        // permissionMode: 0 denies, 1 grants without asking, 2 asks the user through a notification.
        @Override
        public void onPermissionRequest(final WebViewCore webview, String origin, String[] resources,
                                        ResultCallback<String[]> callback) {
            XWebView parent = resolveTarget();
            if (parent == null) {
                super.onPermissionRequest(webview, origin, resources, callback);
                return;
            }
            // Only video and audio capture map to Android permissions. The Chinese labels for
            // camera and microphone are joined for the prompt title. A request that maps to no
            // permission goes to the default handling.
            if (resources != null && resources.length > 0) {
                // Mode 0 denies at once, before either service is looked up.
                if (parent.permissionMode == 0) {
                    callback.onReceiveValue(null);
                    return;
                }
                ArrayList permissions = new ArrayList();
                StringBuilder sb = new StringBuilder();
                for (String res : resources) {
                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(res)) {
                        permissions.add(Manifest.permission.CAMERA);
                        if (sb.length() > 0) {
                            sb.append("和");
                        }
                        sb.append("摄像头");
                    } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(res)) {
                        permissions.add(Manifest.permission.RECORD_AUDIO);
                        if (sb.length() > 0) {
                            sb.append("和");
                        }
                        sb.append("麦克风");
                    }
                }
                if (permissions.isEmpty()) {
                    super.onPermissionRequest(webview, origin, resources, callback);
                    return;
                }
                ISecure secure = webview.getService("secure");
                INotification notification = webview.getService("notification");
                if (secure == null || notification == null) {
                    super.onPermissionRequest(webview, origin, resources, callback);
                    return;
                }
                // The same MediaPermissionRequest serves both paths. In mode 2 it is the
                // notification's callback binder, shown for 5 seconds. In mode 1 it is invoked
                // directly.
                OpResult result = new MediaPermissionRequest(this, permissions, secure, callback, resources);
                if (parent.permissionMode == 2) {
                    Bundle data = new Bundle();
                    data.putString("id", "web.onPermissionRequest");
                    data.putString("scene", "scene.app.page.bottom.notify");
                    data.putString("title", "站点请求使用你的" + sb);
                    data.putString("content", origin);
                    data.putParcelable("icon", webview.getFavicon());
                    data.putString("button", "允许请求");
                    data.putLong("duration", 5 * 1000);
                    data.putInt("mode", 3);
                    data.putBinder("callback", result);
                    notification.show(data, new OpResult());
                } else if (parent.permissionMode == 1) {
                    Bundle data = new Bundle();
                    data.putBoolean("button", true);
                    // Passes code 0 with button=true, the pair that
                    // MediaPermissionRequest.onResult checks before it requests the runtime
                    // permissions.
                    result.invoke(0, "", data);
                } else {
                    super.onPermissionRequest(webview, origin, resources, callback);
                }
            } else {
                super.onPermissionRequest(webview, origin, resources, callback);
            }
        }

        @Override
        public void onCloseWindow(WebViewCore webview) {
            // Closing is passed only to the delegate; the superclass is not called.
            WebChromeHandler delegate = (WebChromeHandler) this.delegate;
            if (delegate != null) {
                delegate.onCloseWindow(webview);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(WebViewCore webview, String origin,
                                                       ResultCallback<Boolean> callback) {
            // Location prompts always go through the notification, whatever permissionMode is set
            // to. The default handling is used only when a service is missing.
            ISecure secure = webview.getService("secure");
            INotification notification = webview.getService("notification");
            if (secure == null || notification == null) {
                super.onGeolocationPermissionsShowPrompt(webview, origin, callback);
                return;
            }
            Bundle data = new Bundle();
            data.putString("id", "web.onGeolocationPermissionsShowPrompt");
            data.putString("scene", "scene.app.page.bottom.notify");
            data.putString("title", "站点请求获取位置信息");
            data.putString("content", origin);
            data.putParcelable("icon", webview.getFavicon());
            data.putString("button", "允许请求");
            data.putLong("duration", 5 * 1000);
            data.putInt("mode", 3);
            data.putBinder("callback", new GeolocationPermissionRequest(this, secure, callback));
            notification.show(data, new OpResult());
        }
    }

    /**
     * Native side of the core script bundle "web-extend-js.zip". Each handler is registered under
     * a "this.*" name in initHandlers, and most take a params string parsed by ApiParams. The
     * storage handlers use the superclass's preferences. The lifecycle handler drives stage 1 and
     * stage 2 injection.
     */
    public static class CoreJsPlugin extends LocalStoragePlugin {

        public final AbstractWebResourceHandler.RequestHandler logHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                webView.isPaused();
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler lifecycleHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                if (webView instanceof XWebView) {
                    // "interactive" injects stage 1 and "loading" injects stage 2. Any value,
                    // including others, also queues a forced thumbnail.
                    if ("interactive".equals(data)) {
                        XWebView.injectPluginScript((XWebView) webView, url, 1);
                    } else if ("loading".equals(data)) {
                        XWebView.injectPluginScript((XWebView) webView, url, 2);
                    }
                    final XWebView parent = (XWebView) webView;
                    ThreadUtils.runDelayed(new Runnable() {
                        public void run() {
                            parent.updateThumbnail(true);
                        }
                    }, 0);
                }
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler registerMenuCommandHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("domain");
                final String domain = value == null ? "" : value.toString();
                value = params.get("id");
                final String id = value == null ? "" : value.toString();
                value = params.get("text");
                final String text = value == null ? "" : value.toString();
                value = params.get("callback");
                final String callback = value == null ? "" : value.toString();
                // Missing fields become "". clearHistoryItem then drops any item that lacks one of
                // the four fields.
                final BrowserMenuItem item = new BrowserMenuItem(domain, id, text, callback);
                ThreadUtils.runDelayed(new Runnable() {
                    public void run() {
                        webView.clearHistoryItem(item);
                    }
                }, 0);
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler unregisterMenuCommandHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("domain");
                final String domain = value == null ? "" : value.toString();
                value = params.get("id");
                final String id = value == null ? "" : value.toString();
                value = params.get("text");
                final String text = value == null ? "" : value.toString();
                value = params.get("callback");
                final String callback = value == null ? "" : value.toString();
                final BrowserMenuItem item = new BrowserMenuItem(domain, id, text, callback);
                ThreadUtils.runDelayed(new Runnable() {
                    public void run() {
                        // Despite the name, addHistoryItem removes the matching item, matched by
                        // domain and id.
                        webView.addHistoryItem(item);
                    }
                }, 0);
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler showNotificationHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                final INotification notification = webView.getService("notification");
                if (notification != null) {
                    ApiParams params = new ApiParams(data);
                    Object value = null;
                    Bundle bundle = new Bundle();
                    value = params.get("id");
                    bundle.putString("id", value == null ? "" : value.toString());
                    value = params.get("scene");
                    bundle.putString("scene", value == null ? "" : value.toString());
                    value = params.get("title");
                    bundle.putString("title", value == null ? "" : value.toString());
                    value = params.get("content");
                    bundle.putString("content", value == null ? "" : value.toString());
                    value = params.get("icon");
                    bundle.putString("icon", value == null ? "" : value.toString());
                    value = params.get("button");
                    bundle.putString("button", value == null ? "" : value.toString());
                    // close defaults to true. duration is cut to int before it is stored as a
                    // long, so 5000 stays 5000 while values beyond the int range wrap.
                    bundle.putBoolean("close", params.getBoolean("close", true));
                    bundle.putLong("duration", (int) params.getLong("duration", 0));
                    value = params.get("callback");
                    final String id = value == null ? "" : value.toString();
                    // A callback binder is attached only when the page supplied a callback id. It
                    // answers that id with an empty response whatever the result code.
                    if (!TextUtils.isEmpty(id)) {
                        bundle.putBinder("callback", new OpResult() {
                            @Override
                            public void onResult(int ret, String msg, Bundle data) throws RemoteException {
                                super.onResult(ret, msg, data);
                                ApiResponse response = new ApiResponse(webView, id);
                                response.parseData("");
                                response.dispatch();
                            }
                        });
                    }
                    notification.show(bundle, new OpResult());
                }
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler createTaskHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("callback");
                final String id = value == null ? "" : value.toString();
                Map<String, String> headers = new ArrayMap<>();
                params.getMap("headers", headers);
                value = params.get("url");
                final String mediaUrl = value == null ? "" : value.toString();
                value = params.get("name");
                String fileName = value == null ? "" : value.toString();
                // The referer comes from the "referer" header, then from "origin", and otherwise
                // from the calling page URL. Both lookups use lowercase keys only.
                String referer = headers.get("referer");
                if (TextUtils.isEmpty(referer)) {
                    referer = headers.get("origin");
                }
                if (!TextUtils.isEmpty(referer)) {
                    url = referer;
                }
                final String name1 = fileName;
                // 调用下载能力
                final IDownload download = webView.getService("download");
                if (download != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mode", 0);
                    bundle.putString("referer", url);
                    bundle.putString("from", "web");
                    bundle.putString("cookie", headers.get("cookie"));
                    bundle.putString("name", name1);
                    bundle.putString("url", mediaUrl);
                    download.createTask(bundle, new OpResult() {
                        @Override
                        public void onResult(int ret, String msg, Bundle data) throws RemoteException {
                            super.onResult(ret, msg, data);
                            ApiResponse response = new ApiResponse(webView, id);
                            // The download service's result code and message are sent back to the
                            // page's callback as "ret" and "msg".
                            ItemWriterAndFlush.writeItemsAndFlush(response, "", ret, "ret", "msg", msg);
                        }
                    });
                }
                return null;
            }
        };

        /**
         * Requests from page script run through AjaxBridgeHandler and report back through the
         * given callback id.
         */
        public final AbstractWebResourceHandler.RequestHandler ajaxHandler = new AjaxBridgeHandler(this);

        public final AbstractWebResourceHandler.RequestHandler hasLocalStorageHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("key");
                String key = value == null ? "" : value.toString();
                // Returns "true" or "false" for a non-empty key, and null when no key is given.
                if (!TextUtils.isEmpty(key)) {
                    return String.valueOf(preferences.contains(key));
                }
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler getLocalStorageHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("key");
                String key = value == null ? "" : value.toString();
                String defValue = (String) params.get("value");
                // A missing key returns the fixed text "!!!error!!!", so page script can tell
                // absence apart from a stored value. The "value" parameter is the fallback passed
                // to getString.
                if (!TextUtils.isEmpty(key)) {
                    if (preferences.contains(key)) {
                        return preferences.getString(key, defValue);
                    }
                    return "!!!error!!!";
                }
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler setLocalStorageHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("key");
                String key = value == null ? "" : value.toString();
                String val = (String) params.get("value");
                // Whatever "value" holds is cast to String and stored, including null.
                if (!TextUtils.isEmpty(key)) {
                    preferences.edit().putString(key, val).apply();
                }
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler removeLocalStorageHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("key");
                String key = value == null ? "" : value.toString();
                if (!TextUtils.isEmpty(key)) {
                    preferences.edit().remove(key).apply();
                }
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler getLocalStorageKeyHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                // The index counts into the key set of a fresh getAll snapshot. An out-of-range
                // index, including any negative one, returns null.
                int index = (int) params.getLong("index", 0);
                Map<String, ?> array = preferences.getAll();
                String[] keys = array.keySet().toArray(new String[0]);
                if (index >= 0 && index < keys.length) {
                    return keys[index];
                }
                return null;
            }
        };

        public final AbstractWebResourceHandler.RequestHandler getLocalStorageSizeHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                Map<String, ?> array = preferences.getAll();
                return String.valueOf(array.size());
            }
        };

        public final AbstractWebResourceHandler.RequestHandler hidingStyleSheetsHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("url");
                String currentUrl = value == null ? "" : value.toString();
                List<String> list = new ArrayList<>();
                // Stylesheet URLs are collected from every listener and joined into one string. A
                // non-empty "url" parameter replaces the calling page URL as the lookup key.
                for (WebScriptProvider script : ((XWebView) webView).listeners) {
                    List<String> scripts = script.getRelatedUrls(webView,
                            TextUtils.isEmpty(currentUrl) ? url : currentUrl);
                    if (scripts != null) {
                        list.addAll(scripts);
                    }
                }
                return FileUtil.join(list);
            }
        };

        public final AbstractWebResourceHandler.RequestHandler hidingSelectorsHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore webView, String url, String name, String pattern, String data) {
                ApiParams params = new ApiParams(data);
                Object value = params.get("url");
                String currentUrl = value == null ? "" : value.toString();
                int option = (int) params.getLong("option", 0);
                List<String> list = new ArrayList<>();
                // Selectors are collected the same way, and "option", which defaults to 0, is
                // passed to each listener unchanged.
                for (WebScriptProvider script : ((XWebView) webView).listeners) {
                    List<String> scripts = script.getScriptsFor(webView,
                            TextUtils.isEmpty(currentUrl) ? url : currentUrl, option);
                    if (scripts != null) {
                        list.addAll(scripts);
                    }
                }
                return FileUtil.join(list);
            }
        };

        public CoreJsPlugin(Context app) {
            super(app, "web-extend-js.zip");
        }

        @Override
        public void initHandlers() {
            // These names are the keys that page script uses to reach each handler.
            handlers.put("this.log", logHandler);
            handlers.put("this.lifecycle", lifecycleHandler);
            handlers.put("this.registerMenuCommand", registerMenuCommandHandler);
            handlers.put("this.unregisterMenuCommand", unregisterMenuCommandHandler);
            handlers.put("this.showNotification", showNotificationHandler);
            handlers.put("this.createTask", createTaskHandler);
            handlers.put("this.ajax", ajaxHandler);
            handlers.put("this.hasLocalStorage", hasLocalStorageHandler);
            handlers.put("this.getLocalStorage", getLocalStorageHandler);
            handlers.put("this.setLocalStorage", setLocalStorageHandler);
            handlers.put("this.removeLocalStorage", removeLocalStorageHandler);
            handlers.put("this.getLocalStorageKey", getLocalStorageKeyHandler);
            handlers.put("this.getLocalStorageSize", getLocalStorageSizeHandler);
            handlers.put("this.getElementHidingStyleSheets", hidingStyleSheetsHandler);
            handlers.put("this.getElementHidingSelectors", hidingSelectorsHandler);
        }

        @Override
        public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore webView, String url, int stage) {
            // Only stage 2 supplies core.js. For stages 0 and 1 this returns null, so
            // injectPluginScript calls addJsPlugin directly.
            if (stage == 2) {
                return Collections.singletonList(new ScriptLoadSpec(0, "web-extend-js/core/core.js"));
            }
            return null;
        }

        @Override
        public String getPluginName() {
            // "core" is the plugins map key, the name segment in script ids such as "x_core_...",
            // and the plugin segment of invoke paths.
            return "core";
        }

    }

}
