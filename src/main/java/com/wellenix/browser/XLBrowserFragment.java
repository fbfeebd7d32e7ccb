/*
 * Hosts one browser page as a fragment. It builds the action bar, bottom bar, gesture layout and
 * sniff button around a SniffWebView, and turns WebView callbacks into page-record updates,
 * tab-manager syncs, load reports and sniffing work. Page starts, history updates and reloads flow
 * into resetSniffForUrl, which restarts the SniffManager's current task. Results come back through
 * sniffCallback and the link callback, and HTML parsing and fetching run on XLThreadPool. The
 * callbacks share lastLoadedUrl, loadTimedOut, pageStartTime2 and starred. Registration is paired
 * with teardown: onCreate and onDestroyView for the sniff rule list, onViewCreated and
 * onDestroyView for service events and notifications, and onResume and onPause for the ad-block
 * count observer.
 */
package com.wellenix.browser;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.DataAndContextHelpers;
import com.android.billingclient.api.BundleUtils;
import com.android.billingclient.api.BrowserUiHelpers;
import com.applovin.impl.PostedToggleStep;
import com.wellenix.browser.favorite.FavoritePointerPopup;
import com.wellenix.browser.menu.MenuActionHandler;
import com.wellenix.browser.menu.XLBrowserMenuDialogFragment;
import com.wellenix.browser.setting.XLBrowserSettingActivity;
import com.wellenix.browser.video.ui.SniffPlayerTipBar;
import com.wellenix.browser.web.XLWebView;
import com.wellenix.browser.web.XLWebViewBaseFragment;
import com.wellenix.browser.widget.ShortcutMenu;
import com.wellenix.browser.widget.UserScriptPopupMenu;
import com.wellenix.browser.widget.XBrowserSniffButton;
import com.wellenix.browser.widget.XLBrowserActionBar;
import com.wellenix.browser.widget.XLBrowserBottomBar;
import com.wellenix.browser.widget.XLBrowserGesture;
import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.service.IDevice;
import com.wellenix.service.IDispatch;
import com.wellenix.service.IDownload;
import com.wellenix.service.IHistory;
import com.wellenix.service.ILifecycle;
import com.wellenix.service.INotification;
import com.wellenix.service.IPan;
import com.wellenix.service.IShortcut;
import com.wellenix.service.OpResult;
import com.wellenix.service.XAdBlockToggle;
import com.wellenix.service.XAppLifecycle;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XWebsite;
import com.wellenix.web.base.XWebView;
import com.wellenix.web.viewmodel.AdBlockViewModel;
import com.ralvoro.ads.AdScene;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import app.browser.callbacks.BottomNotificationResult;
import app.browser.callbacks.ChangeObserver;
import app.browser.callbacks.ConfigResult;
import app.browser.callbacks.FloatNotificationResult;
import app.browser.callbacks.FragmentRefreshCallback;
import app.browser.callbacks.HistoryResult;
import app.browser.callbacks.LiveDataObserver;
import app.browser.callbacks.NightModeResult;
import app.browser.callbacks.NoopResult;
import app.browser.callbacks.ReloadUrlResult;
import app.browser.callbacks.ServiceLookup;
import app.browser.callbacks.TopNotificationResult;
import app.browser.window.AppForegroundFlag;
import app.browser.window.BrowserTabManager;
import app.browser.window.BrowserWebManager;
import app.browser.window.ConfigUtils;
import app.browser.window.SessionState;
import app.floatwindow.AdBlockPopup;
import app.floatwindow.ShortKeyLoader;
import app.player.VideoCallbacks;
import app.player.WebVideo;
import app.preload.config.BundleFactory;
import app.resource2.FaviconLoader;
import app.sniff.SniffManager;
import app.sniff.SniffRuleParser;
import app.sniff2.BaseSniffer;
import app.sniff2.DocumentFetchTask;
import app.sniff2.DocumentParseTask;
import app.sniff2.SniffCallback;
import app.storage.Page;
import app.task4.MainThreadTaskRunner;
import app.userscript.Task2;
import app.util.AppLogger;
import app.util.MmkvPrefs;
import app.util.ScreenUtil;
import app.util2.MainHandler;
import adfilter.AdBlockEngine;
import adfilter.RuleListener;
import app.ads.AdManager;
import browser.web.BrowserTabListener;
import browser.web.PerformanceTracker;
import dispatch.DispatcherProvider;
import dispatch.TaskDispatcher;
import link.api.LinkProvider;
import analytics.Analytics;
import script.ScriptMenuCallback;
import sniff2.SniffTask;
import app.theme.DarkModeUtil;
import threading.ThreadPoolDispatcher;
import url.UrlUtils;
import web.bridge.WebViewCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * Abstract base that a concrete browser fragment extends. It implements the listener interfaces
 * for the web view, the toolbars, the popup menu, the tab manager and edge gestures, so each of
 * those widgets calls straight back into this fragment.
 */
public abstract class XLBrowserFragment extends XLWebViewBaseFragment
        implements RuleListener,
        VideoCallbacks.Listener,
        Task2.TaskListener,
        XLBrowserActionBar.ActionListener,
        XLBrowserBottomBar.ActionListener,
        XPopupMenu.OnItemClickListener,
        BrowserTabListener,
        XLBrowserGesture.GestureListener {

    private static final String FRAGMENT_TAG = "XLBrowserFragment";
    /**
     * Static hand-off between onSaveInstanceState and the next onCreate. It holds the rebuilt
     * Intent with the web view states, while the saved Bundle only stores the intent's hash as a
     * marker. onCreate consumes it once and then sets it to null. Because it is static, all
     * instances share it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Intent restoreIntent;
    public XLBrowserActionBar actionBar;
    public XLBrowserBottomBar bottomBar;

    public View contentView;
    public FrameLayout rootContainer;
    /**
     * Last favorite state reported by the history query in refreshStarState. showMenuDialog passes
     * it to the menu and its handler, so it can lag until that asynchronous query answers.
     */
    public boolean starred;
    /**
     * Set once loadStartPageIfNeeded passes its host and attachment checks. Later calls return
     * early, even if no URL was loaded on that attempt.
     */
    public boolean startLoaded;

    public FrameLayout panAddingContainer;
    public FrameLayout topNotifyBarContainer;
    public FrameLayout bottomNotifyBarContainer;
    public FrameLayout playerContainer;
    public FrameLayout webContainer;
    public XLBrowserGesture gestureLayout;
    //sniff
    public XBrowserSniffButton sniffButton;
    /**
     * Only read in the log line of onVideoUpdated, to show whether a video URL differs from it.
     */
    public String currentVideoUrl;
    /**
     * Created in onCreate and added to the shared SniffRuleParser rule list. Its currentTask is
     * the sniffer that every page start, link callback and sniff result goes through.
     */
    public SniffManager sniffManager;
    // float gesture
    public boolean forwardArmed = false;
    /**
     * forwardArrow is inflated on the first edge-1 drag start and parked just off the right edge,
     * at x equal to the screen width. The forwardArmed flag above it records whether ending the
     * drag should go forward.
     */
    public ImageView forwardArrow;
    /**
     * Measured width of forwardArrow. It stays -1 until the arrow is first inflated and measured.
     * The drag math in onGestureDrag uses it as the distance the arrow must travel to be fully
     * visible.
     */
    public int arrowWidth = -1;
    public boolean loadTimedOut = false;  // 页面加载超时后置位，onPageFinished 时不再上报
    public String lastLoadedUrl = "";     // 防止同一 url 重复触发 resetSniffResult
    public long pageStartTime2 = 0;       // onPageStarted 时记录，用于计算加载耗时
    /**
     * Night-mode UI bits captured in onCreate and written to the saved state.
     * onConfigurationChanged compares the new configuration's night bits against it.
     */
    public int lastUiMode;
    /**
     * Holds the current page's sniff results and elapsed time. resetSniffForUrl resets it,
     * sniffCallback fills it, and it is then handed to the sniff button for display.
     */
    public SniffTask sniffResultWrapper = new SniffTask();
    /**
     * Created in onViewCreated. onResume and onPause add and remove the count observer on it, so
     * both need onViewCreated to have run first.
     */
    public AdBlockViewModel adBlockViewModel;
    /**
     * Created on the first ad-block click, reused on later clicks, and cleared in onDestroyView.
     */
    public AdBlockPopup adBlockPopup;
    /**
     * Receives the three sniff outcomes of the current task; resetSniffForUrl sets it as the
     * task's callback. Each outcome updates the sniff button and reports the result with the
     * wrapper's elapsed time.
     */
    public SniffCallback sniffCallback = new SniffCallback() {
        @Override
        public void onSniffUrl(String websiteUrl, String sniffType) {
            // A page-URL report with a sniff type counts as a failure. The button gets an empty
            // URL and no results, and the report flag is false.
            AppLogger.d(FRAGMENT_TAG, "onSniffFail websiteUrl:" + websiteUrl);
            sniffButton.showSniffResult("", null);
            Analytics.reportSniffResult(sniffType, websiteUrl, sniffResultWrapper.getElapsedTime(), false);
        }

        @Override
        public void onSniffResults(String websiteUrl, List<SniffResult> sniffResultList) {
            AppLogger.d(FRAGMENT_TAG, "onCommonSniffSuccess");
            // The list is cleared before adding, so repeated callbacks for one page replace the
            // results rather than append to them.
            sniffResultWrapper.results.clear();
            sniffResultWrapper.results.addAll(sniffResultList);
            sniffButton.showSniffResult(websiteUrl, sniffResultWrapper);

            Analytics.reportSniffResult("common", websiteUrl, sniffResultWrapper.getElapsedTime(), true);
        }

        @Override
        public void onSniffResult(String websiteUrl, SniffResult sniffResult, boolean autoShow) {
            AppLogger.d(FRAGMENT_TAG, "onCustomizedSniffSuccess");
            if (webView != null) {
                AppLogger.d(FRAGMENT_TAG, "onCustomizedSniffSuccess hashcode:" + XLBrowserFragment.this.hashCode() + " webViewState:" + webView.getState());
            }
            // Without a web view, the result is dropped before it reaches the wrapper or the
            // button.
            if ((SniffWebView) webView == null) {
                AppLogger.log(FRAGMENT_TAG, "onCustomizedSniffSuccess videoSupport is null");
                return;
            }
            sniffResultWrapper.result = sniffResult;
            sniffButton.showSniffResult(websiteUrl, sniffResultWrapper);
            // autoShow opens the sniff dialog at once instead of waiting for the user to tap the
            // button.
            if (autoShow) {
                sniffButton.showSniffDialog();
            }
            Analytics.reportSniffResult("customized", websiteUrl, sniffResultWrapper.getElapsedTime(), true);
        }

    };

    public boolean adBlockActive = false;   // webView 当前是否安装了广告拦截引擎
    /**
     * Observed between onResume and onPause. A count of zero leaves the badge as it was, so only
     * positive counts are shown.
     */
    public final Observer<AtomicInteger> adBlockObserver = new Observer<AtomicInteger>() {
        @Override
        public void onChanged(AtomicInteger adBlockCount) {
            if (adBlockCount.get() > 0) {
                actionBar.setAdBlockCount(adBlockCount.get());
            }
        }
    };

    /**
     * Link callback registered on the web view in createWebView. Its methods forward page data to
     * sniffManager.currentTask.
     */
    public LinkProvider.LinkCallback webViewCallback = new LinkProvider.LinkCallback() {
        @Override
        public void onLinks(String pageUrl, JSONArray jsonArray) {
            sniffManager.currentTask.onJsonArray(pageUrl, jsonArray);
        }

        /**
         * sniffPageURL 的 js 回调
         */
        @Override
        public void onStart2(String pageStartUrl, String source) {
            Fragment fragment = XLBrowserFragment.this;
            // The fragment must be attached to a live activity. A callback that arrives after the
            // activity is destroyed or while it is finishing is ignored.
            boolean alive = fragment.getActivity() != null && !fragment.requireActivity().isDestroyed();
            if (!(alive && !isActivityFinishing() && isAdded())) {
                return;
            }
            // The URL recorded by resetSniffForUrl wins over the one the script reports.
            // pageStartUrl is used only while lastLoadedUrl is still empty, as it is after a
            // reload.
            String url = TextUtils.isEmpty(lastLoadedUrl) ? pageStartUrl : lastLoadedUrl;
            sniffManager.currentTask.scheduleUpdate(url, source);
        }

        @Override
        public void onProgress(String url, String html, String from) {
            BaseSniffer currentTask = sniffManager.currentTask;
            // HTML is parsed only while the sniffer is active. The parse runs on XLThreadPool, so
            // the callback thread is not blocked by it.
            if (currentTask.sniffing) {
                TaskDispatcher dispatcher = DispatcherProvider.getInstance().dispatcher;
                DocumentParseTask task = new DocumentParseTask(currentTask, html, url, from);
                // The cast throws ClassCastException unless the dispatcher is a
                // ThreadPoolDispatcher, and requireNonNull rejects a null one. The task itself is
                // handed to XLThreadPool.executor directly.
                Objects.requireNonNull((ThreadPoolDispatcher) dispatcher);
                XLThreadPool.executor.execute(task);
            }
        }

        @Override
        public void onFail(String frameUrl, String videoUrl) {
            BaseSniffer currentTask = sniffManager.currentTask;
            // A failed frame starts a separate document fetch for the video URL. Sites the sniffer
            // marks as special are skipped.
            if (currentTask.sniffing && !currentTask.isSpecialSite()) {
                TaskDispatcher dispatcher = DispatcherProvider.getInstance().dispatcher;
                DocumentFetchTask task = new DocumentFetchTask(currentTask, videoUrl, frameUrl);
                Objects.requireNonNull((ThreadPoolDispatcher) dispatcher);
                XLThreadPool.executor.execute(task);
            }
        }
    };

    /**
     * Identity string of this instance. It is the key for attaching and detaching service events,
     * and the content-view tag that decides in onDestroyView whether this instance clears the bar
     * listeners.
     */
    public final String instanceTag = this.toString();

    /**
     * Builds a linear 200 ms vertical slide measured in multiples of the view's own height. For
     * example, 0 to 1 moves the view down by its full height, and 1 to 0 brings it back.
     */
    public static TranslateAnimation createSlideAnimation(float startYDelta, float endYDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, startYDelta,
                Animation.RELATIVE_TO_SELF, endYDelta);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(200);
        return animation;
    }

    @Override
    public void onUserScriptAction(int id, boolean checked) {
        // Only id 8 answers the install prompt with choice 0. Every other id answers with 1.
        if (id == 8) {
            ((SniffWebView) webView).handleInstallChoice(0);
        } else {
            ((SniffWebView) webView).handleInstallChoice(1);
        }
    }

    /**
     * Collects only the direct children of the container that are XLWebView, in child order;
     * nested views are not searched. onPause and onSaveInstanceState use it to save each web
     * view's state.
     */
    public final List<XLWebView> getWebViewsInContainer() {
        List<XLWebView> webViews = new ArrayList<>();
        ViewGroup container = getContainer();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof XLWebView) {
                webViews.add((XLWebView) child);
            }
        }
        return webViews;
    }

    /**
     * A null LiveData value, which is what it holds before anything is posted, counts as no ad
     * block.
     */
    @Override
    public boolean hasAdBlock() {
        Boolean value = adBlockViewModel.adBlockState.getValue();
        return value != null && value.booleanValue();
    }

    @Override
    public void onBackClick() {
        removeFromParentFragment();
    }

    /**
     * True when the launch intent's from extra contains search_page. A missing intent or extra
     * gives false. Page-load reports carry this flag.
     */
    public final boolean isFromSearchPage() {
        if (obtainIntent() == null || obtainIntent().getStringExtra("from") == null) {
            return false;
        }
        return obtainIntent().getStringExtra("from").contains("search_page");
    }

    /**
     * Drops the page bound to that web view from the tab manager, then removes this fragment.
     */
    @Override
    public void closeWindow(WebViewCore androidWebView) {
        BrowserTabManager.getInstance().removePage(getPageOf((XLWebView) androidWebView));
        removeFromParentFragment();
    }

    /**
     * Loads a URL into the given web view after clearing its history. It then writes the URL and
     * display title into this fragment's page record, the address bar and the URL cache keyed by
     * page id, and syncs the record.
     */
    public final void loadUrlInWebView(WebViewCore androidWebView, String url) {
        if (androidWebView == null) {
            AppLogger.log(FRAGMENT_TAG, "webview is null");
            return;
        }

        // An empty URL returns before the history is cleared, so the current page and its history
        // stay as they were.
        if (SessionState.isEmptyUrl(url)) {
            return;
        }
        String tempUrl = url;
        AppLogger.d(FRAGMENT_TAG, androidWebView + ">>>>>> loadUrl");
        XLWebView webView = (XLWebView) androidWebView;
        // History is cleared before loading, so Back from the new page does not return to earlier
        // pages in this web view.
        webView.clearHistory();
        androidWebView.loadUrl(tempUrl);

        String title = "";
        // If the title cannot be derived, the page keeps an empty title instead of failing the
        // load.
        try {
            title = UrlUtils.getDisplayTitle(url);
        } catch (Exception e) {
        }
        // The record updated here is the one for this fragment's windowId, not the page tagged on
        // the web view passed in.
        Page page = BrowserTabManager.getInstance().findPageById(windowId);
        page.title = title;
        page.url = url;
        actionBar.setAddress(url);
        BrowserWebManager.getInstance().urlCache.put(page.pageId, page.url);
        BrowserTabManager.getInstance().syncPageIfNamed(page, "loadUrl", false);
    }

    @Override
    public void onVideoAdded(WebVideo video) {
        AppLogger.d(FRAGMENT_TAG, "onVideoPaused");
    }

    /**
     * Shared start handler for real WebView starts (fromWebView true) and for pages opened by
     * onOpenNewPage (false). It updates the page record tagged on the web view, cancels pending
     * sniff requests and restarts sniffing. The bars are refreshed only when the web view is this
     * fragment's own.
     */
    public final void onPageStartedInternal(WebViewCore webView, String url, Bitmap favicon, Boolean fromWebView) {
        AppLogger.d(FRAGMENT_TAG, "onPageStarted hashCode:" + this.hashCode() + "  fromWebView:" + fromWebView + " url：" + url);

        // loadStartPageIfNeeded is guarded by startLoaded, so calling it on every page start does
        // nothing after the first successful check.
        loadStartPageIfNeeded();
        // Start time for the load duration that onPageFinished reports.
        pageStartTime2 = System.currentTimeMillis();

        Page currentPage = getPageOf((XLWebView) webView);
        if (currentPage != null) {
            currentPage.url = url;
            // An empty web title falls back to the value FaviconLoader.extractHost returns for the
            // URL, so the tab record is never left without a title.
            currentPage.title = !TextUtils.isEmpty(webView.getTitle()) ?
                    webView.getTitle() : FaviconLoader.extractHost(url);
            if (TextUtils.isEmpty(webView.getTitle())) {
                AppLogger.log(FRAGMENT_TAG, "onPageStarted 没有拿到title，用host替代");
            }
            BrowserWebManager.getInstance().urlCache.put(currentPage.pageId, currentPage.url);
            BrowserTabManager.getInstance().syncPageIfNamed(currentPage, "onPageStarted", false);
            // Pending sniff requests for the previous page are cancelled before resetSniffForUrl
            // starts a new task.
            sniffManager.cancelRequests();
            resetSniffForUrl(webView, url);
        }

        // Callbacks from other web views update only their page record. The bars, the star and the
        // timeout flag belong to this fragment's web view.
        if (webView != null && webView.equals(this.webView)) {
            SniffPlayerTipBar.hideTipBar(topNotifyBarContainer);
            actionBar.showUrl(url);
            bottomBar.setNavigationEnabled(true, this.webView.canGoForward());
            refreshStarState(url);
            // Clears the flag that onReceivedError may have set for the previous load, so this
            // load's finish can be reported.
            loadTimedOut = false;
        }

        // 上报页面开始加载事件
        BrowserUiHelpers.reportPageLoadStart(getActivity(), url, isFromSearchPage(), getStartUrlOrEmpty());
    }

    @Override
    public void onPageStarted(WebViewCore webView, String url, Bitmap favicon) {
        onPageStartedInternal(webView, url, favicon, true);
    }

    /**
     * Back is resolved in order. A pending ad-mark prompt is answered with choice 0, then a
     * pending script-install prompt with choice 0, then web history is used. Only when none of
     * these applies is the home ad offered and the fragment removed. A web view that is not a
     * SniffWebView skips all of this.
     */
    @Override
    public void onBackPressed() {
        AppLogger.d(FRAGMENT_TAG, this + ">>>>>> onBackPressed");
        if (webView instanceof SniffWebView) {
            SniffWebView svw = (SniffWebView) webView;
            if (svw.adMarkPending) {
                svw.handleAdMarkChoice(0);
                return;
            }

            if (svw.installScriptUrl != null) {
                svw.handleInstallChoice(0);
                return;
            }

            // An exception from canGoBack or goBack is printed, and the method falls through to
            // closing the fragment.
            try {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            AdManager.getInstance().tryShow(getActivity(), AdScene.HOME);

            removeFromParentFragment();
        }

        // With auto mini size on, FragmentRefreshCallback runs through MainThreadTaskRunner, the
        // same sequence onCloseClick uses. It runs after the branches above unless one of them has
        // returned.
        if (SniffWebView.isAutoMiniSizeEnabled(webView)) {
            MainThreadTaskRunner runner = MainThreadTaskRunner.of(new FragmentRefreshCallback(this));
            runner.enqueue(null);
            runner.runNext(null);
        }
    }

    /**
     * Binds a page to this fragment's single web view by storing the page as the view's tag and
     * copying its favicon and thumbnail paths; getPageOf reads the tag back. It returns null for a
     * null page or when the field holds no XLWebView. Every page given here therefore maps to the
     * same view.
     */
    public final XLWebView page2WebView(Page page) {
        if (page == null) {
            return null;
        }
        AppLogger.d(FRAGMENT_TAG, "page2WebView:  page=" + page);
        XLWebView webView = this.webView;
        if (!(webView instanceof XLWebView)) {
            return null;
        }

        webView.setTag(page);
        webView.setFaviconPath(page.icon);
        webView.setThumbnailPath(page.thumb);
        return webView;
    }

    /**
     * Restarts sniffing for a new URL. It clears the button and the wrapper, lets sniffManager
     * switch its current task, wires sniffCallback, attaches the web view with the active page's
     * title and fetches the document. The same URL twice in a row is ignored: a page start
     * followed by a visited-history update for one address sniffs once. Reload paths set
     * lastLoadedUrl to empty to force a fresh run.
     */
    public final void resetSniffForUrl(WebViewCore webView, String url) {
        if (lastLoadedUrl.equals(url)) {
            return;
        }
        sniffButton.resetSniffResult();
        sniffResultWrapper.reset();
        sniffManager.onPageStarted(url);
        BaseSniffer currentTask = sniffManager.currentTask;
        if (currentTask != null) {
            currentTask.onUrlLoaded(url);
        }
        // The callback is set before attachWebView and fetchDocument, so results from this fetch
        // reach sniffCallback.
        sniffManager.currentTask.callback = sniffCallback;
        sniffManager.currentTask.attachWebView(url, webView, BrowserTabManager.getInstance().getActivePage().getTitle(getContext()));
        sniffManager.currentTask.fetchDocument(url, false);
        // A URL the manager accepts puts the button in status 1. A URL the task blocks hides the
        // button; any other URL shows it.
        if (sniffManager.acceptUrl(url)) {
            sniffButton.updateStatus(1);
        }
        if (sniffManager.currentTask.isBlocked(url)) {
            sniffButton.setVisibility(View.GONE);
        } else {
            sniffButton.setVisibility(View.VISIBLE);
        }

        // Recorded only after the task is set up, so the early return above matches only a URL
        // whose setup has completed.
        lastLoadedUrl = url;
    }

    /**
     * Selecting the page triggers the start-page load. Deselecting only records the flag that
     * onStart checks.
     */
    @Override
    public void setPageSelected(boolean selected) {
        this.pageSelected = selected;
        AppLogger.d(FRAGMENT_TAG, "setPageSelected selected:" + selected + " hashcode:" + this.hashCode());
        if (selected) {
            loadStartPageIfNeeded();
        }
    }

    /**
     * Chooses the desktop user agent when the MMKV key_desktop flag is on, and the web view's
     * default otherwise. Reload paths call this first, so a changed setting applies on the next
     * load.
     */
    public final void updateUserAgent() {
        if (webView != null) {
            final SniffWebView xLWebView = (SniffWebView) webView;
            boolean isDesktopMode = MmkvPrefs.getMmkv().getBoolean("key_desktop", false);
            if (isDesktopMode) {
                webView.setUserAgent(SniffWebView.getWinUserAgent());
            } else {
                webView.setUserAgent(xLWebView.getDefaultUserAgent());
            }
        }
    }

    /**
     * Reports that the child can scroll up when there is no web view, when the page is already
     * scrolled down, or when WebView says it can scroll up. It answers false only at the very top
     * of a loaded page.
     */
    @Override
    public boolean onCanChildScrollUp(@NonNull XLBrowserGesture parent, @Nullable View child) {
        if (webView == null) {
            return true;
        }

        if (webView.getScrollVertically() > 0) {
            return true;
        }

        return webView.canScrollVertically(-1);
    }

    /**
     * Opens the menu sheet with the current star state and URL. The MenuActionHandler it receives
     * gets favoriteChanged, so the star is queried again after a favorite change from the menu.
     */
    public final void showMenuDialog() {
        XLBrowserMenuDialogFragment fragment = XLBrowserMenuDialogFragment
                .newInstance(1, starred);
        fragment.setStarred(starred);
        if (webView != null) {
            fragment.setUrl(webView.getUrl());
        }
        MenuActionHandler handler = new MenuActionHandler(
                getChildFragmentManager(), webView, starred, fromSource);
        handler.favoriteResult = favoriteChanged();
        fragment.setListener(handler);
        fragment.show(getChildFragmentManager(), "BrowserMenuDialogFragment");
    }

    /**
     * When this fragment's own page is opened again, its cached URL is dropped from
     * BrowserWebManager.
     */
    @Override
    public void onTabOpened(Page page) {
        if (page != null && page.pageId.equals(windowId)) {
            BrowserWebManager.getInstance().urlCache.remove(page.pageId);
        }
    }

    /**
     * Adds or removes the web view's ad-block engine from its listeners, so the engine is
     * installed at most once. With the global toggle on, true installs it only when adBlockActive
     * is false, and false removes it. With the toggle off, it is always removed. Example: two
     * calls with true add the engine once, and a later false removes it and clears the flag. A
     * null engine still updates the flag.
     */
    public final void updateAdBlockRule(boolean adBlocked) {
        if (webView != null) {
            SniffWebView webView = (SniffWebView) this.webView;
            AdBlockEngine engine = webView.getXAdBlockPlus2();
            if (XAdBlockToggle.isAdBlock()) {
                if (adBlocked) {
                    if (!adBlockActive) {
                        if (engine != null) {
                            this.webView.listeners.add(engine);
                        }
                        adBlockActive = true;
                    }
                } else {
                    if (engine != null) {
                        this.webView.listeners.remove(engine);
                    }
                    adBlockActive = false;
                }
            } else {
                if (engine != null) {
                    webView.listeners.remove(engine);
                }
                adBlockActive = false;
            }
        }
    }

    /**
     * Id 1 answers the ad-mark prompt with 2 when accepted and 1 when declined. Id 2 either shows
     * bottom-bar parts or runs the page script doAdMarkAdjust. Id 4 answers the prompt with 0.
     * Other ids do nothing.
     */
    @Override
    public void onAdAction(int id, boolean accepted) {
        if (id == 1) {
            int result = accepted ? 2 : 1;
            ((SniffWebView) webView).handleAdMarkChoice(result);
        } else if (id == 2) {
            if (accepted) {
                bottomBar.setPartsVisibility(1, 15, true);
            } else {
                XLWebView w = webView;
                w.loadUrl("javascript:doAdMarkAdjust()");
            }
        } else if (id == 4) {
            ((SniffWebView) webView).handleAdMarkChoice(0);
        }
    }

    /**
     * Asks the history service whether the URL is in the favorite category. The asynchronous
     * answer sets both the star icon and starred, with status 0 meaning found. Without a history
     * service, nothing changes.
     */
    public final void refreshStarState(String url) {
        IHistory service = (IHistory) webView.getService("history");
        if (service != null) {
            Bundle bundle = BundleUtils.bundleOf("category", "favorite", "url", url);
            OpResult resultWrapper = new OpResult(true) {
                @Override
                public void onResult2(int status, String content, Bundle data) {
                    actionBar.setStar(status == 0);
                    starred = status == 0;
                }
            };
            service.query(bundle, resultWrapper);
        }
    }

    /**
     * Any load error marks the load as timed out and reports it with zero duration, so
     * onPageFinished will not also report a success. The sniff button drops to status 0.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        loadTimedOut = true;
        BrowserUiHelpers.reportPageLoadResult(getActivity(), failingUrl, "load_timeout", 0L, false,
                isFromSearchPage(), getStartUrlOrEmpty());
        sniffButton.updateStatus(0);
    }

    public Page getPageOf(XLWebView webView) {
        return webView == null ? null : (Page) webView.getTag();
    }

    /**
     * Button type 1 opens the URL through the website service's browser entry with mode 4. Any
     * other type reloads with a refreshed user agent and clears lastLoadedUrl, so the reload
     * sniffs again. The click is always reported as handled.
     */
    @Override
    public boolean onReceivedStatus(String url, int buttonType, boolean refresh) {
        if (buttonType == 1) { // 联网搜索
            XWebsite service = (XWebsite) XLServiceProvider.getDefault(getContext()).getService("website");
            Bundle bundle = BundleUtils.bundleOf("from", "web_fail_click_keyword", "web_url", url);
            bundle.putInt("mode", 4);
            bundle.putString("suffix", "");
            OpResult opResult = new OpResult();
            service.startBrowserWithUrl(bundle, opResult);

        } else {
            updateUserAgent();
            webView.reload();
            lastLoadedUrl = "";
        }

        return true;
    }

    /**
     * Mode 1 switches the bottom bar to mode 1; every other value falls back to mode 0.
     */
    @Override
    public void onError(int mode) {
        if (mode == 1) {
            bottomBar.switchMode(1);
        } else {
            bottomBar.switchMode(0);
        }
    }

    /**
     * Gives false only when the device config webGesture (default true) is on and the direction is
     * 2, or the direction is 1 and the web view has forward history. A missing device service or
     * web view gives true.
     */
    @Override
    public boolean onCanScrollHorizontally(@NonNull XLBrowserGesture parent, @Nullable View child, int direction) {
        if (webView == null) {
            return true;
        }
        IDevice service = (IDevice) ServiceLookup.getService(this, "device");
        boolean enableIntercept = service != null && service.getConfig("config.scope.default", "webGesture", Boolean.TRUE).booleanValue();
        if (enableIntercept) {
            if (direction == 1 && webView.canGoForward()) {
                return false;
            }
            if (direction == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bottom-bar ids are single bit values handled one at a time in an else-if chain, so a
     * combined value such as 3 matches no branch. Back delegates to onBackPressed and forward
     * calls goForward. Id 4 opens the menu, ids 8, 16 and 64 dispatch fixed in-app links, and id
     * 32 opens the tab list for the active page.
     */
    @Override
    public void onNavAction(int id, boolean enabled) {
        if (id == 1) {
            if (webView == null) {
                return;
            }
            webView.canGoBack();
            onBackPressed();
        } else if (id == 2) {
            if (webView == null) {
                return;
            }
            webView.goForward();
        } else if (id == 4) {
            showMenuDialog();
        } else if (id == 8) {
            String linkUrl = "xeagleapp://wellenix.com/homepage?tabTag=TRANSPORT&from=browser&alone=true";
            dispatchUrl(linkUrl);
        } else if (id == 16) {
            String linkUrl = "xeagleapp://wellenix.com/homepage?tabTag=XPAN&from=browser&alone=true";
            dispatchUrl(linkUrl);
        } else if (id == 32) {
            if (BrowserTabManager.getInstance().getActivePage() == null) {
                return;
            }
            Page target = BrowserTabManager.getInstance().getActivePage();
            XLBrowserTabActivity.startWithTransition(getActivity(), getContainer(), target.pageId);
        } else if (id == 64) {
            // 【回首页】
            String linkUrl = "xeagleapp://wellenix.com/homepage?from=browser";
            dispatchUrl(linkUrl);
            // The fragment is removed after a 300 ms delay on the main handler rather than at
            // once, so the homepage link is dispatched first.
            MainHandler.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFromParentFragment();
                }
            }, 300);
        }
    }

    /**
     * Runs FragmentRefreshCallback once through MainThreadTaskRunner: it enqueues null, then calls
     * runNext.
     */
    @Override
    public void onCloseClick() {
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new FragmentRefreshCallback(this));
        runner.enqueue(null);
        runner.runNext(null);
    }

    /**
     * Only puts the action bar back to its reload icon, and only when a web view exists.
     */
    @Override
    public void onStopClick() {
        if (webView == null) {

            return;
        }
        actionBar.reloadIcon.setVisibility(View.VISIBLE);
        actionBar.stopIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Repeats the page-record update from onPageStartedInternal. For this fragment's web view, it
     * also restores the reload icon, refreshes the star and forward state and reports the load
     * time. Example: a start at 1000 ms and a finish at 3500 ms report 2500 ms, unless the URL is
     * about:blank or an error set loadTimedOut. Finally it asks the page to run the sniffPageURL
     * command.
     */
    @Override
    public void onPageFinished(WebViewCore webView, String url) {
        super.onPageFinished(webView, url);
        AppLogger.d(FRAGMENT_TAG, "onPageFinished hashCode:" + this.hashCode() + "  url:" + url);
        Page currentPage = getPageOf((XLWebView) webView);
        if (currentPage != null) {
            currentPage.url = url;
            currentPage.title = !TextUtils.isEmpty(webView.getTitle()) ?
                    webView.getTitle() : FaviconLoader.extractHost(url);
            if (TextUtils.isEmpty(webView.getTitle())) {
                AppLogger.log(FRAGMENT_TAG, "onPageStarted 没有拿到title，用host替代");
            }
            BrowserTabManager.getInstance().syncPageIfNamed(currentPage, "onPageFinished", false);
        }

        if (webView != null && webView.equals(this.webView)) {
            actionBar.reloadIcon.setVisibility(View.VISIBLE);
            actionBar.stopIcon.setVisibility(View.INVISIBLE);
            bottomBar.setNavigationEnabled(true, this.webView.canGoForward());
            refreshStarState(url);

            if (!"about:blank".equals(url) && !loadTimedOut) {
                BrowserUiHelpers.reportPageLoadResult(getActivity(), url, "",
                        System.currentTimeMillis() - pageStartTime2, true, isFromSearchPage(), getStartUrlOrEmpty());
            }
        }
        // Runs for every finishing web view, not only this fragment's own.
        sniffManager.currentTask.showHtmlSource(url, webView);

        if (this.webView != null) {
            WebViewCore webViewCore = ((SniffWebView) this.webView).webView;
            if (webViewCore != null) {
                // The guard calls invokeCommand only when the page exposes window.XWebViewApi.
                // Pages without that object evaluate the expression to false instead of throwing.
                String sniffCode = "window.XWebViewApi != null && window.XWebViewApi.invokeCommand('sniffPageURL');";
                webViewCore.evaluateJavascript2(sniffCode, null);
            }
        }
    }

    /**
     * Handles popup menu items by their string id. The three user-agent items set the agent on the
     * current web view and reload at once. Reload paths that call updateUserAgent apply the
     * key_desktop preference again.
     */
    @Override
    public void onItemClick(XPopupMenu.MenuItem2 item) {
        if (webView == null) {
            return;
        }
        if (item.id.equals("menu:webSetting")) {
            XLBrowserSettingActivity.start(getActivity());
        } else if (item.id.equals("menu:closeAllPage")) {
            BrowserTabManager.getInstance().closeAllWindows();
        } else if (item.id.equals("menu:macUa")) {
            webView.setUserAgent(SniffWebView.getMacUserAgent());
            webView.reload();
        } else if (item.id.equals("menu:winUa")) {
            webView.setUserAgent(SniffWebView.getWinUserAgent());
            webView.reload();
        } else if (item.id.equals("menu:phoneUa")) {
            webView.setUserAgent(((SniffWebView) webView).getDefaultUserAgent());
            webView.reload();
        } else if (item.id.equals("menu:script")) {
            // The script list is fetched for the current URL and shown from action view 16 through
            // ScriptMenuCallback.
            SniffWebView webView = (SniffWebView) this.webView;
            View anchor = actionBar.getActionView(16);
            webView.fetchScriptsForUrl(webView.getUrl(), new ScriptMenuCallback(anchor, webView));
        } else if (item.id.equals("menu:shortKey")) {
            XLWebView w = webView;

            View owner = actionBar.getActionView(16);
            int availWidth = UserScriptPopupMenu.NONE;
            // The shortcut menu is queued on a MainThreadTaskRunner built around ShortKeyLoader
            // and anchored to action view 16, then started with runNext.
            MainThreadTaskRunner runner = MainThreadTaskRunner.of(new ShortKeyLoader(owner));
            runner.enqueue(new ShortcutMenu(w, owner));
            runner.runNext(null);
        }
    }

    /**
     * Long clicks and short clicks both open the menu dialog.
     */
    @Override
    public void onMoreMenuClick(View v, boolean longClick) {
        if (longClick) {
            showMenuDialog();
        } else {
            showMenuDialog();
        }
    }

    /**
     * Handles the request only when the wrapper is an android.os.Message. The tab manager gets a
     * host that, once a new web view is attached, puts its inner WebView into the message's
     * WebViewTransport and sends the message. Flag 8 in dialog opens the page in the background.
     * Any other wrapper returns false.
     */
    @Override
    public boolean onCreateWindow(WebViewCore webView, int dialog, String userGesture, String url,
                                  String deviceAndAppInfo, Object windowMethodWrapper) {
        if (windowMethodWrapper instanceof Message) {
            final Message msg = (Message) windowMethodWrapper;
            BrowserTabManager.getInstance().addWindow(new BrowserTabManager.WindowHost() {
                @Override
                public void onBrowserAttached(WebViewCore webView) {
                    // A null web view leaves the message unsent.
                    if (webView != null) {
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
                        transport.setWebView(XLWebView.unwrapWebView(webView));
                        msg.sendToTarget();
                    }
                }

                @Override
                public boolean isOpenInBackground() {
                    return (dialog & 8) != 0;
                }

                @Override
                public boolean isNewPageBlocked() {
                    return true;
                }

                @Override
                public int getNewPageIndex() {
                    return 0;
                }
            });
            return true;
        }
        return false;
    }

    /**
     * When the closed page is this fragment's window, BrowserWebManager is pointed at this
     * fragment again.
     */
    @Override
    public void onTabClosed(Page page) {
        if (page.pageId.equals(windowId)) {
            BrowserWebManager.getInstance().setFragment(this);
        }
    }

    /**
     * A visited-history update restarts sniffing for its URL even without a page start.
     * resetSniffForUrl skips it when the URL has not changed.
     */
    @Override
    public void onUpdateVisitedHistory(WebViewCore webView, String url, boolean isForward) {
        resetSniffForUrl(webView, url);
    }

    /**
     * Only logs whether the video URL differs from currentVideoUrl and whether sniffing accepts
     * the video's page; no state changes.
     */
    @Override
    public void onVideoUpdated(WebVideo video) {
        AppLogger.d(FRAGMENT_TAG, "onVideoPlayed isDifferentUrl:"
                + (!TextUtils.isEmpty(video.url) && !video.url.equals(currentVideoUrl))
                + "  canSniff:" + sniffManager.acceptUrl(video.page));
    }

    /**
     * Sends a link to the web view's dispatch service, with the current page URL as location.
     * Nothing happens without a web view or without that service.
     */
    public final void dispatchUrl(String linkUrl) {
        if (webView == null) {
            return;
        }
        IDispatch service = (IDispatch) webView.getService("dispatch");
        if (service != null) {
            Bundle data = BundleFactory.makeBundle("url", linkUrl);
            data.putString("location", webView.getUrl());
            service.dispatch(data, new OpResult());
        }
    }

    /** Once the page is saved or removed, the star shows the page's state again. */
    public final OpResult favoriteChanged() {
        return new OpResult(true) {
            @Override
            public void onResult2(int status, String content, Bundle data) {
                if (webView != null) {
                    refreshStarState(webView.getUrl());
                }
            }
        };
    }

    /**
     * Toggles the favorite through MenuActionHandler. The star is refreshed from history when the
     * change answers.
     */
    @Override
    public void onStarClick(boolean fromStar) {
        if (webView == null) {
            return;
        }
        MenuActionHandler.updateFavorite(webView, fromStar, favoriteChanged());
    }

    /** 页面可见后只加载一次起始页 */
    public final void loadStartPageIfNeeded() {
        // Needs a host and a view attached to a window. startLoaded is set before the web view
        // check, so a null page or a missing web view still uses up the single attempt. An empty
        // pageUrl also ends the attempt, after the thumbnail level is set.
        if (getHost() != null && getView() != null && getView().isAttachedToWindow()) {
            if (startLoaded) {
                return;
            }
            startLoaded = true;
            String url = pageUrl;
            Page currentPage = BrowserTabManager.getInstance().findPageById(windowId);
            AppLogger.d(FRAGMENT_TAG, "onStart page：" + currentPage + "\n startUrl：" + url);
            WebViewCore androidWebView = page2WebView(currentPage);
            if (androidWebView != null) {
                androidWebView.setThumbnailLevel(268435456);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                AppLogger.d("GlobalBrowserTabMgr", "loadUrl by willCurrentView: url=" + url);
                loadUrlInWebView(androidWebView, url);
            }
        }
    }

    /**
     * Custom view state 2 tells the website service to change the window state, with an empty
     * bundle and no result callback.
     */
    @Override
    public void onCustomViewStateChanged(WebViewCore webView, int state) {
        super.onCustomViewStateChanged(webView, state);

        if (state == 2) {
            XWebsite website = (XWebsite) ServiceLookup.getService(this, "website");
            website.changeWindowState(new Bundle(), null);
        }
    }

    /**
     * Builds the SniffWebView and registers this fragment as rule, video and task listener, plus
     * the link callback, so all of those callbacks come back here. Permission request mode is set
     * to 2.
     */
    @Override
    public XLWebView createWebView() {
        SniffWebView webView = new SniffWebView(getContext());
        webView.setCallback((RuleListener) this);
        webView.setCallback((VideoCallbacks.Listener) this);
        webView.setCallback((Task2.TaskListener) this);
        webView.setCallback(webViewCallback);
        webView.setPermissionRequestMode(2);
        return webView;
    }

    public void onSniffResult(SniffResult result) {
    }

    @Override
    public void onTabSwitched(Page arg1) {
    }

    /**
     * Edge 1 starts a forward drag and creates the arrow if needed. Edge 2 moves the arrow and
     * decides forwardArmed. Edge 3 ends the drag, goes forward if armed and parks the arrow off
     * screen. Edge 1 turns off the web view's menu support and edge 3 turns it back on.
     */
    @Override
    public void onGestureDrag(@NonNull XLBrowserGesture parent, int edge, int state, float progress) {
        if (webView == null) {
            return;
        }
        if (edge == 3) {
            ((SniffWebView) webView).setSupportMenu(true);
            if (state == 1) {
                if (forwardArmed) {
                    webView.goForward();
                }
                forwardArmed = false;
                forwardArrow.setX((float)ScreenUtil.getScreenWidth());
            } else if (state == 2) {
                forwardArmed = false;
            }
        } else if (edge == 1) {
            ((SniffWebView) webView).setSupportMenu(false);
            if (state == 1) {
                if (forwardArrow == null) {
                    forwardArrow = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_left_arrow_up, getContainer(), false);
                    forwardArrow.setImageResource(R.drawable.browser_forward_icon);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    forwardArrow.setLayoutParams(params);
                    getContainer().addView(forwardArrow);

                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    forwardArrow.measure(widthMeasureSpec, heightMeasureSpec);
                    arrowWidth = forwardArrow.getMeasuredWidth();
                    forwardArrow.setX((float)ScreenUtil.getScreenWidth());
                }
            }
        } else if (edge == 2) {
            if (state == 1) {
                // Negative progress pulls the arrow in from the right. With arrowWidth 96,
                // progress -40 gives newPos 56, so x is the screen width minus 40 and forward is
                // not armed. Progress -120 gives newPos -24, so x stops at the screen width minus
                // 96 and forward is armed.
                if (progress < 0) {
                    float newPos = 0;
                    newPos = arrowWidth + progress;
                    float toX = 0;
                    if (newPos < 0) {
                        toX = ScreenUtil.getScreenWidth() - arrowWidth;
                        forwardArmed = true;
                    } else {
                        toX = ScreenUtil.getScreenWidth() + progress;
                        forwardArmed = false;
                    }
                    forwardArrow.setX(toX);
                } else {
                    // Zero or positive progress keeps the arrow parked just past the right edge.
                    forwardArrow.setX((float)ScreenUtil.getScreenWidth());
                }
            } else if (state == 2) {
                // In state 2, positive progress arms forward once it passes the arrow width. With
                // arrowWidth 96, progress 120 gives 24 and arms it; progress 80 gives -16 and
                // disarms it.
                if (progress > 0) {
                    float newPos = -arrowWidth + progress;
                    if (newPos > 0) {
                        forwardArmed = true;
                    } else {
                        forwardArmed = false;
                    }
                }
            }
        }
    }

    @Override
    public void onVideoSelected(WebVideo video) {
        AppLogger.d(FRAGMENT_TAG, "onVideoFounded");
    }

    /**
     * Looks up the container once and caches it in webContainer.
     */
    @NonNull
    @Override
    public ViewGroup getContainer() {
        if (webContainer == null) {
            webContainer = (FrameLayout) findView(R.id.container);
        }
        return webContainer;
    }

    /**
     * Pull to refresh refreshes the user agent, reloads the inner web view and clears
     * lastLoadedUrl, so the reloaded page is sniffed again.
     */
    @Override
    public void onRefreshRequested(@NonNull XLBrowserGesture gesture) {
        if (webView != null) {
            updateUserAgent();
            WebViewCore webViewCore = webView.webView;
            if (webViewCore != null) {
                webViewCore.reload();
            }
            lastLoadedUrl = "";
        }
    }

    /**
     * Passes the loaded ad-block rule to the bottom bar.
     */
    @Override
    public void onLoaded(String adBlockRule) {
        bottomBar.setAdMarkRule(adBlockRule);
    }

    /**
     * Flag 4 opens a new page while the tab manager is not full; otherwise, at the limit, a
     * background page is reused. Flag 8 keeps the opened page unselected. Example: reason 12 with
     * room creates a page, loads it and leaves it in the background, while reason 8 at the limit
     * reuses a background page. It returns false when neither branch applies.
     */
    @Override
    public boolean onOpenNewPage(WebViewCore webView, int reason, String url, String deviceAndAppInfo, String appBrand) {
        boolean backgroundTab = (reason & 8) != 0;
        if ((reason & 4) != 0 && !BrowserTabManager.getInstance().isFull()) {
            Page page = BrowserTabManager.getInstance().createPage(url);
            XLWebView androidWebView = page2WebView(page);
            // Both branches load through this fragment's web view, since page2WebView binds the
            // page to it. They then run the start handler with fromWebView set to false.
            loadUrlInWebView(androidWebView, url);
            PerformanceTracker.reportLoadStart(getActivity(), url);
            onPageStartedInternal(androidWebView, url, null, Boolean.FALSE);
            if (!backgroundTab) {
                BrowserTabManager.getInstance().pageStore.selectWindow(page);
            }
            return true;
        }
        if (BrowserTabManager.getInstance().isAtLimit()) {
            Page page = BrowserTabManager.getInstance().findBackgroundPage();
            XLWebView androidWebView = page2WebView(page);
            loadUrlInWebView(androidWebView, url);
            PerformanceTracker.reportLoadStart(getActivity(), url);
            onPageStartedInternal(androidWebView, url, null, Boolean.FALSE);
            if (!backgroundTab) {
                BrowserTabManager.getInstance().pageStore.selectWindow(page);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onAdBlockClick(View anchor) {
        BrowserUiHelpers.reportPageClick(getContext(), "ad_block", pageUrl);
        // The popup is created once and then reused. It is shown at the top end of the container,
        // with y equal to the action bar's top on screen plus the bar height minus 16 dp. For
        // example, a top of 60 px, a height of 144 px and 16 dp at 48 px give a y of 156.
        if (adBlockPopup == null) {
            adBlockPopup = new AdBlockPopup(getContext(), this, new ViewModelProvider(this));
        }
        adBlockPopup.setTouchable(true);
        adBlockPopup.setFocusable(true);
        adBlockPopup.setOutsideTouchable(true);
        adBlockPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int[] location = new int[2];
        actionBar.getLocationOnScreen(location);
        int h = (int) getResources().getDimension(R.dimen.swan_action_bar_height);
        int xOffset = BrowserUiHelpers.dpToPx(16.0F);
        adBlockPopup.showAtLocation(webContainer, Gravity.TOP | Gravity.END, 0, location[1] + h - xOffset);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The device config is looked at only when the night bits differ from lastUiMode. super
        // runs afterwards in every case.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) != lastUiMode) {
            IDevice service = (IDevice) XLServiceProvider.getDefault(getActivity()).getService("device");
            if (service != null) {
                service.getConfig("config.scope.default", "appNightFollowSystem", Boolean.TRUE).booleanValue();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Registers sniffManager with the shared SniffRuleParser list once and adds its rule tasks;
     * onDestroyView removes it. A saved state that carries the intent marker, together with a
     * pending restoreIntent, is parsed before super.onCreate. The static is then cleared, so it is
     * used only once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        lastUiMode = DarkModeUtil.getUiMode(getContext());
        sniffManager = new SniffManager(getContext());
        SniffRuleParser parser = SniffRuleParser.getInstance();
        if (!parser.rules.contains(sniffManager)) {
            parser.rules.add(sniffManager);
            sniffManager.addRuleTasks();
        }

        if (savedInstanceState != null && restoreIntent != null
                && savedInstanceState.getString("intent") != null) {
            parseArguments(restoreIntent);
            restoreIntent = null;
        }
        super.onCreate(savedInstanceState);

        ConfigUtils.init(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is a full-size, clickable FrameLayout, so touches on empty areas are consumed
        // instead of reaching views below. onViewCreated inflates the layout into it.
        rootContainer = new FrameLayout(getContext());
        rootContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootContainer.setClickable(true);
        rootView = rootContainer;
        return rootView;
    }

    /**
     * Undoes the work of onCreate and onViewCreated. It cancels sniff requests, leaves the rule
     * list, detaches the page while the app is in the background, resets BrowserWebManager and
     * removes listeners. Service events are detached by instanceTag and the three notification
     * scenes are unregistered, matching what onViewCreated registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.d(FRAGMENT_TAG, this + ">>>>>> onDestroyView");
        sniffManager.cancelRequests();
        SniffRuleParser parser = SniffRuleParser.getInstance();
        if (parser.rules.contains(sniffManager)) {
            parser.rules.remove(sniffManager);
        }

        Page currentPage = BrowserTabManager.getInstance().findPageById(windowId);
        if (AppForegroundFlag.isBackground) {
            BrowserTabManager.getInstance().detachPage(currentPage);
        }
        BrowserWebManager.getInstance().reset();
        int favoriteMode = FavoritePointerPopup.DEFAULT_MODE;
        BrowserTabManager.getInstance().removePageListener(this);
        if (gestureLayout != null) {
            gestureLayout.setOnGestureListener(null);
        }

        // The bar listeners are cleared only when the inflated content still carries this
        // instance's tag, or when there is no content view.
        if (contentView == null || instanceTag.equals(contentView.getTag())) {
            actionBar.setListener(null);
            bottomBar.setListener(null);
        }
        rootContainer.removeAllViews();

        IDownload service = (IDownload) XLServiceProvider.getDefault(getActivity()).getService("download");
        if (service != null) {
            service.detachEvent(instanceTag, new OpResult());
        }
        IPan pan = (IPan) ServiceLookup.getService(this, "pan");
        if (pan != null) {
            pan.detachEvent(instanceTag, new OpResult());
        }
        IHistory history = (IHistory) ServiceLookup.getService(this, "history");
        if (history != null) {
            history.detachEvent(instanceTag, new OpResult());
        }
        IDevice device = (IDevice) ServiceLookup.getService(this, "device");
        if (device != null) {
            device.detachEvent(instanceTag, new OpResult());
        }
        ILifecycle lifecycle = (ILifecycle) ServiceLookup.getService(this, "lifecycle");
        if (lifecycle != null) {
            lifecycle.detachEvent(instanceTag, new OpResult());
        }
        INotification notification = (INotification) ServiceLookup.getService(this, "notification");
        if (notification != null) {
            notification.unregister("scene.app.browser.top.notify", new OpResult());
            notification.unregister("scene.app.browser.bottom.notify", new OpResult());
            notification.unregister("scene.app.browser.pan.adding", new OpResult());
        }

        adBlockPopup = null;
        super.onDestroy();
    }

    @Override
    public void onPageClick(View view) {
        // 显示窗口列表
        Page target = BrowserTabManager.getInstance().getActivePage();
        XLBrowserTabActivity.startWithTransition(getActivity(), getContainer(), target.pageId);
    }

    /**
     * Saves each container web view's state into its page record as Base64 of a marshalled Parcel.
     * It then pauses the WebView only when the top activity's simple class name is MainActivity,
     * and stops observing the ad-block count.
     */
    @Override
    public void onPause() {
        for (XLWebView childWebView : getWebViewsInContainer()) {
            Page page = getPageOf(childWebView);
            if (page != null) {
                String parcelStr = "";
                // A web view in state 0, or one whose saved Bundle is empty, leaves parcelStr
                // empty. The page then keeps its previous data and is not synced.
                if (childWebView != null && childWebView.getState() != 0) {
                    Bundle state = new Bundle();
                    WebViewCore webViewCore = childWebView.webView;
                    if (webViewCore != null) {
                        webViewCore.saveState2(state);
                    }
                    if (!state.isEmpty()) {
                        Parcel parcel = Parcel.obtain();
                        parcel.writeParcelable(state, 0);
                        byte[] bytes = parcel.marshall();
                        // Flag 0 is Base64.DEFAULT, which can wrap the output across lines.
                        parcelStr = new String(Base64.encode(bytes, 0));
                        parcel.recycle();
                    }
                }
                if (!TextUtils.isEmpty(parcelStr)) {
                    page.data = parcelStr;
                    BrowserTabManager.getInstance().syncPageIfNamed(page, "onPause", false);
                }
            }
        }
        super.onPause();
        Activity activity = XAppLifecycle.getInstance().topActivity();
        AppLogger.d(FRAGMENT_TAG, "onPause:" + this.hashCode() + " topActivity:" + activity);

        if (activity != null && TextUtils.equals(activity.getClass().getSimpleName(), "MainActivity")) {
            WebView androidWebView = XLWebView.unwrapWebView(this.webView);
            if (androidWebView != null) {
                androidWebView.onPause();
            }
        }
        adBlockViewModel.count.removeObserver(adBlockObserver);
    }

    @Override
    public void onResume() {
        // If the inner WebView is missing or detached from a window, the old wrapper is removed
        // from its parent, ensureWebView makes a new one and pageUrl is loaded. After that,
        // BrowserWebManager points at this fragment, the start page loads if needed and the
        // WebView resumes. A button in sniffed status drops back to status 0, and the ad-block
        // count observer is attached again.
        WebView androidWebView = XLWebView.unwrapWebView(webView);
        if (androidWebView != null && !androidWebView.isAttachedToWindow()) {
            AppLogger.d(FRAGMENT_TAG, "onResume webView has been destroyed");
            FrameLayout frameLayout = webView;
            if (frameLayout != null) {
                ViewGroup viewGroup = (ViewGroup) frameLayout.getParent();
                viewGroup.removeView(webView);
                webView = null;
            }
            ensureWebView();
            webView.loadUrl(pageUrl);
        } else if (androidWebView == null) {
            AppLogger.d(FRAGMENT_TAG, "onResume webView has been destroyed, and androidWebView is null");
            FrameLayout frameLayout = webView;
            if (frameLayout != null) {
                ViewGroup viewGroup = (ViewGroup) frameLayout.getParent();
                viewGroup.removeView(webView);
                webView = null;
            }
            ensureWebView();
            webView.loadUrl(pageUrl);
        }
        BrowserWebManager.getInstance().setFragment(this);
        super.onResume();
        AppLogger.d(FRAGMENT_TAG, "onResume:" + this.hashCode());
        loadStartPageIfNeeded();
        WebView androidWebView2 = XLWebView.unwrapWebView(webView);
        if (androidWebView2 != null) {
            androidWebView2.onResume();
        }
        if ((SniffWebView) webView == null) {
            AppLogger.d(FRAGMENT_TAG, "checkSniffVideoResume support null");
        }
        if (sniffButton != null && sniffButton.isInSniffedStatus()) {
            sniffButton.updateStatus(0);
        }
        adBlockViewModel.count.observe(getViewLifecycleOwner(), adBlockObserver);
    }

    /**
     * Saves every container web view's state, plus its URL and visibility, into an Intent kept in
     * the static restoreIntent. The Bundle only receives the intent's hash string as a marker,
     * along with lastUiMode and pageUrl. onCreate needs both the marker and the static to restore.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        super.onSaveInstanceState(state);
        List<XLWebView> webViews = getWebViewsInContainer();

        ArrayList<Bundle> stateList = new ArrayList<>();
        for (XLWebView xwv : webViews) {
            Bundle webState = new Bundle();
            WebViewCore webViewCore = xwv.webView;
            if (webViewCore != null) {
                webViewCore.saveState2(webState);
            }
            webState.putString("param.page.url", xwv.getUrl());
            webState.putBoolean("param.page.visible", xwv.getVisibility() == View.VISIBLE);
            stateList.add(webState);
        }
        Intent intent = newIntent(getActivity(), getClass(), 0, "", fromSource);
        intent.putParcelableArrayListExtra("param.browser.states", stateList);
        restoreIntent = intent;
        // Any non-null string works as the marker, since onCreate only checks that it is present.
        state.putString("intent", String.valueOf(intent.hashCode()));
        state.putInt("last_ui_mode", lastUiMode);
        state.putString("url", pageUrl);
    }

    /**
     * The start page is loaded here only for a selected page. An unselected page waits for
     * setPageSelected(true).
     */
    @Override
    public void onStart() {
        super.onStart();
        if (pageSelected) {
            loadStartPageIfNeeded();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.d(FRAGMENT_TAG, "onStop:" + this.hashCode());

    }

    /**
     * Inflates the browser layout into the root, tags it with instanceTag, then finds and wires
     * the widgets. It attaches this instance to each available service by instanceTag and
     * registers the notification scenes. It may then play the zoom-in animation, binds
     * BrowserWebManager and the ad-block view model, and posts the page's saved ad-block setting.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.inflate(getContext(), R.layout.activity_xbrowser, rootContainer);
        contentView = rootContainer.getChildAt(0);
        if (contentView != null) {
            contentView.setTag(instanceTag);
        }
        sniffButton = (XBrowserSniffButton) findView(R.id.sniff_btn);
        sniffButton.init(getActivity(), this);
        // The sniff button starts hidden; resetSniffForUrl shows or hides it for each URL.
        sniffButton.setVisibility(View.GONE);

        gestureLayout = (XLBrowserGesture) findView(R.id.swipeRefreshLayout);
        gestureLayout.setOnGestureListener(this);
        gestureLayout.setEnabled(false);
        actionBar = (XLBrowserActionBar) findView(R.id.actionBar);
        actionBar.setListener(this);
        actionBar.setActivity(getActivity());

        // Registered as a page listener here and removed in onDestroyView.
        BrowserTabManager.getInstance().pageStore.addListener(this, false);

        bottomBar = (XLBrowserBottomBar) findView(R.id.bottomBar);
        bottomBar.setListener(this);
        bottomBar.setPartsVisibility(0, 96, true);
        bottomBar.setPartsVisibility(0, 2, false);
        bottomBar.setPageCount(BrowserTabManager.getInstance().getWindowCount());
        bottomBar.setPageGhost(BrowserTabManager.getInstance().pageStore.ready);

        topNotifyBarContainer = (FrameLayout) findView(R.id.topNotifyBarContainer);
        bottomNotifyBarContainer = (FrameLayout) findView(R.id.bottomNotifyBarContainer);
        playerContainer = (FrameLayout) findView(R.id.playerContainer);
        panAddingContainer = (FrameLayout) findView(R.id.pan_adding_container);

        IDevice service = (IDevice) ServiceLookup.getService(this, "device");
        if (service != null) {
            service.attachEvent(instanceTag, new ConfigResult(this, true));
        }
        IDownload service2 = (IDownload) ServiceLookup.getService(this, "download");
        if (service2 != null) {
            HistoryResult observer = new HistoryResult(this, true);
            service2.attachEvent(instanceTag, observer);
            service2.queryTask(new Bundle(), observer);
        }
        IPan pan = (IPan) ServiceLookup.getService(this, "pan");
        if (pan != null) {
            NoopResult observer = new NoopResult(this, true);
            pan.attachEvent(instanceTag, observer);
            Bundle bundle = new Bundle();
            bundle.putInt("query", 6);
            bundle.putInt("mode", 1);
            bundle.putString("event", instanceTag);
            pan.query(bundle, observer);
        }
        IHistory history = (IHistory) ServiceLookup.getService(this, "history");
        if (history != null) {
            history.attachEvent(instanceTag, new ReloadUrlResult(this, true));
        }
        ILifecycle lifecycle = (ILifecycle) ServiceLookup.getService(this, "lifecycle");
        if (lifecycle != null) {
            lifecycle.attachEvent(instanceTag, new NightModeResult(this, true));
        }
        INotification notification = (INotification) ServiceLookup.getService(this, "notification");
        if (notification != null) {
            TopNotificationResult topObserver = new TopNotificationResult(this, true);
            BottomNotificationResult bottomObserver = new BottomNotificationResult(this, true);
            FloatNotificationResult floatObserver = new FloatNotificationResult(this, true);
            // The scenes are unregistered before registering; these are the same three names that
            // onDestroyView unregisters.
            notification.unregister("scene.app.browser.top.notify", new OpResult());
            notification.unregister("scene.app.browser.bottom.notify", new OpResult());
            notification.unregister("scene.app.browser.pan.adding", new OpResult());
            notification.register("scene.app.browser.top.notify", topObserver);
            notification.register("scene.app.browser.bottom.notify", bottomObserver);
            notification.register("scene.app.browser.pan.adding", floatObserver);
        }
        IShortcut shortcut = (IShortcut) ServiceLookup.getService(this, "shortcut");
        if (shortcut != null) {
            shortcut.remove(BundleUtils.bundleOf("scene", "float", "id", "XLBrowserFragment.Web.Float.Window"), new OpResult());
        }

        int startX = obtainIntent().getIntExtra("param.view.left", 0);
        int startY = obtainIntent().getIntExtra("param.view.top", 0);

        if (webContainer == null) {
            getContainer();
        }
        // The zoom runs only when both the left and top extras are non-zero; for example, left 200
        // with top 0 skips it. It scales from 0.4 wide and 0.3 high up to full size in 300 ms
        // around that point.
        if (startX != 0 && startY != 0) {
            webContainer.setPivotX(startX);
            webContainer.setPivotY(startY);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(webContainer, scaleX, scaleY)
                    .setDuration(300)
                    .start();
        }

        BrowserWebManager.getInstance().setFragment(this);
        adBlockViewModel = new ViewModelProvider(this).get(AdBlockViewModel.class);
        adBlockViewModel.enabled.observe(getViewLifecycleOwner(), new ChangeObserver(this));
        adBlockViewModel.adBlockState.observe(getViewLifecycleOwner(), new LiveDataObserver(this));
        // The page's adblock field equal to 1 is posted as the initial toggle, after the view
        // model observers are attached.
        boolean val = BrowserTabManager.getInstance().findPageById(windowId).adblock == 1;
        MainHandler.handler.post(new PostedToggleStep(this, val));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AppLogger.d(FRAGMENT_TAG, "onViewStateRestored savedInstanceState != null:" + (savedInstanceState != null));
        // pageUrl is taken back from the saved url entry only when that entry is non-empty.
        if (savedInstanceState != null) {
            String url = savedInstanceState.getString("url");
            AppLogger.d(FRAGMENT_TAG, "onViewStateRestored url is empty: " + TextUtils.isEmpty(url));
            if (!TextUtils.isEmpty(url)) {
                pageUrl = url;
            }
        }
    }

    @Override
    public void onReceivedTitle(WebViewCore webView, String title) {
        // Title updates go to the page record and to the sniffer's default title. The address bar
        // shows the URL instead when the title is a network-error title.
        Page currentPage = getPageOf((XLWebView) webView);
        if (currentPage != null) {
            currentPage.title = title;
            BrowserTabManager.getInstance().syncPageIfNamed(currentPage, "setTitle", false);

            if (sniffManager != null) {
                sniffManager.currentTask.defaultTitle = title;
            }
        }

        if (webView != null && webView.equals(this.webView)) {
            if (SniffWebView.isNetworkErrorTitle(title)) {
                actionBar.setAddress(webView.getUrl());
            } else {
                actionBar.setAddress(title);
            }
        }
    }

    @Override
    public void removeFromParentFragment() {
        super.removeFromParentFragment();
    }

    @Override
    public void onVideoLoaded(WebVideo video) {
        AppLogger.d(FRAGMENT_TAG, "onVideoLoaded");
    }

    @Override
    public void onAddressClick() {
        BrowserUiHelpers.reportPageClick(getContext(), "enter_search_page", pageUrl);
        if (webView == null) {
            return;
        }
        // Opens the search page through an in-app link carrying the encoded title. The search
        // words found in the URL are added as keyword unless the URL is empty or about:blank.
        String url = webView.getUrl();
        String query = DataAndContextHelpers.findSearchWords(url, true, url);
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            String searchUrl = "xeagleapp://wellenix.com/search?animation=false&from=embed_browser" +
                    "&title=" + Uri.encode(webView.getTitle());
            dispatchUrl(searchUrl);
            return;
        }
        String searchUrl = "xeagleapp://wellenix.com/search?animation=false&from=embed_browser" +
                "&title=" + Uri.encode(webView.getTitle()) + "&keyword=" + Uri.encode(query);
        dispatchUrl(searchUrl);
    }

    @Override
    public void onFinished(Task2 arg1) {
    }

    @Override
    public void onProgress(Task2 webView, int progress) {
        // Progress 1 switches the bottom bar to script mode 2 with the install script's
        // description, or does nothing if there is none. Any other progress returns the bar to
        // mode 0.
        if (progress == 1) { // 有脚本则显示
            String desc = ((SniffWebView) webView).getInstallUserScript();
            if (desc == null) {
                return;
            }
            bottomBar.switchMode(2);
            bottomBar.setUserScriptDesc(desc);
        } else {
            bottomBar.switchMode(0);
        }
    }

    @Override
    public void onReloadClick(boolean isLongClick) {
        BrowserUiHelpers.reportPageClick(getContext(), "refresh", pageUrl);

        XLWebView page = webView;
        if (!(webView instanceof XLWebView) || page == null) {
            return;
        }
        // Swaps to the stop icon, refreshes the user agent and reloads. It then clears
        // lastLoadedUrl and the web view's lastVideo, so the reloaded page is sniffed anew.
        actionBar.reloadIcon.setVisibility(View.INVISIBLE);
        actionBar.stopIcon.setVisibility(View.VISIBLE);
        updateUserAgent();
        WebViewCore webViewCore = webView.webView;
        if (webViewCore != null) {
            webViewCore.reload();
        }
        lastLoadedUrl = ""; // 重置防重复标记，允许 reload 后正常重新嗅探
        SniffWebView svw = (SniffWebView) webView;
        svw.lastVideo = null;
    }

    @Override
    public void onProgressChanged(int count, boolean progressChanged) {
        // Updates the page count on both bars. When the count falls to zero or below and the
        // activity is not finishing, the fragment removes itself.
        if (bottomBar != null) {
            bottomBar.setPageGhost(BrowserTabManager.getInstance().pageStore.ready);
            bottomBar.setPageCount(count);
            actionBar.setPageCount(count);
        }
        if (!isActivityFinishing()) {
            if (count <= 0) {
                removeFromParentFragment();
            }
        }
    }

    @Override
    public void initWebView(boolean fromCache) {
        super.initWebView(fromCache);
        // The user agent is applied right after base initialization and before the view model is
        // attached.
        updateUserAgent();
        webView.setViewModel(adBlockViewModel);
    }

    @Override
    public void onVideoChanged(WebVideo video) {
        AppLogger.d(FRAGMENT_TAG, "onInterceptOpenVideo");
    }

    /**
     * Returns fromSource, or an empty string when it is null, so reports never receive null.
     */
    public final String getStartUrlOrEmpty() {
        String source = this.fromSource;
        if (source != null) {
            return source;
        }
        return "";
    }

    @Override
    public void onVideoRemoved(WebVideo video) {
    }

}
