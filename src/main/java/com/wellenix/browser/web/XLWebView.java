/*
 * Browser page view that layers app features on a wrapped web engine. The constructor sets the
 * service provider and a cached custom user agent, adds a full-size CreateTaskDialog overlay and a
 * thin progress bar, and registers the account and core JS bridges; attachBrowser then binds a
 * host, adds the H5 game bridge and an XLJSWebBridge subclass as JS interfaces and installs the
 * download, page and chrome clients. Back navigation merges engine history with page
 * "onBackPressed" handlers held on those bridges, and request hooks report subresource loads and
 * enforce jump-control rules. destroy releases the bridges and channel subscriptions before the
 * base teardown.
 */
package com.wellenix.browser.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import web.bridge.HitTestResult;
import web.bridge.ResourceRequest;
import web.bridge.ResourceResponse;
import web.bridge.TouchEventTask;
import web.bridge.WebViewCore;

import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.service.IChannel;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XWebsite;
import com.wellenix.uikit.R;
import com.wellenix.uikit.widget.SplitTextView;
import com.wellenix.web.base.ApiBridge;
import com.wellenix.web.base.XWebView;
import com.wellenix.web.widget.WebProgressBar;

import app.browser.window.ClickThrottle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

import app.util.AppLogger;
import app.util.BrowserLauncher;
import app.util.BuildInfo;
import app.util.ScreenUtil;

import app.ui2.CreateTaskDialog;
import app.ui2.ToastHelper;

import app.web.JsCoreBridge;
import app.web.JsProxyBase;
import app.web.ViewBridgeExport;
import app.web.XLAccountBridge;

import app.webbridge.H5GameBridge;
import app.webbridge.XLJSWebBridge;

import browser.web.BrowserChromeClient;
import browser.web.BrowserDownloadListener;
import browser.web.BrowserWebViewClient;
import browser.web.ReloadOnNullCallback;

import browser.host.WebViewHost;
import urlmatch.UrlPattern;
import app.locale.ContextWrapperUtil;

public class XLWebView extends XWebView implements XPopupMenu.OnItemClickListener {
    public static final String TAG = "XLWebView";

    /**
     * Shared by all instances: captured once from the engine's user agent on the first
     * getXLUserAgent call and not refreshed afterwards.
     */
    public static String defaultUserAgent;

    /**
     * Shared cache of the full agent; rebuilt whenever it lacks the language token for the current
     * context.
     */
    public static String xlUserAgent;

    public JsCoreBridge coreBridge;
    public XLAccountBridge accountBridge;
    public ViewBridgeExport webHelper;
    /**
     * Last URL loaded that was neither a javascript: URL nor about:blank; reload uses it to
     * recover from a blank page.
     */
    public String lastUrl;
    /**
     * Held weakly so the view does not keep its host alive; getBrowser returns null before
     * attachBrowser or once the host is gone.
     */
    public WeakReference<WebViewHost> browserRef;
    public XLJSWebBridge xlBridge;
    /**
     * Null until attachBrowser; ordered so the H5 game bridge's handler is tried before the XL
     * bridge's during back navigation.
     */
    public List<JsMethodBinding> bridges;
    /**
     * Cleared by goBack; while true, canGoBack trusts history only if the engine also reports
     * canGoBackOrForward2(1).
     */
    public boolean jsBackPending;
    public WebProgressBar progressBar;
    public View contentView;

    public XLWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lets helpers ask for plain engine history, skipping this class's override that also counts
     * JS back handlers.
     */
    public static boolean superCanGoBack(XLWebView xlWebView) {
        return xlWebView.callSuperCanGoBack();
    }

    /**
     * 更新搜索栏视图
     *
     * @param xlWebView  当前XLWebView实例
     * @param visibility 为 0 时显示视图, 其他值时隐藏
     * @param url        当前页面URL
     */
    public static void updateSearchBar(XLWebView xlWebView, int visibility, String url) {
        if (visibility != View.VISIBLE) {
            xlWebView.contentView.setVisibility(View.GONE);
            return;
        }

        View existingView = xlWebView.contentView;
        // If the overlay is some other view it is only shown, with no search text set up.
        if (!(existingView instanceof CreateTaskDialog)) {
            existingView.setVisibility(View.VISIBLE);
            return;
        }

        // The search engine URL comes from the "website" service, which must resolve to an
        // XWebsite or the cast fails.
        XWebsite webService = (XWebsite) XLServiceProvider.getDefault(xlWebView.getContext()).getService("website");
        String searchUrl = webService.getWebEngineUrl(new Bundle(), new OpResult());

        CreateTaskDialog taskDialog = (CreateTaskDialog) xlWebView.contentView;
        taskDialog.setVisibility(View.VISIBLE);

        String finalUrl = (url == null) ? "" : url;
        taskDialog.url = finalUrl;

        // When a URL has no host (including a null URL turned into ""), the raw URL or "" becomes
        // the keyword. Otherwise the keyword is the host passed through StringsKt.replace with
        // "." and " ".
        String host = Uri.parse(finalUrl).getHost();
        taskDialog.keyword = (host == null)
                ? ((url == null) ? "" : url)
                : StringsKt.replace(host, ".", " ", false);

        boolean isSearchQuery = (searchUrl != null && StringsKt.contains(searchUrl, "?", false))
                && StringsKt.startsWith((url != null) ? url : "",
                        (String) StringsKt.split(searchUrl == null ? "" : searchUrl, new String[]{"?"}, false, 0).get(0),
                        false);

        if (isSearchQuery) {
            taskDialog.searchTextView.setVisibility(View.GONE);
            return;
        }

        taskDialog.searchTextView.setVisibility(View.VISIBLE);

        StringBuilder sb = new StringBuilder(taskDialog.getResources().getString(R.string.search_for_website));
        // The click span starts after the localized prefix, so only the space and the keyword are
        // clickable. wrapText must return at least startIndex characters or setSpan throws.
        int startIndex = sb.length();
        sb.append(" ").append(taskDialog.keyword);

        taskDialog.searchTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SplitTextView textView = taskDialog.searchTextView;
        CreateTaskDialog.SearchClickSpan clickSpan = taskDialog.new SearchClickSpan();
        // 按屏幕宽度截断文本后再加点击样式
        String fittedText = textView.wrapText(sb.toString(), ScreenUtil.getScreenWidth() - ScreenUtil.getDimen(R.dimen.dp32));
        SpannableStringBuilder spannable = new SpannableStringBuilder(fittedText);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end of the span
        // does not extend it.
        spannable.setSpan(clickSpan, startIndex, fittedText.length(), 33);
        textView.lastTextHash = spannable.hashCode();
        textView.splitApplied = true;
        textView.setText(spannable);
    }

    /**
     * Returns the engine's own android WebView only when the given core wraps an XLWebView whose
     * inner core is one; every other case, including null, yields null.
     */
    public static WebView unwrapWebView(WebViewCore view) {
        if (view == null) return null;
        if (view.getView() instanceof XLWebView) {
            WebViewCore coreView = ((XLWebView) view.getView()).getWebView();
            if (coreView instanceof WebView) {
                return (WebView) coreView;
            }
        }
        return null;
    }

    /**
     * 获取XL用户代理字符串
     */
    private String getXLUserAgent() {
        // 初始化默认用户代理
        if (defaultUserAgent == null) {
            // Captured inside the first constructor before setUserAgent runs, so later rebuilds
            // start from the engine's own agent.
            defaultUserAgent = getUserAgent();
        }

        // 检查当前用户代理是否包含语言设置
        String currentLang = "language/" + ContextWrapperUtil.getLanguage(getContext());
        // The cache is reused only while it contains "language/" plus the current language, so a
        // locale change forces a rebuild.
        if (xlUserAgent != null && xlUserAgent.contains(currentLang)) {
            return xlUserAgent;
        }

        // 构建新的用户代理字符串
        String versionName = "1.0";
        long versionCode = 0;

        try {
            // If the package lookup fails, the agent falls back to version name "1.0" and code 0.
            PackageInfo pkgInfo = getContext().getApplicationContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);

            // getLongVersionCode exists only from API 28 (P); older releases read the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pkgInfo.getLongVersionCode();
            } else {
                versionCode = pkgInfo.versionCode;
            }

            versionName = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 获取状态栏高度
        int statusBarHeight = 0;
        float density = 0f;
        // Looks up the platform's status_bar_height dimension; without it both heights stay 0 and
        // are appended as 0 and 0.0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            density = getResources().getDisplayMetrics().density;
            if (density != 0.0f) {
                // density is reused to hold the height in dp: 72 px at density 3.0 gives 24.0.
                density = statusBarHeight / density;
            }
        }

        // 构建完整的用户代理字符串
        StringBuilder sb = new StringBuilder();
        sb.append(defaultUserAgent)
                .append(" iExampleApp;thirdChannel_EXAMPLEAPP/")
                .append(versionName)
                .append(" versionCode/")
                .append(versionCode)
                .append(" xl_cloud")
                .append(" statusBarHeight/")
                .append(statusBarHeight)
                .append(" statusBarHeightDp/")
                .append(density)
                .append(" partnerID/")
                .append(BuildInfo.getPartnerId(getContext()))
                .append(" oversea/")
                .append(1)
                .append(" language/")
                .append(ContextWrapperUtil.getLanguage(getContext()));

        xlUserAgent = sb.toString();

        return xlUserAgent;
    }

    public void attachBrowser(WebViewHost host) {
        browserRef = new WeakReference<>(host);

        // 初始化JS桥梁列表
        this.bridges = new ArrayList<>();

        // Each call builds a fresh list, so attaching again replaces the previous bridges instead
        // of adding to them.
        this.bridges.add(new JsMethodBinding(new H5GameBridge(this, host), "onBackPressed"));
        // webHelper must already exist, as the constructor ensures, because the hook keeps a weak
        // reference to it for forwarding unknown actions.
        xlBridge = new BridgeWithMessageHook(this, host, this.webHelper);
        this.bridges.add(new JsMethodBinding(xlBridge, "onBackPressed"));

        // 添加JS接口
        for (JsMethodBinding binding : bridges) {
            // Removing by name first leaves one interface per name on a repeated attach. super is
            // used because this class's override drops "XLJSWebViewBridge" once xlBridge is set,
            // which it now is.
            removeJavascriptInterface(binding.bridge.getName());
            super.addJavascriptInterface(binding.bridge, binding.bridge.getName());
        }

        setDownloadListener(new BrowserDownloadListener(host));
        setWebViewClient(new BrowserWebViewClient(this, host));
        setWebChromeClient(new BrowserChromeClient(this, host));
    }

    @CallSuper
    public void resetBridgeCaches(String url, Bitmap favicon) {
        if (bridges != null) {
            for (JsMethodBinding binding : bridges) {
                // 清除桥接代码中的同步处理器缓存
                ApiBridge bridge = binding.bridge;
                // Each bridge's handler map is cleared under its own lock, so no sync handler from
                // the previous page is left behind.
                synchronized (bridge.syncHandlers) {
                    bridge.syncHandlers.clear();
                }
            }
        }
    }

    @CallSuper
    public ResourceResponse interceptRequest(ResourceRequest request, boolean isMainFrame) {
        try {
            // Only non-main-frame requests are reported, and only once attachBrowser has created
            // xlBridge; the page's "onResRequest" handler, if registered, receives the request
            // URL.
            if (!isMainFrame && xlBridge != null) {
                String url = "";
                if (request.uri != null) {
                    url = request.uri.toString();
                }
                // 查找并处理网络请求拦截处理器
                ApiBridge.ApiResponse response = xlBridge.findSyncHandler("onResRequest");
                if (url == null) {
                    AppLogger.log("XWebView.XL", "shouldInterceptRequest callback url is null");
                }
                if (response != null) {
                    response.parseData("");
                    response.putValue("url", url);
                    response.dispatch();
                }
            }
        } catch (Exception e) {
            // Any failure while notifying is printed and swallowed; null is returned on every
            // path, so this hook never supplies a response itself.
            e.printStackTrace();
        }
        return null;
    }

    @CallSuper
    public boolean shouldBlockUrl(ResourceRequest request) {
        // request.uri must not be null here, unlike in interceptRequest.
        String url = request.uri.toString();

        // 检查是否允许跳转
        if (xlBridge != null) {
            boolean allowed = false;
            synchronized (xlBridge.jumpControlRules) {
                // An empty rule map allows every URL; otherwise a URL is allowed only if at least
                // one pattern matches it.
                if (xlBridge.jumpControlRules.isEmpty()) {
                    allowed = true;
                } else {
                    for (UrlPattern rule : xlBridge.jumpControlRules.values()) {
                        if (rule.matches(url)) {
                            allowed = true;
                            break;
                        }
                    }
                }
            }

            if (!allowed) {
                String logMsg = "Not allow jump by jump control:" + url;
                AppLogger.instance.d("XWebView.XL", logMsg);
                // A blocked navigation is logged natively, written to the page console at level 2
                // and reported to any "onUrlBlocked" handler with the URL and reason.
                ApiBridge.logToConsole(this, 2, "Not allow jump by jump control:" + url);

                // 通知前端URL被阻止
                ApiBridge.ApiResponse response = xlBridge.findSyncHandler("onUrlBlocked");
                if (response != null) {
                    response.parseData("");
                    response.putValue("url", url);
                    response.putValue("reason", "not allow jump");
                    response.dispatch();
                }
                return true;
            }
        }

        // Without xlBridge nothing is blocked.
        return false;
    }

    @CallSuper
    public void onPageUpdate(String url, boolean isHistory) {
    }

    @CallSuper
    public void onPageFinished(String url) {
    }

    @CallSuper
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onItemClick(XPopupMenu.MenuItem2 item) {
        Objects.toString(item);

        // Only menu items carrying a hit-test result with a non-empty extra URL act; all others
        // are ignored.
        if (!(item.data instanceof HitTestResult)) {
            return;
        }

        String linkUrl = ((HitTestResult) item.data).mExtra;
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }

        // 根据菜单项ID执行不同操作
        if (item.id.equals("menu:freeCopy")) {
            // 自由复制功能
            if (webView != null && lastTouchEvent != null) {
                // Free copy replays a touch-down (action 0) at the last touch position with source
                // 4098, InputDevice.SOURCE_TOUCHSCREEN, then runs TouchEventTask 700 ms later;
                // nothing happens without a core view and a recorded touch.
                MotionEvent event = MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0,
                        lastTouchEvent.getX(), lastTouchEvent.getY(), 0
                );
                event.setSource(4098);
                webView.getView().dispatchTouchEvent(event);
                webView.getView().postDelayed(new TouchEventTask(this), 700L);
            }

        } else if (item.id.equals("menu:copyLinkUrl") ||
                item.id.equals("menu:copyImageUrl")) {
            // 复制链接或图片URL
            BrowserLauncher.copy(getContext(), linkUrl, "");
            ToastHelper.showToast(getContext().getResources().getString(com.wellenix.browser.R.string.copy_complete));

        } else if (item.id.equals("menu:saveImage")) {
            // 保存图片
            ClickThrottle.download(
                    getContext(),
                    linkUrl,
                    getUrl(),
                    false,
                    null
            );
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // Once attachBrowser has set xlBridge, later calls that register "XLJSWebViewBridge" are
        // skipped, so the bridge installed there stays.
        if (xlBridge != null && "XLJSWebViewBridge".equals(name)) {
            return;
        }
        super.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        // With history disabled by the page, only JS back handlers can make this true.
        boolean historyDisabled = (xlBridge != null) && xlBridge.webHistoryStackDisabled;

        if (!historyDisabled && super.canGoBack()) {
            if (!jsBackPending) {
                return true;
            }
            // 检查WebView核心状态
            if (webView != null && webView.canGoBackOrForward2(1)) {
                return true;
            }
        }

        // 检查自定义处理
        if (bridges != null) {
            // A bridge counts when its handler for the bound method is registered, its view is
            // still alive and it has a callback; so with no history but a page "onBackPressed"
            // handler this still returns true and back presses reach the page.
            for (JsMethodBinding binding : bridges) {
                ApiBridge.ApiResponse response = binding.bridge.findSyncHandler(binding.methodName);
                if (response != null && response.view.get() != null && response.hasCallback()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void goBack() {
        // Follows canGoBack's order but checks neither jsBackPending nor the engine before using
        // history.
        boolean historyDisabled = (xlBridge != null) && xlBridge.webHistoryStackDisabled;

        if (!historyDisabled && super.canGoBack()) {
            jsBackPending = false;
            super.goBack();
        } else if (bridges != null) {
            for (JsMethodBinding binding : bridges) {
                ApiBridge.ApiResponse response = binding.bridge.findSyncHandler(binding.methodName);
                if (response != null && response.view.get() != null && response.hasCallback()) {
                    // Only the first live handler in list order is dispatched, so the H5 game
                    // bridge wins over the XL bridge when both are present.
                    response.dispatch();
                    break;
                }
            }
        }
    }

    @Override
    public void destroy() {
        // 释放辅助类
        if (webHelper != null) {
            // Each helper is released and nulled so a repeated destroy skips it.
            webHelper.release();
            webHelper = null;
        }

        if (coreBridge != null) {
            coreBridge.release();
            coreBridge = null;
        }

        if (accountBridge != null) {
            accountBridge.release();
            accountBridge = null;
        }

        if (xlBridge != null) {
            // 取消订阅所有token
            IChannel channelService = (IChannel) xlBridge.getService2("channel");
            if (channelService != null) {
                // Every token subscribed through the bridge is unsubscribed under the list lock
                // and the list emptied; if no channel service is found the tokens are left as they
                // are.
                synchronized (xlBridge.subscribedTokens) {
                    for (String token : xlBridge.subscribedTokens) {
                        channelService.unsubscribe(token, new OpResult());
                    }
                    xlBridge.subscribedTokens.clear();
                }
            }
            xlBridge = null;
        }

        // 调用父类销毁方法
        super.destroy();
    }

    public XLWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getXLUserAgent runs here, so the first view constructed fills the shared agent caches.
        setServiceProvider(XLServiceProvider.getDefault(getContext()));
        setUserAgent(getXLUserAgent());
        setPermissionRequestMode(1);
        progressBar = new WebProgressBar(getContext());
        progressBar.setVisibility(GONE);
        CreateTaskDialog taskDialog = new CreateTaskDialog(getContext());
        taskDialog.setOnWebSiteListener(new ReloadOnNullCallback(this));
        contentView = taskDialog;
        // -1 by -1 is MATCH_PARENT both ways; the progress bar is added afterwards so it draws
        // above the overlay, 3 dp high and hidden.
        addView(contentView, -1, -1);
        if (progressBar != null) {
            addView(progressBar, -1, ScreenUtil.getDimen(com.wellenix.browser.R.dimen.dp3));
        }
        webHelper = new ViewBridgeExport(this);
        accountBridge = new XLAccountBridge(this);
        coreBridge = new JsCoreBridge(this);
        // These pass through the overridden addJavascriptInterface while xlBridge is still null,
        // so no name is filtered.
        addJavascriptInterface(accountBridge, "XLAccountJsBridge");
        addJavascriptInterface(coreBridge, "js_bridge_core");
    }

    public final String getDefaultUserAgent() {
        return defaultUserAgent;
    }

    public final XLJSWebBridge getXLBridge() {
        return xlBridge;
    }

    public final WebViewHost getBrowser() {
        WeakReference<WebViewHost> webViewHostWeakReference = browserRef;
        if (webViewHostWeakReference == null) {
            return null;
        }
        return webViewHostWeakReference.get();
    }

    @Override
    public void reload() {
        // From a blank page, reload loads the last real URL instead; if none was recorded nothing
        // happens.
        if ("about:blank".equalsIgnoreCase(getUrl())) {
            if (!TextUtils.isEmpty(lastUrl)) {
                loadUrl(lastUrl);
            }
        } else {
            super.reload();
        }
    }

    @Override
    public void loadUrl(String xlUrl) {
        if (xlUrl == null) {
            xlUrl = "about:blank";
        }
        if (!xlUrl.startsWith("javascript:")) {
            progressBar.setVisibility(View.VISIBLE);
            if (!xlUrl.equalsIgnoreCase("about:blank")) {
                lastUrl = xlUrl;
            }
        }
        super.loadUrl(xlUrl);
    }

    public void setPageStartTime(long pageStartTime) {
        XLJSWebBridge xlJSWebViewBridge = xlBridge;
        if (xlJSWebViewBridge != null) {
            xlJSWebViewBridge.pageStartTime = pageStartTime;
        }
    }

    /**
     * 设置进度条可见性
     */
    public void setProgressVisible(boolean visible) {
        // Visibility is not touched: width -1 (MATCH_PARENT) spans the view and 0 collapses the
        // bar; setting the params again requests a new layout.
        progressBar.getLayoutParams().width = visible ? -1 : 0;
        progressBar.setLayoutParams(progressBar.getLayoutParams());
    }

    private boolean callSuperCanGoBack() {
        return super.canGoBack();
    }

    /**
     * Pairs a bridge with the sync-handler name that canGoBack and goBack look up on it.
     */
    public static class JsMethodBinding {
        public final ApiBridge bridge;
        public final String methodName;

        public JsMethodBinding(ApiBridge bridge, String methodName) {
            this.bridge = bridge;
            this.methodName = methodName;
        }
    }

    public static class BridgeWithMessageHook extends XLJSWebBridge {
        /**
         * Held weakly so the bridge does not keep the helper alive; once it is collected, missing
         * actions are no longer forwarded.
         */
        public final WeakReference<JsProxyBase> helperRef;

        public BridgeWithMessageHook(WebViewCore view, WebViewHost webViewHost, JsProxyBase viewBridge) {
            super(view, webViewHost);
            helperRef = new WeakReference<>(viewBridge);
        }

        @Override
        public void handleMissing(String action, String data, String extra) {
            // After the base handling, the unknown action with its data and extra is sent on to
            // the helper as a "sendMessage" remote call.
            super.handleMissing(action, data, extra);
            JsProxyBase viewBridge = helperRef.get();
            if (viewBridge != null) {
                viewBridge.callRemote("sendMessage", action, data, extra);
            }
        }
    }
}
