/*
 * Hosts the in-app browser screen: it builds or reuses a view tree of address bar, bottom bar,
 * gesture layer, player container and a content container holding one web view per tab, each
 * tagged with its Page record. BrowserTabManager owns the tab list; this activity listens to it
 * and creates, shows, restores or destroys web views as tabs open, close, switch or are trimmed.
 * Web view callbacks for videos, links, ad rules and user scripts drive the sniff button, the
 * player and the bottom bar. On finish or destroy, the view tree and its web views are parked in a
 * static RetainedSession, which the next instance's onCreate and onStart reuse if it is still
 * attached and the night mode has not changed. Tab state is saved on pause as Base64 text of a
 * parcelled Bundle in Page.data and decoded when a tab is rebuilt.
 */
package com.wellenix.browser;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;

import adfilter.RuleListener;

import app.browser.callbacks.BottomNotificationListener;
import app.browser.callbacks.ConfigChangeListener;
import app.browser.callbacks.CurrentUrlLoadListener;
import app.browser.callbacks.FinishAction;
import app.browser.callbacks.HistoryResultListener;
import app.browser.callbacks.NightModeResultListener;
import app.browser.callbacks.NoopResultListener;
import app.browser.callbacks.SniffBarUpdater;
import app.browser.callbacks.SniffOpenAction;
import app.browser.callbacks.TopNotificationListener;
import app.browser.callbacks.VideoDialogListener;
import app.browser.window.BrowserTabManager;
import app.browser.window.ConfigUtils;
import app.floatwindow.ShortKeyLoader;
import app.player.VideoCallbacks;
import app.player.WebVideo;
import app.preload.config.BundleFactory;
import app.resource2.TimestampCache;
import script.ScriptMenuCallback;
import app.storage.Page;
import app.storage.UserScript;
import app.task4.MainThreadTaskRunner;
import app.task4.ScheduledRunnable;
import app.task4.ViewUtils;
import app.theme.DarkModeUtil;
import app.theme.ThemedContextHolder;
import app.util2.UrlUtils;
import app.userscript.Task2;
import app.util.AppLogger;
import app.util.ScreenUtil;
import app.util2.MainHandler;
import app.util2.NumberUtil;
import app.webbridge.WebConfig;

import browser.web.BrowserTabListener;
import browser.web.PerformanceTracker;

import com.android.billingclient.api.DataAndContextHelpers;
import com.android.billingclient.api.BundleUtils;
import com.android.billingclient.api.MiscHelpers;
import com.applovin.impl.VideoFlagCallbacks;
import com.wellenix.browser.menu.MenuActionHandler;
import com.wellenix.browser.menu.XLBrowserMenuDialogFragment;
import com.wellenix.browser.setting.XLBrowserSettingActivity;
import com.wellenix.browser.video.ui.SniffPlayerTipBar;
import com.wellenix.browser.video.ui.VideoPlayerPicInPicActivity;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.browser.web.XLWebView;
import com.wellenix.browser.web.XLWebViewBaseActivity;
import com.wellenix.browser.widget.ShortcutMenu;
import com.wellenix.browser.widget.XBrowserSniffButton;
import com.wellenix.browser.widget.XLBrowserActionBar;
import com.wellenix.browser.widget.XLBrowserBottomBar;
import com.wellenix.browser.widget.XLBrowserGesture;
import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.service.IAccount;
import com.wellenix.service.IDevice;
import com.wellenix.service.IDispatch;
import com.wellenix.service.IDownload;
import com.wellenix.service.IHistory;
import com.wellenix.service.ILifecycle;
import com.wellenix.service.INotification;
import com.wellenix.service.IPan;
import com.wellenix.service.IShortcut;
import com.wellenix.service.OpResult;
import com.wellenix.service.XAppLifecycle;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.uikit.utils.DebounceExtKt;
import com.wellenix.web.base.XWebView;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.core.content.ContextCompat;
import transition.FinishAnimatorListener;
import transition.ScaleXListener;
import transition.ScaleYListener;
import transition.TranslateXListener;
import transition.TranslateYListener;

import link.api.LinkProvider;

import web.bridge.ThreadUtils;
import web.bridge.WebViewCore;

/**
 * Listens to many sources at once: web views built here report rules, videos, script tasks and
 * links to it, and the bars and gesture layer call it for user actions. The webView field from the
 * base activity is the visible tab, and many handlers cast it to SniffWebView, so these casts rely
 * on every web view in the container coming from createWebView.
 */
public class XLBrowserActivity extends XLWebViewBaseActivity
        implements RuleListener, VideoCallbacks.Listener, Task2.TaskListener,
        XLBrowserActionBar.ActionListener,
        XLBrowserBottomBar.ActionListener,
        XPopupMenu.OnItemClickListener,
        BrowserTabListener,
        XLBrowserGesture.GestureListener,
        LinkProvider.LinkCallback {

    /**
     *   根容器
     */
    public FrameLayout rootLayout;
    /**
     *   可移动视图的根节点
     */
    public View browserView;

    /**
     * Context that the whole browser view tree and every web view are built on. It is handed over
     * from a RetainedSession so a reused tree keeps its context, and onCreate points its
     * activityRef at each new activity so lookups resolve to the live one.
     */
    public ActivityContextWrapper wrappedContext;

    /**
     * 重置 配置 ， 可能 需要 释放 session
     */
    public int uiMode;
    /**
     * url地址栏
     */
    public XLBrowserActionBar actionBar;
    /**
     * 底部栏
     */
    public XLBrowserBottomBar bottomBar;
    /**
     * Gesture layer that asks this activity about vertical and horizontal scrolling and reports
     * pull-to-refresh and horizontal drags back to it.
     */
    public XLBrowserGesture swipeRefresh;
    /**
     * 视频播放器
     */
    public FrameLayout audioReader;
    public FrameLayout pan_adding_container;

    /**
     * Container found by R.id.topNotifyBarContainer; onPageStarted hides the sniff tip bar inside
     * it when the visible tab starts a page.
     */
    public FrameLayout paddingTop;
    public FrameLayout bottomNotifyBarContainer;
    /**
     * 内容容器
     */
    public FrameLayout container;
    /**
     * 嗅探地址是否有可下载资源的按钮
     */
    public XBrowserSniffButton sniffButton;

    /**
     * Whether the visible page's URL is in the favorite history category, as last answered by
     * queryFavorite; showMenu passes it on to the menu and its handler.
     */
    public boolean favorite;
    /**
     * 快速 滑动的操作
     */
    public boolean armedNavigation = false;
    /**
     * Edge arrows for swipe navigation, inflated lazily on the first drag in each direction and
     * parked just off-screen. They are set back to null whenever a different web view is attached,
     * so the next drag inflates fresh ones.
     */
    public ImageView forwardArrow;
    public ImageView backArrow;
    /**
     *  arrowImg 宽度
     */
    public int arrowWidth = -1;
    /**
     * Guards onStart so restoring tabs and loading the intent's URL happen only once per activity
     * instance, not on every return to the foreground.
     */
    public boolean started;

    /**
     * Compared with the URL in onVideoUpdated; an update whose URL equals this value is ignored.
     */
    public String lastUrl;

    /**
     * Intent built in onSaveInstanceState that carries every web view's saved state. It is static
     * so it outlives the activity object; onCreate adopts it as the intent only when the saved
     * bundle shows one was stored, then clears it.
     */
    public static Intent pendingIntent;

    /**
     * Static holder for a parked view tree and its web views between activity instances.
     * saveRetainedSession replaces it, onCreate and onStart reuse it, and it disposes itself on a
     * trim-memory event or when its own delayed run fires.
     */
    @SuppressLint("StaticFieldLeak")
    public static RetainedSession retainedSession;


    /**
     *   onCreate 保存 参数
     */
    private static final String KEY_STARTED_INTENT = "intent";

    /**
     *   onCreate 保存 参数
     */
    private static final String KEY_LAST_UI_MODE = "last_ui_mode";
    /**
     * Sniff check scheduled from onStart2 each time links are reported. It stops if the activity
     * is going away, resets the sniff button on search-engine hosts, and otherwise scans the
     * page's links for downloadable ones; when none qualify the button is reset.
     */
    public ScheduledRunnable sniffDelayAction = new ScheduledRunnable(200L, 0) {
        @Override
        public void run() {
            AppLogger.INSTANCE.d("XLBrowserSniff", "  delayAction\uff1a ");
            // The runnable can fire after the activity has been destroyed or started finishing, so
            // it checks before touching the web view.
            if (XLBrowserActivity.this.isDestroyed() || XLBrowserActivity.this.isFinishing()) {
                AppLogger.INSTANCE.d("XLBrowserSniff", "  destroy ed " + XLBrowserActivity.this);
                return;
            }
            String currentUrl = webView.getUrl();
            /**  是搜索引擎页面，就停止*/
            boolean searchEngine = false;
            // An empty URL skips the search-engine check entirely, so the link scan below still
            // runs.
            if (!TextUtils.isEmpty(currentUrl)) {
                IDevice deviceService = (IDevice) XLServiceProvider.getDefault(XLBrowserActivity.this).getService("device");
                if (deviceService != null) {
                    String host = Uri.parse(currentUrl).getHost();
                    JSONArray engines = WebConfig.getSearchEngineList(deviceService);
                    if (engines != null && host != null) {
                        for (int i = 0; i < engines.length(); i++) {
                            if (engines.optJSONObject(i).optString("engine_source", "").contains(host)) {
                                searchEngine = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (searchEngine) {
                AppLogger.INSTANCE.d("XLBrowserSniff", "  isSearchEngine ed " + currentUrl);
                resetSniffButton();
                return;
            }
            // The cast yields null only when webView itself is null, so the else branch covers a
            // missing web view rather than another web view type.
            LinkProvider linkSupport = ((SniffWebView) webView);
            boolean downloadable = false;

            if (linkSupport != null) {
                Collection<String> links = linkSupport.getLinks();
                // A null or empty link collection resets the button the same way as a list in
                // which nothing is downloadable.
                if (!NumberUtil.isNullOrEmpty(links)) {
                    List<String> downloadablesL = new ArrayList<>();
                    // A link qualifies when it is a media URL whose file name falls into the video
                    // category, or when it is a magnet, ed2k, thunder or torrent link.
                    for (String link : links) {
                        /**   可下载 的链接*/
                        if ((UrlUtils.isMediaUrl(link) && XLFileTypeUtil.getFileCategoryType(MiscHelpers.fileNameOfLink(link)) == XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY) ||
                                UrlUtils.isMagnetUrl(link) || UrlUtils.isEd2kUrl(link) || UrlUtils.isThunderUrl(link) || UrlUtils.isTorrentUrl(link)) {

                            AppLogger.INSTANCE.d("XLBrowserSniff", "  \u53ef\u4e0b\u8f7d\uff1a " + link);
                            downloadablesL.add(link);
                            downloadable = true;
                        }
                    }

                    // When at least one link qualifies the button is left as it is; in this
                    // runnable the button is only ever reset.
                    if (!downloadable) {
                        resetSniffButton();
                        AppLogger.INSTANCE.d("XLBrowserSniff", "  downloadable  --- " + downloadable);
                    }
                } else {
                    resetSniffButton();
                    AppLogger.INSTANCE.d("XLBrowserSniff", "  link empty --- ");
                }
            } else {
                AppLogger.INSTANCE.d("XLBrowserSniff", "  IWebLinkSupport --- ");
            }
        }
    };

    /**
     * 表示 这个实例，想要销毁或  需要销毁  的  webview
     */
    public final String instanceTag = toString();

    /**
     * Builds a 200 ms linear vertical slide measured in fractions of the view's own height, so
     * start 0 and end 1 moves the view down by its full height.
     */
    public static TranslateAnimation createSlideAnimation(float start, float end) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, start,
                Animation.RELATIVE_TO_SELF, end);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(200);
        return animation;
    }

    /**
     * Starts the browser, switching the intent to the IndependentProcess subclass on Android 6.0
     * or older, or when the account bundle has vip equal to 1. A missing account service or bundle
     * keeps this class as the target.
     */
    public static void launchBrowser(Context context, int openMode, String url, String fromSource) {
        Intent intent = createIntent(context, XLBrowserActivity.class, openMode, url, fromSource);
        boolean useIndependentProcess = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
        if (!useIndependentProcess) {
            IAccount accountService = (IAccount) XLServiceProvider.getDefault(context).getService("account");
            if (accountService != null) {
                Bundle account = accountService.getAccountInfo();
                if (account != null && account.getInt("vip", 0) == 1) {
                    useIndependentProcess = true;
                }
            }
        }
        if (useIndependentProcess) {
            intent.setClass(context, IndependentProcess.class);
        }
        ContextCompat.startActivity(context, intent, null);
    }

    /**
     * Uses open mode 4, which onStart and onOpenNewPage read as the new-window bit, and an empty
     * source.
     */
    public static void openUrl(Context context, String url) {
        launchBrowser(context, 4, url, "");
    }

    /**
     * Same behavior as the parent; it exists as a distinct class that launchBrowser can target.
     */
    public static class IndependentProcess extends XLBrowserActivity {

    }

    /**
     * Forwards the user's answer to a pending user-script install prompt to the visible web view.
     */
    @Override
    public void onUserScriptAction(int status, boolean isCertificated) {
        // Status 8 calls handleInstallChoice(0). Every other status calls it with 1.
        if (status == 8) {
            ((SniffWebView) webView).handleInstallChoice(0);
        } else {
            ((SniffWebView) webView).handleInstallChoice(1);
        }
    }

    /**
     * The action bar's back button closes the whole activity rather than stepping back in page
     * history; finish then parks the session.
     */
    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Only removes the Page from the tab manager; onTabClosed destroys web views whose tag equals
     * a closed Page.
     */
    @Override
    public void closeWindow(WebViewCore view) {
        BrowserTabManager.getInstance().removePage(getPageRecord((XLWebView) view));
    }

    /**
     * Builds every tab's web view on wrappedContext so it can later be parked in a RetainedSession
     * with the rest of the tree, and registers this activity for all four callback kinds. onStart
     * repeats the same registrations for web views taken over from a retained session.
     */
    @Override
    public XLWebView createWebView() {
        SniffWebView sniffWebView = new SniffWebView(wrappedContext);
        sniffWebView.setCallback((RuleListener) this);
        sniffWebView.setCallback((VideoCallbacks.Listener) this);
        sniffWebView.setCallback((Task2.TaskListener) this);
        sniffWebView.setCallback((LinkProvider.LinkCallback) this);
        sniffWebView.setPermissionRequestMode(2);
        return sniffWebView;
    }

    /**
     * Returning true means the page can still scroll up, which keeps pull-to-refresh from
     * starting. With no web view it returns true, and any positive vertical scroll offset counts
     * as scrollable before canScrollVertically is asked.
     */
    @Override
    public boolean onCanChildScrollUp(@NonNull XLBrowserGesture swipeRefresh, @Nullable View child) {
        if (webView == null) return true;
        if (webView.getScrollVertically() > 0) {
            return true;
        }
        return webView.canScrollVertically(-1);
    }

    /**
     *   tab关闭后，删除对应的 webview
     *
     * @param page_2
     */
    @Override
    public void onTabClosed(Page page_2) {
        ViewGroup vg = getContentContainer();
        if (vg != null && page_2 != null) {
            // Matches by the Page stored as each view's tag; getWebViews returns a new list, so
            // removing views from the container during the loop does not disturb the iteration.
            for (XLWebView wv : getWebViews()) {
                if (page_2.equals(wv.getTag())) {
                    wv.destroy();
                    vg.removeView(wv);
                }
            }
        }
    }

    /**
     * Returns false; this class attaches web views itself through attachWebView after
     * getOrCreateWebView.
     */
    @Override
    public boolean shouldAttachWebView() {
        return false;
    }

    /**
     * Handles ad-mark prompt answers: action 1 passes 2 on confirm and 1 on cancel, action 2
     * either shows bottom-bar part 15 or runs the page's doAdMarkAdjust script, and action 4
     * passes 0. Any other action is ignored.
     */
    @Override
    public void onAdAction(int action, boolean isOk) {
        if (action == 1) {
            ((SniffWebView) webView).handleAdMarkChoice(isOk ? 2 : 1);
        } else if (action == 2) {
            if (isOk) {
                bottomBar.setPartsVisibility(1, 15, true);
            } else {
                ((SniffWebView) webView).loadUrl("javascript:doAdMarkAdjust()");
            }
        } else if (action == 4) {
            ((SniffWebView) webView).handleAdMarkChoice(0);
        }
    }

    /**
     * Looks the container up once and caches it in the field; playEnterAnimation relies on this
     * call to fill the field.
     */
    @Override
    @NonNull
    public ViewGroup getContentContainer() {
        if (container == null) {
            container = (FrameLayout) findViewById(R.id.container);
        }
        return container;
    }

    /**
     * A progress value of 1 switches the bottom bar to mode 1; any other value returns it to mode
     * 0.
     */
    @Override
    public void onError(int progress) {
        if (progress == 1) {
            bottomBar.switchMode(1);
        } else {
            bottomBar.switchMode(0);
        }
    }

    @Override
    public boolean shouldDestroyWebView() {
        return false;
    }

    /**
     * Returns false only when the webGesture config is on (default true) and either direction is 1
     * with a forward history entry, or direction is 2. Every other case, including no web view or
     * no device service, returns true.
     */
    @Override
    public boolean onCanScrollHorizontally(@NonNull XLBrowserGesture swipeRefresh, @Nullable View child, int direction) {
        if (webView == null) return true;
        IDevice deviceService = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        if (deviceService != null && deviceService.getConfig("config.scope.default", "webGesture", Boolean.TRUE).booleanValue()) {
            if (direction == 1 && webView.canGoForward()) return false;
            if (direction == 2) return false;
        }
        return true;
    }

    @Override
    public void onLinks(String s, JSONArray jsonArray) {

    }

    /**
     * Runs a two-step chain: the first task queries the user script plugin-05 and passes it to
     * runNext, and the enqueued main-thread task receives it as lastResult and builds player flags
     * for callback. The callback is skipped once the activity is finishing, and the method itself
     * always returns 1.
     */
    public final int runSniffTask(Function<Integer, Void> callback) {
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner task, Object lastResult) {
                task.runNext(ConfigUtils.getUserScriptManager(XLBrowserActivity.this).queryScript("plugin-05", 0));
            }
        });
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner task, Object lastResult) {
                UserScript userScript = (UserScript) lastResult;
                if (!XLBrowserActivity.this.isFinishing()) {
                    // FLAG_EXTRA is added only for a found script with status 0 while
                    // video_fluent_enable is true; e.g. such a script gives FLAG_EXTRA |
                    // FLAG_SNIFF_PLAYER, a null script gives FLAG_SNIFF_PLAYER alone.
                    int predefinedFlags = userScript != null && userScript.status == 0
                            && WebConfig.readConfig((IDevice) webView.getService("device"),
                            "webs", "video_fluent_enable", Boolean.FALSE).booleanValue()
                            ? VideoPlayerView.FLAG_EXTRA : 0;
                    predefinedFlags |= VideoPlayerView.FLAG_SNIFF_PLAYER;
                    Function<Integer, Void> function = callback;
                    if (function != null) {
                        function.apply(predefinedFlags);
                    }
                }
            }
        });
        // Nothing runs until runNext starts the chain with a null input.
        runner.runNext(null);

        return 1;
    }

    /**
     * Parks a browser view tree and its web views after an activity ends so a later instance can
     * reattach them. It listens to the lifecycle service and disposes on a trim-memory event for
     * this process, and it also schedules itself so that run() disposes it after a delay.
     */
    public static class RetainedSession extends OpResult implements Runnable {
        public ActivityContextWrapper wrappedContext;
        public Intent intent;
        public View rootView;
        public XLWebView webView;
        public List<XLWebView> webViews;
        public ILifecycle lifecycleService;

        public RetainedSession(ActivityContextWrapper context, Intent intent, View rootView, XLWebView webView, List<XLWebView> webViews) {
            wrappedContext = context;
            this.intent = intent;
            this.rootView = rootView;
            this.webView = webView;
            // Copies the list so later changes to the caller's list do not reach the session.
            this.webViews = new ArrayList<>(webViews);

            lifecycleService = (ILifecycle) webView.getService("lifecycle");
            if (lifecycleService != null) {
                // Registered under this object's toString, the same key release uses to detach.
                lifecycleService.attachEvent(toString(), this);
            }

            // Cancelling before scheduling keeps a single pending run for this session.
            ThreadUtils.cancelTask(this);
            ThreadUtils.runDelayed(this, 900000L);
        }

        @Override
        public void onResult2(int errCode, String errMsg, Bundle args) {
            super.onResult2(errCode, errMsg, args);

            if (args == null) return;
            String action = args.getString("event", "");
            // Events for another process or of another kind are ignored; for onTrimMemory the
            // level in extra must be 1 to 15, the same range the activity's own onTrimMemory uses.
            if (args.getInt("pid", 0) == android.os.Process.myPid() && "onTrimMemory".equals(action)) {
                int level = args.getInt("extra", 0);
                if (level > 0 && level <= 15) {
                    dispose();
                }
            }
        }

        /**
         * Tears down what the session holds: closes the player in the parked tree, destroys and
         * detaches every listed web view except the main one, then the main one, and finally calls
         * release. The teardown only runs while rootView is set, so a second call only repeats
         * release.
         */
        public void dispose() {
            ThreadUtils.cancelTask(this);

            if (rootView != null) {
                VideoPlayerView.close((ViewGroup) rootView.findViewById(R.id.playerContainer), 0);
                rootView = null;

                for (XLWebView wv : webViews) {
                    // The main web view is skipped here and destroyed after the loop, so it is
                    // destroyed once even when it also appears in the list.
                    if (webView != wv) {
                        wv.destroy();
                        ViewUtils.removeFromParent(wv.getView());
                    }
                }

                webViews.clear();
                webViews = null;

                webView.destroy();
                ViewUtils.removeFromParent(webView.getView());
                webView = null;
            }

            intent = null;
            wrappedContext = null;
            release();
        }

        /**
         * True while the session still holds a view tree; onCreate and onStart check this before
         * reusing anything.
         */
        public boolean isAttached() {
            return rootView != null;
        }

        /**
         * Drops every reference without destroying views, for when ownership moves on to an
         * activity in onStart or to a newer session in saveRetainedSession. It also cancels the
         * delayed run and detaches from the lifecycle service.
         */
        public void release() {
            ThreadUtils.cancelTask(this);

            wrappedContext = null;
            rootView = null;
            webView = null;
            intent = null;

            if (webViews != null) {
                webViews.clear();
            }
            webViews = null;

            if (lifecycleService != null) {
                lifecycleService.detachEvent(toString(), new OpResult());
                lifecycleService = null;
            }
        }

        @Override
        public void run() {
            dispose();
        }
    }

    /**
     * Context the browser views are built on. For its base context it prefers a non-finishing
     * Activity: first the wrapped context, then activityRef; when neither qualifies it returns the
     * wrapped context. Theme, resources, assets and the window service all go through that choice,
     * so reused views follow the current activity.
     */
    public static class ActivityContextWrapper extends ContextWrapper {
        /**
         * Weak, so a parked session does not keep a finished activity reachable; onCreate sets it
         * to each new instance.
         */
        public WeakReference<Activity> activityRef;

        public ActivityContextWrapper(Context context) {
            super(context);
        }

        @Override
        public Context getBaseContext() {
            Context context = super.getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    return context;
                }
            }
            if (activityRef != null && activityRef.get() != null) {
                if (!activityRef.get().isFinishing()) {
                    return activityRef.get();
                }
            }
            return context;
        }

        @Override
        public Object getSystemService(String name) {
            // Only WINDOW_SERVICE is routed through the chosen base context, because window tokens
            // belong to an activity; all other services use the wrapper's normal lookup.
            if (Context.WINDOW_SERVICE.equals(name)) {
                return getBaseContext().getSystemService(name);
            }
            return super.getSystemService(name);
        }

        @Override
        public Resources.Theme getTheme() {
            return getBaseContext().getTheme();
        }

        @Override
        public void setTheme(int theme) {
            getBaseContext().setTheme(theme);
        }

        @Override
        public Resources getResources() {
            return getBaseContext().getResources();
        }

        @Override
        public AssetManager getAssets() {
            return getBaseContext().getAssets();
        }
    }

    /**
     * Dispatches popup menu items by id string; user-agent items change the agent and reload the
     * visible page, and unknown ids do nothing. Without a visible web view no item is handled.
     */
    @Override
    public void onItemClick(XPopupMenu.MenuItem2 item) {
        if (webView == null) return;

        if (item.id.equals("menu:webSetting")) {
            XLBrowserSettingActivity.start(this);
        } else if (item.id.equals("menu:closeAllPage")) {
            BrowserTabManager.getInstance().closeAllWindows();
        } else if (item.id.equals("menu:macUa")) {
            webView.setUserAgent(SniffWebView.getMacUserAgent());
            webView.reload();
        } else if (item.id.equals("menu:winUa")) {
            webView.setUserAgent(SniffWebView.getWinUserAgent());
            webView.reload();
        } else if (item.id.equals("menu:phoneUa")) {
            XLWebView current = webView;
            current.setUserAgent(((SniffWebView) current).getDefaultUserAgent());
            webView.reload();
        } else if (item.id.equals("menu:script")) {
            showUserScriptList();
        } else if (item.id.equals("menu:shortKey")) {
            showShortcutMenu();
        }
    }

    /**
     * Fetches the scripts that apply to the current URL and shows them in a menu anchored to
     * action-bar view 16.
     */
    private void showUserScriptList() {
        final XLWebView currentWebView = webView;
        final SniffWebView sniffWebView = (SniffWebView) currentWebView;
        View anchor = actionBar.getActionView(16);
        sniffWebView.fetchScriptsForUrl(currentWebView.getUrl(), new ScriptMenuCallback(anchor, currentWebView));
    }

    /**
     * Chains the shortcut loader with the shortcut menu, both anchored to action-bar view 16, and
     * starts the chain with a null input.
     */
    private void showShortcutMenu() {
        XLWebView currentWebView = webView;
        View anchor = actionBar.getActionView(16);
        MainThreadTaskRunner task = MainThreadTaskRunner.of(new ShortKeyLoader(anchor));
        task.enqueue(new ShortcutMenu(currentWebView, anchor));
        task.runNext(null);
    }

    /**
     * Each links report reschedules sniffDelayAction, unless the activity is destroyed or
     * finishing.
     */
    @Override
    public void onStart2(String s, String x) {
        if (!isDestroyed() && !isFinishing()) {
            AppLogger.INSTANCE.d("XLBrowserSniff", "on sniff link ----" + true);
            sniffDelayAction.schedule();
        }
    }

    /**
     *   抽离 getOrCreateWebView(url)
     *   功能除了创建 ， 什么也不要干
     *   尤其不要把当前的 contentContainer  显示出来
     *
     * @param page_2
     */
    public final XLWebView getOrCreateWebView(Page page_2) {
        // Returns the existing web view whose tag equals the page, otherwise builds a new one; a
        // null page or container gives null.
        if (page_2 == null) return null;

        ViewGroup contentContainer = getContentContainer();
        if (contentContainer == null) return null;

        for (int i = 0, c = contentContainer.getChildCount(); i < c; i++) {
            View child = contentContainer.getChildAt(i);
            if (!(child instanceof XLWebView)) continue;
            if (!page_2.equals(child.getTag())) continue;
            return (XLWebView) child;
        }

        String url = page_2.url;
        ViewGroup vg = getContentContainer();
        XLWebView webview = createWebView();
        // The new view is added at full size but set to GONE below, so it stays hidden until
        // attachWebView shows it.
        vg.addView(webview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        if (device != null) {
            // With webPreCache on (default off), cached content is used before the network.
            boolean pageCache = device.getConfig("config.scope.default", "webPreCache", Boolean.FALSE).booleanValue();
            if (pageCache) {
                webview.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }

        // Only hierarchical URLs are checked, because getQueryParameter throws on opaque ones such
        // as mailto:; a geolocationMode query value of true enables geolocation.
        Uri uri = Uri.parse(url);
        if (uri != null && !uri.isOpaque()) {
            String geoParam = uri.getQueryParameter("geolocationMode");
            boolean geolocationMode = Boolean.parseBoolean(geoParam);
            if (geolocationMode) {
                webview.setGeolocationEnabled(true);
            }
        }

        webview.setVisibility(View.GONE);
        webview.setThumbnailLevel(268435456);
        webview.attachBrowser(this);
        webview.setPageStartTime(pageStartTime);
        // This tag is how getPageRecord, onTabClosed and the lookup above map a web view back to
        // its tab.
        webview.setTag(page_2);
        webview.setFaviconPath(page_2.icon);
        webview.setThumbnailPath(page_2.thumb);
        return webview;
    }

    /**
     * Status 0 is the state every reset path uses; without a button nothing happens.
     */
    public final void resetSniffButton() {
        if (sniffButton != null) {
            sniffButton.updateStatus(0);
        }
    }

    @Override
    public void onStopClick() {
        XWebView current = webView;
        if (current == null) return;

        current.stopLoading();
    }

    /**
     * Returns -1 when the visible web view has no current video, so callers can fall back, and 1
     * otherwise. A user click opens the sniff action at most once per 30 s per activity, tracked
     * in the shared TimestampCache under this activity's hash code; a non-click goes to
     * sniffVideo.
     */
    public final int interceptVideo(WebVideo webVideo, boolean userClick) {
        SniffWebView current = ((SniffWebView) webView);
        if (current.getCurrentVideo() != null) {
            if (userClick) {
                SniffOpenAction openAction = new SniffOpenAction(this, webVideo);
                // 30 秒内重复触发则忽略
                int hashCode = hashCode();
                long currentTimeMillis = System.currentTimeMillis();
                ConcurrentHashMap<Object, Long> timestamps = TimestampCache.INSTANCE.getTimestamps();
                if (timestamps.containsKey(hashCode)) {
                    Long last = timestamps.get(hashCode);
                    // Example: last stamp 10000, now 25000 gives 25000 - 10000 - 30000 = -15000,
                    // so the click is dropped; at 41000 the result is 1000 and the click goes
                    // through.
                    long remain = currentTimeMillis - (last == null ? 0L : last) - 30000L;
                    if (remain < 0L) {
                        AppLogger.INSTANCE.d("DebounceExt", "debounce " + hashCode + " ignore " + remain);
                        return 1;
                    }
                }
                // The stamp is written only for accepted clicks, so dropped clicks do not extend
                // the wait.
                timestamps.put(hashCode, currentTimeMillis);
                CoroutineScope scope = CoroutineScopeKt.MainScope();
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, DebounceExtKt.debounce(openAction));
                return 1;
            }
            sniffVideo(webVideo, null, false, false);
            return 1;
        }

        AppLogger.INSTANCE.d("XLBrowserActivity", "interceptVideo current is null");
        return -1;
    }

    /**
     * @param webVideo  视频
     * @param userClick  用户点击
     */
    public int sniffVideo(WebVideo webVideo,
                           SniffResult result,
                           boolean userClick,
                           boolean checkDisplay) {
        // SniffBarUpdater gets null in the result position, together with the video, the click
        // flag and checkDisplay, and runs with the player flags that runSniffTask computes.
        runSniffTask(new SniffBarUpdater(this, webVideo, null, userClick, checkDisplay));
        return 1;
    }

    /**
     * In state 3 the visible web view is rebuilt for the same Page from saved state or the page
     * URL; in other states value is only passed to setPaused on the core. Either way the cached
     * last video is cleared and the player paused.
     */
    @Override
    public void onReloadClick(boolean value) {
        if (webView instanceof XLWebView) {
            if (webView != null) {
                if (webView.getState() == 3) {
                    Page record = getPageRecord(webView);
                    // Removing it first makes getOrCreateWebView miss the old view and build a new
                    // one for the same Page.
                    ViewUtils.removeFromParent(webView);
                    XLWebView w = getOrCreateWebView(record);
                    if (w != null) {
                        Bundle bundle = decodeState(record);
                        if (bundle != null && !bundle.isEmpty()) {
                            w.restoreState2(bundle);
                        } else {
                            w.loadUrl(record.url);
                        }
                        attachWebView(w);
                        forwardArrow = null;
                        backArrow = null;
                    }
                } else {
                    WebViewCore webViewCore = webView.webView;
                    if (webViewCore != null) {
                        webViewCore.setPaused(value);
                    }
                }

                SniffWebView sniffWebView = (SniffWebView) webView;
                sniffWebView.lastVideo = null;
                VideoPlayerView.pauseIn(audioReader, true);
            }
        }
    }

    @Override
    public void onTabSwitched(Page page) {
    }

    /**
     *   当是当前选定tab列表的时候,地址栏才显示
     *
     * @param view
     * @param title
     */
    @Override
    public void onReceivedTitle(WebViewCore view, String title) {
        // Every tab's title updates and syncs its Page record, but the address bar only shows the
        // title of the visible tab.
        setTitle(title);
        Page record = getPageRecord((XLWebView) view);
        if (record != null) {
            record.title = title;
            BrowserTabManager.getInstance().syncPage(record);
        }

        if (view != null && view.equals(webView)) {
            actionBar.setAddress(title);
        }
    }

    /**
     * Sends the URL to the dispatch service with the current page's URL as location; nothing
     * happens without a visible web view or the service.
     */
    public final void dispatchUrl(String url) {
        XWebView current = webView;
        if (current == null) return;
        IDispatch dispatchService = (IDispatch) current.getService("dispatch");
        if (dispatchService != null) {
            Bundle params = BundleFactory.makeBundle("url", url);
            params.putString("location", webView.getUrl());
            dispatchService.dispatch(params, new OpResult());
        }
    }

    /**
     *   在内容容器中 的 WebView
     *
     * @return
     */
    public final List<XLWebView> getWebViews() {
        // Builds a fresh list of the container's children that are XLWebView, in child order, so
        // arrows and other views are skipped.
        List<XLWebView> result = new ArrayList<>();

        ViewGroup contentContainer = getContentContainer();
        for (int i = 0, c = contentContainer.getChildCount(); i < c; i++) {
            View child = contentContainer.getChildAt(i);
            if (!(child instanceof XLWebView)) continue;
            result.add(((XLWebView) child));
        }
        return result;
    }

    /**
     * Ids are single bits: 1 goes back through onBackPressed, 2 forward, 4 opens the menu, 8 and
     * 16 dispatch app pages, 32 opens the tab overview, and 64 dispatches the home page and posts
     * a deferred step after 300 ms.
     */
    @Override
    public void onNavAction(int id, boolean stop) {
        if (id == 1) {
            XLWebView webView1 = webView;
            if (webView1 == null) return;
            webView1.canGoBack();
            onBackPressed();
        } else if (id == 2) {
            XWebView webView1 = webView;
            if (webView1 == null) return;
            webView1.goForward();
        } else if (id == 4) {
            showMenu();
        } else if (id == 8) {
            dispatchUrl("xeagleapp://wellenix.com/homepage?tabTag=TRANSPORT&from=browser&alone=true");
        } else if (id == 16) {
            dispatchUrl("xeagleapp://wellenix.com/homepage?tabTag=XPAN&from=browser&alone=true");
        } else if (id == 32) {
            // Without an active page the tab overview is not opened.
            if (BrowserTabManager.getInstance().getActivePage() == null) return;
            XLBrowserTabActivity.startWithTransition(this, getContentContainer(),
                    BrowserTabManager.getInstance().getActivePage().pageId);
        } else if (id == 64) {
            dispatchUrl("xeagleapp://wellenix.com/homepage?from=browser");
            MainHandler.handler.postDelayed(new androidx.core.app.DeferredMainThreadSteps(this), 300L);
        }
    }

    /**
     * Parks the session first, then either finishes at once or plays a 200 ms shrink of the target
     * view toward the rectangle in the intent's option bundle, finishing when the X-scale animator
     * ends.
     */
    @Override
    public void finish() {
        saveRetainedSession();

        final Activity activity = this;
        Runnable onFinishCallback = new Runnable() {
            @Override
            public void run() {
                XLBrowserActivity.super.finish();
            }
        };
        Intent intent = getIntent();
        Bundle option = intent.getBundleExtra("option");
        if (option == null) {
            onFinishCallback.run();
            return;
        }

        // A missing or unknown view id falls back to the content root.
        View target = findViewById(option.getInt("view", 0));
        if (target == null) {
            target = findViewById(android.R.id.content);
        }

        int left = option.getInt("left", 0);
        int top = option.getInt("top", 0);
        int width = option.getInt("width", 0);
        int height = option.getInt("height", 0);

        // Centre of the rectangle to shrink into, e.g. left 100 and width 200 give x 200; a centre
        // at (0,0) skips the animation.
        int targetX = left + width / 2;
        int targetY = top + height / 2;

        if (target == null || (targetX == 0 && targetY == 0)) {
            onFinishCallback.run();
            return;
        }

        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);

        float thisHeight = target.getHeight();
        float thisWidth = target.getWidth();

        // Scale is rectangle size over view size, e.g. a 1080-wide view shrinking to width 200
        // gets scaleX of about 0.185; translation moves the view's on-screen centre onto the
        // rectangle's centre.
        float scaleX = width / (float)thisWidth;

        float thisX = targetLocation[0] + (thisWidth / 2);
        float thisY = targetLocation[1] + (thisHeight / 2);

        int duration = 200;

        ValueAnimator va = ValueAnimator.ofFloat(0, targetX - thisX);
        va.addUpdateListener(new TranslateXListener(target));
        va.setDuration(duration);
        va.start();

        ValueAnimator va2 = ValueAnimator.ofFloat(0, targetY - thisY);
        va2.addUpdateListener(new TranslateYListener(target));
        va2.setDuration(duration);
        va2.start();

        ValueAnimator va3 = ValueAnimator.ofFloat(1.0f, (float)height / thisHeight);
        va3.addUpdateListener(new ScaleYListener(target));
        va3.setDuration(duration);
        va3.start();

        ValueAnimator va4 = ValueAnimator.ofFloat(1.0f, scaleX);
        va4.addUpdateListener(new ScaleXListener(target));
        // Only this animator carries the finish listener; all four share the same duration and
        // start together, so they end together.
        va4.addListener(new FinishAnimatorListener(onFinishCallback, activity));

        va4.setDuration(duration);
        va4.start();
    }

    /**
     * Short and long clicks open the same menu.
     */
    @Override
    public void onMoreMenuClick(View moreBtn, boolean isLongClick) {
        if (isLongClick) {
            showMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Shows the tab's web view and hides all others, resets the arrows, matches the player to the
     * tab's cached video, resets the sniff button and title, then replays page state: state 1
     * re-sends page started, state 2 page finished, and any other state restores saved state or
     * loads the Page URL.
     */
    @Override
    public void onTabOpened(Page page_2) {
        XLWebView target = getOrCreateWebView(page_2);
        if (target == null) return;

        for (XLWebView wv : getWebViews()) {
            wv.setVisibility(View.GONE);
        }

        attachWebView(target);
        forwardArrow = null;
        backArrow = null;

        if (target instanceof SniffWebView) {
            SniffWebView swv = (SniffWebView) target;
            WebVideo cache = swv.getCurrentVideo();
            if (cache == null) {
                VideoPlayerView.pauseIn(audioReader, true);
            } else {
                // When the player cannot resume that video, it is passed to interceptVideo again.
                if (!VideoPlayerView.resumeExisting(audioReader, cache)) {
                    interceptVideo(cache, false);
                }
            }
        }

        resetSniffButton();

        onReceivedTitle(target, target.getTitle());

        if (target.getState() == 1) {
            onPageStarted(target, target.getUrl(), target.getFavicon());
        } else if (target.getState() == 2) {
            onPageFinished(target, page_2.url);
        } else {
            Bundle savedState = decodeState(page_2);
            if (savedState != null && !savedState.isEmpty()) {
                target.restoreState2(savedState);
            } else {
                target.loadUrl(page_2.url);
            }
        }
    }

    /**
     * Syncs the Page record for any tab; only for the visible tab does it swap stop for reload and
     * refresh navigation and the star. The sniffPageURL command then runs on the visible web view
     * whichever tab finished, guarded so pages without window.XWebViewApi skip it.
     */
    @Override
    public void onPageFinished(WebViewCore view, String url) {
        super.onPageFinished(view, url);

        AppLogger.INSTANCE.d("XLBrowserSniff", "onPageFinished ----url:" + url);

        Page pageRecord = getPageRecord((XLWebView) view);
        if (pageRecord != null) {
            pageRecord.url = url;
            pageRecord.title = view.getTitle();
            BrowserTabManager.getInstance().syncPage(pageRecord);
        }

        if (view != null && view.equals(webView)) {
            actionBar.reloadIcon.setVisibility(View.VISIBLE);
            actionBar.stopIcon.setVisibility(View.INVISIBLE);
            bottomBar.setNavigationEnabled(true, webView.canGoForward());
            queryFavorite(url);
            "about:blank".equals(url);
        }

        XLWebView xlWebView = webView;
        if (xlWebView != null) {
            WebViewCore webViewCore = ((SniffWebView) xlWebView).webView;
            if (webViewCore != null) {
                webViewCore.evaluateJavascript2("window.XWebViewApi != null && window.XWebViewApi.invokeCommand('sniffPageURL');", null);
            }
        }
    }

    /**
     * Syncs the Page record for any tab; for the visible tab it parks the player, hides the tip
     * bar, shows the URL and refreshes navigation and the star. The sniff button is reset for any
     * tab.
     */
    @Override
    public void onPageStarted(WebViewCore view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Page pageRecord = getPageRecord((XLWebView) view);
        if (pageRecord != null) {
            pageRecord.url = url;
            pageRecord.title = view.getTitle();
            BrowserTabManager.getInstance().syncPage(pageRecord);
        }

        if (view != null && view.equals(webView)) {
            VideoPlayerView.hangOn(audioReader, this);
            SniffPlayerTipBar.hideTipBar(paddingTop);
            actionBar.showUrl(url);

            bottomBar.setNavigationEnabled(true, webView.canGoForward());
            queryFavorite(url);

        }

        resetSniffButton();
    }

    /**
     * Asks history whether url is in the favorite category; errCode 0 means found and sets both
     * the star and the favorite field. The answer arrives through the callback, so favorite keeps
     * its old value until then.
     */
    public final void queryFavorite(String url) {
        IHistory historyService = (IHistory) webView.getService("history");
        if (historyService != null) {
            Bundle args = BundleUtils.bundleOf("category", "favorite", "url", url);
            OpResult callback = new OpResult(true) {
                @Override
                public void onResult2(int errCode, String errMsg, Bundle args) {
                    actionBar.setStar(errCode == 0);
                    favorite = errCode == 0;
                }
            };
            historyService.query(args, callback);
        }
    }

    /** Once the page is saved or removed, the star shows the page's state again. */
    public final OpResult favoriteChanged() {
        return new OpResult(true) {
            @Override
            public void onResult2(int errCode, String errMsg, Bundle args) {
                if (webView != null) {
                    queryFavorite(webView.getUrl());
                }
            }
        };
    }

    @Override
    public void onStarClick(boolean star) {
        XLWebView current = webView;
        if (current == null) return;

        MenuActionHandler.updateFavorite(current, star, favoriteChanged());
    }

    /**
     * Reverses onPause: Base64 text to bytes, bytes into a Parcel, and a Bundle read with this
     * class's loader. Empty data, a failed decode or a null bundle all give null, which callers
     * treat as loading the Page URL instead; the Parcel is recycled on every path.
     */
    public final Bundle decodeState(Page page) {
        if (page != null && !TextUtils.isEmpty(page.data)) {
            Parcel parcel = Parcel.obtain();
            try {
                byte[] bytes = Base64.decode(page.data, Base64.DEFAULT);
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the read position at the end of the data, so it is rewound
                // before reading.
                parcel.setDataPosition(0);
                Bundle bundle = (Bundle) parcel.readParcelable(getClass().getClassLoader());
                if (bundle != null) {
                    return bundle;
                }
            } catch (Exception e) {
                // 无法恢复的状态按无状态处理
            } finally {
                parcel.recycle();
            }
        }
        return null;
    }

    @Override
    public void onAddressClick() {
        // Opens the search page with a keyword found by findSearchWords in the current URL, or
        // with no keyword when the URL is empty or about:blank.
        WebViewCore current = webView;
        if (current == null) return;

        String url = current.getUrl();
        String keyword = DataAndContextHelpers.findSearchWords(url, true, url);

        if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {
            dispatchUrl("xeagleapp://wellenix.com/search?animation=false&from=embed_browser&keyword=" + Uri.encode(keyword));
        } else {
            dispatchUrl("xeagleapp://wellenix.com/search?animation=false&from=embed_browser");
        }
    }

    @Override
    public void onCloseClick() {
        // Closes through FinishAction on the task runner, the same path onBackPressed takes when
        // auto-mini-size is on.
        MainThreadTaskRunner task = MainThreadTaskRunner.of(new FinishAction(this));
        task.enqueue(null);
        task.runNext(null);
    }


    @Override
    public void onProgress(Task2 t, int progress) {
        // Progress 1 shows the install-script mode with the pending script URL, returning early
        // when there is none; any other value returns the bar to mode 0.
        if (progress == 1) {
            SniffWebView sw = (SniffWebView) t;
            String scriptUrl = sw.getInstallUserScript();
            if (scriptUrl == null) return;
            bottomBar.switchMode(2);
            bottomBar.setUserScriptDesc(scriptUrl);
        } else {
            bottomBar.switchMode(0);
        }
    }

    @Override
    public void onFinished(Task2 t) {
    }

    @Override
    public void onReceivedError(int errorCode, String description, String url) {

    }

    @Override
    public boolean hasAdBlock() {
        return false;
    }

    @Override
    public boolean onReceivedStatus(String s, int i, boolean z) {
        return false;
    }

    @Override
    public void onUpdateVisitedHistory(WebViewCore view, String s, boolean z) {
    }

    @Override
    public void onLoaded(String rule) {
        // Passes the loaded ad-mark rule to the bottom bar.
        bottomBar.setAdMarkRule(rule);
    }

    @Override
    public void onVideoAdded(WebVideo webVideo) {

    }

    @Override
    public void onVideoUpdated(WebVideo webVideo) {
        // Skips videos with an empty URL or a URL equal to lastUrl; others go through
        // interceptVideo as a non-click.
        if (!TextUtils.isEmpty(webVideo.url) && !webVideo.url.equals(lastUrl)) {
            interceptVideo(webVideo, false);
        }
    }

    @Override
    public void onVideoChanged(WebVideo webVideo) {
        // When the visible tab has no current video, interceptVideo returns -1 and the video is
        // opened instead through a dispatched player link built from its page, URL and title.
        if (interceptVideo(webVideo, false) == -1) {
            String url = Uri.parse("xeagleapp://wellenix.com/videoPlay").buildUpon()
                    .appendQueryParameter("downPlay", "false")
                    .appendQueryParameter("webUrl", webVideo.page)
                    .appendQueryParameter("url", webVideo.url)
                    .appendQueryParameter("title", webVideo.title)
                    .appendQueryParameter("from", "web_sniff")
                    .appendQueryParameter("floatFrom", "web_sniff_float_widow")
                    .appendQueryParameter("checkNetwork", "true")
                    .appendQueryParameter("savePlayRecord", "true")
                    .appendQueryParameter("playType", "3")
                    .appendQueryParameter("sniffReportPosition", "video")
                    .build().toString();
            dispatchUrl(url);
        }
    }

    @Override
    public void onVideoRemoved(WebVideo webVideo) {
        // Handled as a user click, so it goes through the 30 s debounce in interceptVideo.
        interceptVideo(webVideo, true);
    }

    @Override
    public void onVideoSelected(WebVideo webVideo) {

    }

    @Override
    public void onVideoLoaded(WebVideo cache) {

    }

    @Override
    public void onProgress(String oldTitle, String newTitle, String url) {

    }

    @Override
    public void onFail(String message, String data) {

    }

    @Override
    public void onAdBlockClick(View adBlockBtn) {

    }

    @Override
    public void onProgressChanged(int windowCount, boolean isGhost) {
        // Both bars show the window count, and a count of zero or less finishes the activity
        // unless it is already finishing.
        bottomBar.setPageGhost(BrowserTabManager.getInstance().pageStore.ready);
        bottomBar.setPageCount(windowCount);
        actionBar.setPageCount(windowCount);
        if (!isFinishing() && windowCount <= 0) {
            finish();
        }
    }

    @Override
    public void onPageClick(View windowBtn) {
        // Opens the tab overview from the content container for the active page.
        XLBrowserTabActivity.startWithTransition(this, getContentContainer(),
                BrowserTabManager.getInstance().getActivePage().pageId);
    }

    public final void showMenu() {
        // Builds the menu with the current favorite flag and URL and a MenuActionHandler whose
        // favoriteResult re-queries the star after a change.
        XLBrowserMenuDialogFragment fragment = XLBrowserMenuDialogFragment.newInstance(1, favorite);
        fragment.starred = favorite;
        XLWebView currentWebView = webView;
        if (currentWebView != null) {
            fragment.url = currentWebView.getUrl();
        }
        MenuActionHandler handler = new MenuActionHandler(getSupportFragmentManager(),
                webView, favorite, fromSource);
        handler.favoriteResult = favoriteChanged();
        fragment.menuActionListener = handler;
        fragment.show(getSupportFragmentManager(), "BrowserMenuDialogFragment");
    }

    public final void playEnterAnimation() {
        // Scales the container from 40% width and 30% height to full size over 300 ms, pivoting on
        // the launch point from the intent extras; if left or top is 0 no animation plays.
        int left = getIntent().getIntExtra("param.view.left", 0);
        int top = getIntent().getIntExtra("param.view.top", 0);

        // getContentContainer fills the container field as a side effect.
        if (container == null) {
            getContentContainer();
        }

        if (left != 0 && top != 0) {
            // 缩放容器
            container.setPivotX(left);
            container.setPivotY(top);
            PropertyValuesHolder scaleXProp = PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1.0f);
            PropertyValuesHolder scaleYProp = PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1);
            ObjectAnimator scaleAnimXy = ObjectAnimator.ofPropertyValuesHolder(container, scaleXProp, scaleYProp);
            scaleAnimXy.setDuration(300);
            scaleAnimXy.start();
        }
    }

    @Override
    public void onGestureDrag(@NonNull XLBrowserGesture view, int oneOfSlop, int state2, float delta) {
        // Drives the edge arrows: oneOfSlop 1 creates the arrow for the drag side, 2 moves it by
        // delta, 3 releases and navigates if armedNavigation is set. state2 1 is the forward arrow
        // at the right edge, 2 the back arrow at the left; menu support is off while a drag runs.
        XLWebView current = webView;
        if (current == null) return;
        if (oneOfSlop == 3) {
            ((SniffWebView) current).setSupportMenu(true);
            if (state2 == 1) {
                if (armedNavigation) {
                    webView.goForward();
                }
                armedNavigation = false;
                // On release the arrow goes back off-screen and armedNavigation is cleared whether
                // or not navigation happened.
                forwardArrow.setX(ScreenUtil.getScreenWidth());
            } else if (state2 == 2) {
                if (armedNavigation) {
                    onBackPressed();
                }
                armedNavigation = false;
                backArrow.setX(-arrowWidth);
            }
        } else if (oneOfSlop == 1) {
            ((SniffWebView) current).setSupportMenu(false);
            if (state2 == 1) {
                // Measured with UNSPECIFIED specs so its natural width is known before layout;
                // arrowWidth is shared by both arrows and set by whichever was inflated last.
                if (forwardArrow == null) {
                    forwardArrow = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_left_arrow_up, getContentContainer(), false);
                    forwardArrow.setImageResource(R.drawable.browser_forward_icon);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    forwardArrow.setLayoutParams(params);
                    getContentContainer().addView(forwardArrow);
                    forwardArrow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    arrowWidth = forwardArrow.getMeasuredWidth();
                    forwardArrow.setX(ScreenUtil.getScreenWidth());
                }

            } else if (state2 == 2) {
                if (backArrow == null) {
                    backArrow = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_left_arrow_up, getContentContainer(), false);
                    backArrow.setImageResource(R.drawable.browser_back_icon);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    backArrow.setLayoutParams(params);
                    getContentContainer().addView(backArrow);
                    backArrow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    arrowWidth = backArrow.getMeasuredWidth();
                    backArrow.setX(-arrowWidth);
                }
            }
        } else if (oneOfSlop == 2) {
            if (state2 == 1) {
                // Forward drags have negative delta; a non-negative delta keeps the arrow just
                // past the right edge.
                if (delta >= 0) {
                    forwardArrow.setX(ScreenUtil.getScreenWidth());
                } else {
                    // 模拟 move 事件
                    if (arrowWidth + delta < 0) { // 达到移动极限
                        // Example: arrowWidth 60, delta -70 gives 60 - 70 < 0, so the arrow sits
                        // fully visible at screenWidth - 60 and is armed; delta -30 places it at
                        // screenWidth - 30 and disarms.
                        float nX = ScreenUtil.getScreenWidth() - arrowWidth;
                        forwardArrow.setX(nX);
                        armedNavigation = true;
                    } else {
                        float nX = ScreenUtil.getScreenWidth() + delta;
                        forwardArrow.setX(nX);
                        armedNavigation = false;
                    }
                }
            } else if (state2 == 2) {
                if (delta <= 0) {
                    backArrow.setX(-arrowWidth);
                } else {
                    // 模拟 move 事件
                    float nX = -arrowWidth + delta;
                    // Example: arrowWidth 60, delta 40 gives x -20, partly visible and not armed;
                    // delta 70 gives 10, so the arrow clamps to 0 and is armed to go back.
                    if (nX > 0) { // 达到移动极限
                        backArrow.setX(0);
                        armedNavigation = true;
                    } else {
                        armedNavigation = false;
                        backArrow.setX(nX);
                    }
                }
            }
        }
    }

    @Override
    public void onRefreshRequested(@NonNull XLBrowserGesture view) {
        // Ends the refresh spinner at once and passes true to the visible page's setPaused instead
        // of reloading.
        swipeRefresh.setRefreshing(false);
        XWebView webView = this.webView;
        if (webView != null) {
            webView.setPaused(true);
        }
    }

    @Override
    public void onBackPressed() {
        // 播放器处于全屏时，返回键先退出全屏
        VideoPlayerView audioReaderView = VideoPlayerView.findInContainer(audioReader);
        // Back is consumed by the first of: leaving fullscreen playback, answering a pending
        // ad-mark or script-install prompt with 0, or going back in page history. saved() runs on
        // every back press while a player is present, fullscreen or not.
        if (audioReaderView != null) {
            audioReaderView.saved();
            if (audioReaderView.isFullscreenPlaying()) {
                audioReaderView.exitFullscreenMode();
                return;
            }
        }
        XLWebView xwv = webView;
        if (xwv instanceof SniffWebView) {
            SniffWebView swv = (SniffWebView) xwv;
            if (swv.adMarkPending) {
                swv.handleAdMarkChoice(0);
                return;
            }
            if (swv.installScriptUrl != null) {
                swv.handleInstallChoice(0);
                return;
            }
            if (xwv.canGoBack()) {
                webView.goBack();
                return;
            }
        }

        // With nothing left to consume the key, auto-mini-size closes through FinishAction;
        // otherwise the default back handling runs.
        if (SniffWebView.isAutoMiniSizeEnabled(webView)) {
            MainThreadTaskRunner task = MainThreadTaskRunner.of(new FinishAction(this));
            task.enqueue(null);
            task.runNext(null);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Compares only the night-mode bits of the new configuration with uiMode captured in
        // onCreate.
        int curMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (curMode != uiMode) {
            IDevice device = (IDevice) XLServiceProvider.getDefault(getApplicationContext()).getService("device");
            if (device != null) {
                device.getConfig("config.scope.default", "appNightFollowSystem", Boolean.TRUE).booleanValue();
            }
        }

        super.onConfigurationChanged(newConfig);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the night-mode bits are kept, so other uiMode changes do not count as a mode
        // change.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (savedInstanceState != null) {
            // pendingIntent was stored by an earlier instance's onSaveInstanceState; it replaces
            // the intent only when this saved bundle recorded one.
            if (pendingIntent != null && savedInstanceState.getString(KEY_STARTED_INTENT) != null) {
                setIntent(pendingIntent);
                pendingIntent = null;
            }

            // 如果有保存的，而且当前的uiMode不是保存的uiMode，则代表uiMode的改变后启动的
            int last = savedInstanceState.getInt(KEY_LAST_UI_MODE, 0);
            // A parked view tree built for the old night mode is disposed rather than reused.
            if (uiMode != last) {
                if (retainedSession != null) {
                    retainedSession.dispose();
                    retainedSession = null;
                }
            }
        }
        // The intent swap above happens first, so super.onCreate runs with the restored intent in
        // place.
        super.onCreate(savedInstanceState);

        ConfigUtils.getFilePath(this, "");

        // Registers for tab events from the page store; onDestroy removes this listener again.
        BrowserTabManager.getInstance().pageStore.addListener(this, false);

        // A still-attached session hands over its context so the parked views keep the one they
        // were built with.
        if (retainedSession != null && retainedSession.isAttached()) {
            wrappedContext = retainedSession.wrappedContext;
        }

        // When that context's mode no longer matches the current night mode, the session is
        // disposed and a fresh context built below.
        if (wrappedContext != null && uiMode != DarkModeUtil.getUiMode(wrappedContext)) {
            if (retainedSession != null) {
                retainedSession.dispose();
                retainedSession = null;
                wrappedContext = null;
            }
        }

        if (wrappedContext == null) {
            wrappedContext = new ActivityContextWrapper(ThemedContextHolder.createNightModeContext(getResources()));
        }
        // Pointing the wrapper at this activity makes reused views resolve theme, resources and
        // the window service here.
        wrappedContext.activityRef = new WeakReference<>(this);

        rootLayout = new FrameLayout(wrappedContext);
        setContentView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Reuses the parked tree by moving it under the new root; otherwise inflates a new layout
        // whose first child becomes the browser view.
        if (retainedSession != null && retainedSession.isAttached()) {
            browserView = retainedSession.rootView;
            ViewUtils.removeFromParent(browserView);
            rootLayout.addView(browserView, -1, -1);
        } else {
            View.inflate(wrappedContext, R.layout.activity_xbrowser, rootLayout);
            browserView = rootLayout.getChildAt(0);
        }
        if (browserView != null) {
            // The tag records which instance owns the tree; onDestroy only unhooks the bars while
            // the tag is still its own.
            browserView.setTag(instanceTag);
        }
        //    初始化自定义下拉刷新View
        swipeRefresh = (XLBrowserGesture) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnGestureListener(this);

        //    顶部地址栏
        actionBar = (XLBrowserActionBar) findViewById(R.id.actionBar);
        actionBar.setListener(this);

        //    底部功能条
        bottomBar = (XLBrowserBottomBar) findViewById(R.id.bottomBar);
        bottomBar.setListener(this);
        // Part mask 96 is shown and 2 hidden, then the tab count and ghost flag are read from the
        // tab manager.
        bottomBar.setPartsVisibility(0, 96, true);
        bottomBar.setPartsVisibility(0, 2, false);
        bottomBar.setPageCount(BrowserTabManager.getInstance().getWindowCount());
        bottomBar.setPageGhost(BrowserTabManager.getInstance().pageStore.ready);

        paddingTop = (FrameLayout) findViewById(R.id.topNotifyBarContainer);
        bottomNotifyBarContainer = (FrameLayout) findViewById(R.id.bottomNotifyBarContainer);
        // 视频播放
        audioReader = (FrameLayout) findViewById(R.id.playerContainer);
        pan_adding_container = (FrameLayout) findViewById(R.id.pan_adding_container);
        // sniff 按钮
        sniffButton = (XBrowserSniffButton) findViewById(R.id.sniff_btn);
        sniffButton.init(this, null);
        IDevice deviceServiceSniff = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        if (deviceServiceSniff != null) {
            // Each service listener here is attached under instanceTag, the key onDestroy detaches
            // with.
            deviceServiceSniff.attachEvent(instanceTag, new ConfigChangeListener(this, true));
        }

        IDownload downloadService = (IDownload) XLServiceProvider.getDefault(this).getService(
                "download");
        if (downloadService != null) {
            HistoryResultListener resultListener = new HistoryResultListener(this, true);
            downloadService.attachEvent(instanceTag, resultListener);
            // Queries existing download tasks once so the listener has data before any later
            // event.
            downloadService.queryTask(new Bundle(), resultListener);
        }

        IPan panService = (IPan) XLServiceProvider.getDefault(this).getService("pan");
        if (panService != null) {
            NoopResultListener resultListener = new NoopResultListener(this, true);
            panService.attachEvent(instanceTag, resultListener);

            Bundle args = new Bundle();
            args.putInt("query", 6);
            args.putInt("mode", 1);
            args.putString("event", instanceTag);
            panService.query(args, resultListener);
        }

        IHistory historyService = (IHistory) XLServiceProvider.getDefault(this).getService("history");
        if (historyService != null) {
            historyService.attachEvent(instanceTag, new CurrentUrlLoadListener(this, true));
        }

        ILifecycle lifecycleService = (ILifecycle) XLServiceProvider.getDefault(this).getService("lifecycle");
        if (lifecycleService != null) {
            lifecycleService.attachEvent(instanceTag, new NightModeResultListener(this, true));
        }

        INotification notificationService = (INotification) XLServiceProvider.getDefault(this).getService("notification");
        if (notificationService != null) {
            TopNotificationListener topNotifyListener = new TopNotificationListener(this, true);
            BottomNotificationListener bottomNotifyListener = new BottomNotificationListener(this, true);
            VideoDialogListener videoListener = new VideoDialogListener(this, true);

            // Scene names are shared rather than keyed by instanceTag, so unregistering first
            // replaces listeners left by an earlier instance.
            notificationService.unregister("scene.app.browser.top.notify", new OpResult());
            notificationService.unregister("scene.app.browser.bottom.notify", new OpResult());
            notificationService.unregister("scene.app.browser.pan.adding", new OpResult());

            notificationService.register("scene.app.browser.top.notify", topNotifyListener);
            notificationService.register("scene.app.browser.bottom.notify", bottomNotifyListener);
            notificationService.register("scene.app.browser.pan.adding", videoListener);
        }

        IShortcut shortcutService = (IShortcut) XLServiceProvider.getDefault(this).getService("shortcut");
        if (shortcutService != null) {
            Bundle params = BundleUtils.bundleOf("scene", "float", "id", "XLBrowserActivity.Web.Float.Window");
            // Removes this browser's floating-window shortcut when the full screen opens.
            shortcutService.remove(params, new OpResult());
        }

        playEnterAnimation();
    }

    @Override
    public void onDestroy() {

        // Parks the session again, since finish may already have done so; saveRetainedSession
        // keeps the first intent across such repeats.
        saveRetainedSession();

        BrowserTabManager.getInstance().removePageListener(this);

        // if in session, ignore dispose the attached view.
        if (browserView == null || instanceTag.equals(browserView.getTag())) {
            actionBar.setListener(null);
            bottomBar.setListener(null);
        }

        // Detaching the tree from this root lets a later onCreate add it under its own root.
        rootLayout.removeAllViews();

        IDownload downloadService = (IDownload) XLServiceProvider.getDefault(this).getService(
                "download");
        if (downloadService != null) {
            downloadService.detachEvent(instanceTag, new OpResult());
        }

        IPan panService = (IPan) XLServiceProvider.getDefault(this).getService("pan");
        if (panService != null) {
            panService.detachEvent(instanceTag, new OpResult());
        }

        IHistory historyService = (IHistory) XLServiceProvider.getDefault(this).getService("history");
        if (historyService != null) {
            historyService.detachEvent(instanceTag, new OpResult());
        }

        IDevice deviceSniffService = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        if (deviceSniffService != null) {
            deviceSniffService.detachEvent(instanceTag, new OpResult());
        }

        ILifecycle lifecycleService = (ILifecycle) XLServiceProvider.getDefault(this).getService("lifecycle");
        if (lifecycleService != null) {
            lifecycleService.detachEvent(instanceTag, new OpResult());
        }

        INotification notificationService = (INotification) XLServiceProvider.getDefault(this).getService("notification");
        if (notificationService != null) {
            notificationService.unregister("scene.app.browser.top.notify", new OpResult());
            notificationService.unregister("scene.app.browser.bottom.notify", new OpResult());
            notificationService.unregister("scene.app.browser.pan.adding", new OpResult());
        }
        super.onDestroy();
    }

    public final void saveRetainedSession() {
        // Parks only with a populated root, a context and a visible web view. An existing session
        // is released, not disposed, so its views survive, and its intent is carried over to the
        // new session.
        if (rootLayout != null && rootLayout.getChildCount() > 0 && wrappedContext != null && BrowserTabManager.getInstance() != null && webView != null) {
            Intent thisIntent = null;
            if (retainedSession != null) {
                thisIntent = retainedSession.intent;
                retainedSession.release();
                retainedSession = null;
            }

            if (thisIntent == null) {
                thisIntent = getIntent();
            }

            retainedSession = new RetainedSession(wrappedContext, thisIntent, browserView, webView, getWebViews());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Adopts the intent and replays the enter animation; an intent without param.url stops
        // here, before super.onNewIntent runs.
        setIntent(intent);
        String thisUrl = intent.getStringExtra("param.url");
        playEnterAnimation();
        if (TextUtils.isEmpty(thisUrl)) {
            return;
        }
        super.onNewIntent(intent);
        // When onOpenNewPage declines, the URL loads in the current tab.
        if (!onOpenNewPage(webView, openMode, url, "", fromSource)) {
            XLWebView xwbMainPage = webView;
            if (xwbMainPage != null) {
                xwbMainPage.loadUrl(url);
                PerformanceTracker.reportLoadStart(this, url);
                onPageStarted(webView, url, null);
            }
        }
    }

    @Override
    public boolean onOpenNewPage(WebViewCore wv, int openMode, String url, String referer, String referrer) {
        /**   在后台打开*/
        boolean isInBackgroundWindow = (openMode & 8) != 0;
        /**   在新的窗口打开*/
        boolean openInNewWindow = (openMode & 4) != 0;
        /**  如果允许打开新的窗口，就,在新的窗口打开*/
        if (openInNewWindow && !BrowserTabManager.getInstance().isAtLimit()) {
            Page createdPage = createPageRecord(url);
            WebViewCore currentWebView_1 = getOrCreateWebView(createdPage);
            currentWebView_1.loadUrl(url);
            PerformanceTracker.reportLoadStart(this, url);
            onPageStarted(currentWebView_1, url, null);
            BrowserTabManager.getInstance().attachPage(createdPage);
            if (!isInBackgroundWindow) {
                BrowserTabManager.getInstance().pageStore.selectWindow(createdPage);
            }
            return true;
        }
        if (BrowserTabManager.getInstance().isAtLimit()) {
            /**   没有空间 去打开一个新的窗口*/
            Page activePage = BrowserTabManager.getInstance().findBackgroundPage();
            WebViewCore currentWebView_2 = getOrCreateWebView(activePage);
            currentWebView_2.loadUrl(url);
            PerformanceTracker.reportLoadStart(this, url);
            onPageStarted(currentWebView_2, url, null);
            if (!isInBackgroundWindow) {
                BrowserTabManager.getInstance().pageStore.selectWindow(activePage);
            }
            return true;
        }
        return false;
    }

    public final Page createPageRecord(String url) {
        /**   每个page都对应一个webview*/
        Page pageRecord = new Page();
        pageRecord.url = url;
        pageRecord.icon = ConfigUtils.getFilePath(this, pageRecord.pageId + "-icon.png");
        pageRecord.thumb = ConfigUtils.getFilePath(this, pageRecord.pageId + "-thumb.png");
        return pageRecord;
    }

    @Override
    public void onPause() {
        // Saves each tab's web view state into its Page as Base64 text of a parcelled Bundle, the
        // format decodeState reads. State 0 or an empty bundle leaves the old Page.data untouched,
        // since only non-empty data is written and synced.
        for (XLWebView webView : getWebViews()) {
            Page pageRecord = getPageRecord(webView);
            if (pageRecord == null) continue;
            String data;
            if (webView != null && webView.getState() != 0) {
                Bundle state = new Bundle();
                WebViewCore webViewCore = webView.webView;
                if (webViewCore != null) {
                    webViewCore.saveState2(state);
                }
                if (!state.isEmpty()) {
                    Parcel parcel = Parcel.obtain();
                    parcel.writeParcelable(state, 0);
                    byte[] bytes = parcel.marshall();
                    data = new String(Base64.encode(bytes, Base64.DEFAULT));
                    parcel.recycle();
                } else {
                    data = "";
                }
            } else {
                data = "";
            }
            if (!TextUtils.isEmpty(data)) {
                pageRecord.data = data;
                BrowserTabManager.getInstance().syncPage(pageRecord);
            }
        }
        /**   播放器 暂停*/
        VideoPlayerView.pauseIn(audioReader, false);
        super.onPause();
    }



    public final Page getPageRecord(XLWebView Webview) {
        // Returns the Page set as tag in getOrCreateWebView, or null for a null web view.
        if (Webview == null) return null;
        return (Page) Webview.getTag();
    }

    @Override
    public void onResume() {
        super.onResume();
        /**   存在 VideoPlayerPicInPicActivity 时直接返回 */
        if (XAppLifecycle.getInstance().hasActivity(VideoPlayerPicInPicActivity.class)) {
            return;
        }
        XAppLifecycle.getInstance().topActivity();
        SniffWebView sniffWebView = (SniffWebView) webView;

        if (sniffWebView == null) {
            AppLogger.INSTANCE.d("XLBrowserActivity", "checkSniffVideoResume support null");
        } else if (sniffWebView.getCurrentVideo() != null) {
            // Only when the visible tab has a current video are the player flags recomputed.
            runSniffTask(new VideoFlagCallbacks(this));
        }

        if (sniffButton != null) {
            sniffButton.refreshStatus();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Collects each web view's state, URL and visibility into a fresh intent kept in the
        // static pendingIntent; the bundle itself only carries that intent's hash as a marker,
        // plus the night bits onCreate compares.
        ArrayList<Bundle> states = new ArrayList<>();
        for (XLWebView webView : getWebViews()) {
            Bundle state = new Bundle();
            WebViewCore webViewCore = webView.webView;
            if (webViewCore != null) {
                webViewCore.saveState2(state);
            }
            state.putString("param.page.url", webView.getUrl());
            state.putBoolean("param.page.visible", webView.getVisibility() == View.VISIBLE);
            states.add(state);
        }
        Intent intent = createIntent(this, getClass(), 0, "", fromSource);
        intent.putParcelableArrayListExtra("param.browser.states", states);

        pendingIntent = intent;
        outState.putString(KEY_STARTED_INTENT, String.valueOf(intent.hashCode()));

        outState.putInt(KEY_LAST_UI_MODE, uiMode);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once per instance: adopt web views from an attached RetainedSession, create the
        // active page's view if none was adopted, pick a target for the intent's URL, then select
        // and load the main page.
        if (started) return;
        started = true;

        String forceUrl = url;
        XLWebView mainPage = null;

        List<Page> pages = BrowserTabManager.getInstance().getPages();
        Page currentPage = BrowserTabManager.getInstance().getActivePage();

        // restore cached sessions.
        if (retainedSession != null && retainedSession.isAttached()) {
            List<XLWebView> views = retainedSession.webViews;
            if (views == null) {
                views = Collections.emptyList();
            }

            for (XLWebView wv : views) {
                Page page = getPageRecord(wv);
                // Pages are matched by equals against the current tab list, so a view whose tab
                // was closed while parked is destroyed and skipped.
                if (pages.contains(page)) {
                    // State-3 views are rebuilt for the same Page; others are rebound to this
                    // activity and hidden until selection shows one.
                    if (wv.getState() == 3) {
                        ViewUtils.removeFromParent(wv);
                        wv = getOrCreateWebView(page);
                    } else {
                        wv.attachBrowser(this);
                        wv.setVisibility(View.GONE);

                        if (wv instanceof SniffWebView) {
                            SniffWebView swv = (SniffWebView) wv;
                            swv.setCallback((RuleListener) this);
                            swv.setCallback((VideoCallbacks.Listener) this);
                            swv.setCallback((Task2.TaskListener) this);
                            swv.setCallback((LinkProvider.LinkCallback) this);
                        }
                    }
                } else {
                    wv.destroy();
                    ViewUtils.removeFromParent(wv);
                    continue;
                }

                if (mainPage == null && currentPage != null && currentPage.equals(page)) {
                    mainPage = wv;
                }
            }

            // Release, not dispose: the adopted views now belong to this activity.
            retainedSession.release();
        }


        // No adopted view matched the active page, so one is built from its saved state or URL.
        if (mainPage == null && !pages.isEmpty()) {
            if (currentPage != null) {
                mainPage = getOrCreateWebView(currentPage);
                Bundle savedState = decodeState(currentPage);
                if (savedState != null && !savedState.isEmpty()) {
                    mainPage.restoreState2(savedState);
                } else {
                    mainPage.loadUrl(currentPage.url);
                }
            }
        }
        // add and navigate to urlAddressBar.
        if (!TextUtils.isEmpty(forceUrl)) {
            // A forced URL gets a new tab when there is no main page, or when openMode has the
            // new-window bit and the limit allows; at the limit a background page is reused;
            // otherwise it loads into the main page.
            if (mainPage == null ||
                    ((openMode & 4) != 0 && !BrowserTabManager.getInstance().isAtLimit())) {
                Page page = createPageRecord(forceUrl);
                BrowserTabManager.getInstance().attachPage(page);
                mainPage = getOrCreateWebView(page);
            } else if (BrowserTabManager.getInstance().isAtLimit()) {
                Page page = BrowserTabManager.getInstance().findBackgroundPage();
                mainPage = getOrCreateWebView(page);
            }
            PerformanceTracker.reportLoadStart(this, forceUrl);
        }

        if (mainPage != null) {
            // Selecting the main page's record makes it the active tab; the forced URL then loads
            // there.
            BrowserTabManager.getInstance().pageStore.selectWindow(getPageRecord(mainPage));
            if (!TextUtils.isEmpty(forceUrl)) {
                mainPage.loadUrl(forceUrl);
                onPageStarted(mainPage, forceUrl, null);
            }
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels 1 to 15 are the running-app levels of ComponentCallbacks2; every hidden web view
        // is destroyed and removed, and a later getOrCreateWebView for those pages builds a new
        // view from Page.data or the URL.
        if (level > 0 && level <= 15) {
            ViewGroup vg = getContentContainer();
            if (vg == null) return;
            // Collected first so the container is not changed while its children are being
            // indexed.
            List<XLWebView> destroyWebViews = new ArrayList<>();
            for (int i = 0, c = vg.getChildCount(); i < c; i++) {
                View child = vg.getChildAt(i);
                if (!(child instanceof XLWebView)) continue;
                if (child.getVisibility() != View.VISIBLE) {
                    destroyWebViews.add((XLWebView) child);
                }
            }

            for (XLWebView dye : destroyWebViews) {
                dye.destroy();
                vg.removeView(dye);
            }
        }
    }
}
