/*
 * Extends the app's web view with video sniffing, link collection, user-script injection and
 * ad-marking hooks. Page scripts report videos and links through the XLBrowser bridge and through
 * the native calls handled by the browser plugin. dispatchVideoAction keeps the per-page videos
 * map and forwards video events to a weakly held listener, while SniffHandler collects candidate
 * download links per page. Three ScriptLoader subclasses serve matching user scripts at document
 * start, end and idle, and each script is wrapped in a GM API template that is written to disk
 * once. Page updates and bridge resets clear the video state, and after a page finishes, a
 * one-second pause in requests triggers the page's idle hook.
 */
package com.wellenix.browser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import web.bridge.ResourceResponse;
import web.bridge.ResourceRequest;
import web.bridge.WebViewCore;
import web.bridge.ScriptLoadSpec;
import web.bridge.HitTestResult;
import web.bridge.BrowserMenuItem;
import web.bridge.ThreadUtils;
import web.bridge.LocalStoragePlugin;
import web.bridge.ResultCallback;

import com.android.billingclient.api.BundleUtils;
import com.android.billingclient.api.MiscHelpers;
import com.wellenix.browser.web.XLWebView;
import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.service.IDevice;
import com.wellenix.service.IHistory;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XOpCall;
import com.wellenix.uikit.utils.XLFileTypeResUtil;
import com.wellenix.web.base.ApiBridge;
import com.wellenix.web.base.XWebView;
import com.wellenix.web.widget.AssetResolver;

import app.browser.window.ConfigUtils;
import app.browser.window.ResourceUtils;
import app.userscript.ScriptInstall;
import userscript.UserScriptHost;
import app.userscript.UserScriptManager;
import app.player.VideoCallbacks;
import app.player.WebVideo;
import app.storage.UserScript;
import app.util.AppLogger;
import app.context.AppContext;
import app.task4.MainThreadTaskRunner;
import app.webbridge.WebConfig;
import app.webbridge.BridgeBase;
import app.browser.callbacks.WebViewListenerForwarder;
import app.browser.callbacks.ItemWriter;
import app.browser.callbacks.ItemWriterAndFlush;
import app.web.rewrite.AbstractWebResourceHandler;
import adfilter.AdBlockEngine;
import adfilter.RuleListener;
import link.api.LinkProvider;
import urlmatch.UrlPattern;
import com.wellenix.common.commonutil.FileUtils;
import helper.ValueWrapper;
import browser.host.WebViewHost;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the looper idle handler through queueIdle, receives video callbacks, hosts
 * user scripts and supplies sniffed links. Most of the state below belongs to the current page and
 * is reset by onPageUpdate and resetBridgeCaches.
 */
public class SniffWebView extends XLWebView implements MessageQueue.IdleHandler, VideoCallbacks, UserScriptHost, LinkProvider {
    public static final int INITIAL_STATE;
    /**
     * Reported videos keyed by videoId. dispatchVideoAction keeps at most one entry per URL, and
     * the map is emptied on every page update or bridge reset.
     */
    public final Map<String, WebVideo> videos = new ArrayMap<>();
    /**
     * Set when the first report with a video-file URL arrives after a reset, so the first-video
     * notification fires once per page. It fires again only if an id is later reused with a
     * different URL, which clears this flag.
     */
    public boolean videoFound;
    /**
     * The video passed with that first notification. getCurrentVideo falls back to it when no map
     * entry currently has a video-file URL.
     */
    public WebVideo lastVideo;
    /**
     * True from choosing the ad-mark menu item until handleAdMarkChoice runs. While it is set,
     * shouldBlockUrl blocks every request.
     */
    public boolean adMarkPending;
    /**
     * Listeners are held weakly so this view does not keep them alive. Each use checks both the
     * reference and its referent for null before calling.
     */
    public WeakReference<RuleListener> adBlockListener;
    /**
     * Each string is tested as a substring of the whole URL text in shouldBlockUrl, so a match in
     * the path or query also blocks.
     */
    public ArrayList<String> blockedHosts;
    /**
     * Set by onPageFinished and cleared by resetBridgeCaches. interceptRequest schedules the idle
     * hook only while this is set.
     */
    public boolean pageFinished;
    public WeakReference<UserScriptHost.TaskListener> menuListener;
    public WeakReference<LinkProvider.LinkCallback> sniffListener;
    public WeakReference<VideoCallbacks.Listener> videoListener;
    /**
     * User-script URL captured by loadUrl or shouldBlockUrl. It waits here until
     * handleInstallChoice installs it or drops it.
     */
    public String installScriptUrl;
    /**
     * Compiled on first use in shouldBlockUrl and reused afterwards. Unlike the similar pattern in
     * SniffHandler, it is case-sensitive.
     */
    public Pattern schemePattern;
    public SniffHandler scriptExtension;
    public final AdBlockEngine adBlocker;
    /**
     * Created once and reused, so removeCallbacks can cancel the copy posted earlier.
     */
    public Runnable idleRunnable;
    /**
     * Bridge handler for sendVideoInfo. It turns the page's play URL, site URL and title into a
     * WebVideo and dispatches it as action 1, which reaches onVideoSelected when the URL is a
     * video file. Missing parameters become empty strings.
     */
    @Deprecated
    public final ApiBridge.ApiHandler sendVideoInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            Object playUrlValue = params.get("videoPlayUrl");
            String playUrl;
            if (playUrlValue == null) {
                playUrl = "";
            } else {
                playUrl = playUrlValue.toString();
            }

            Object sniffType = params.get("sniffType");
            if (sniffType != null) {
                sniffType.toString();
            }

            Object siteUrlValue = params.get("siteUrl");
            String siteUrl;
            if (siteUrlValue == null) {
                siteUrl = "";
            } else {
                siteUrl = siteUrlValue.toString();
            }

            Object titleValue = params.get("videoTitle");
            String title;
            if (titleValue == null) {
                title = "";
            } else {
                title = titleValue.toString();
            }

            WebVideo video;
            // Both branches reply with ret 0, so only the success flag and the message tell the
            // page whether the video was accepted.
            if (TextUtils.isEmpty(playUrl)) {
                response.parseData("");
                response.putValue("ret", 0);
                response.putValue("success", false);
                response.putValue("msg", "\u64ad\u653e\u94fe\u63a5\u4e3a\u7a7a");
            } else {
                video = new WebVideo();
                video.page = siteUrl;
                video.url = playUrl;
                video.title = title;
                // No id is taken from the parameters, so dispatchVideoAction stores this video
                // under whatever videoId the new object already holds.
                dispatchVideoAction(SniffWebView.this, 1, 1, video);
                response.parseData("");
                response.putValue("ret", 0);
                response.putValue("success", true);
                response.putValue("msg", "");
            }

        }
    };
    /**
     * Bridge handler for interceptVideoPlay. It works like sendVideoInfo, but the page is the
     * current URL and the video is dispatched as action 5, which reaches onVideoChanged for
     * video-file URLs.
     */
    @Deprecated
    public final ApiBridge.ApiHandler interceptVideoPlayHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            String playUrl = (String) params.get("videoPlayUrl");
            String title = (String) params.get("videoTitle");
            String sniffType = (String) params.get("sniffType");
            if (TextUtils.isEmpty(playUrl)) {
                response.parseData("");
                response.putValue("ret", 0);
                response.putValue("success", false);
                response.putValue("msg", "播放链接为空");
            } else {
                WebVideo video = new WebVideo();
                video.url = playUrl;
                video.title = title;
                video.page = SniffWebView.this.getUrl();
                SniffWebView.dispatchVideoAction(SniffWebView.this, 1, 5, video);
                response.parseData("");
                response.putValue("ret", 0);
                response.putValue("success", true);
                response.putValue("msg", "");
            }

        }
    };
    /**
     * Bridge handler for xlGetUserScriptInfo. It looks the script up by id and replies with its
     * title, description and status, or with ret -1 and a not-found message.
     */
    public final ApiBridge.ApiHandler userScriptInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            UserScriptManager manager = ConfigUtils.getUserScriptManager(SniffWebView.this.getContext());
            Object idValue = params.get("id");
            String id;
            if (idValue == null) {
                id = "";
            } else {
                id = idValue.toString();
            }

            UserScript script = manager.queryScript(id, 0);
            if (script != null) {
                // One script hash is reported with status 1 whenever the device config flag
                // video_fluent_enable is off. The flag defaults to false, so without that config
                // the status is 1.
                if ("plugin-05".equals(script.hash) && !WebConfig.readConfig((IDevice) SniffWebView.this.getService("device"), "webs", "video_fluent_enable", false)) {
                    script.status = 1;
                }

                // The common ret and msg fields are written first; the script fields are added
                // afterwards, and dispatch() sends the reply.
                ItemWriter.writeItems(response, "", 0, "ret", "msg", "");
                response.putValue("name", script.getTitle());
                response.putValue("desc", script.description);
                response.putValue("status", script.status);
                response.dispatch();
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(response, "", -1, "ret", "msg", "Not Found!!!");
            }

        }
    };

    /**
     * Wires the plugins in this order: the ad blocker joins the listener list, SniffHandler is
     * added and given its link callback, then the start, end and idle script loaders follow.
     */
    public SniffWebView(Context context) {
        super(context, (AttributeSet) null);
        this.blockedHosts = new ArrayList<>();
        this.adBlocker = new AdBlockEngine();
        // ConfigUtils is initialised before any later call asks it for the user-script manager.
        ConfigUtils.init(context);
        this.setUserAgent(this.getDefaultUserAgent());
        this.setSupportZoom(true);
        this.setSupportMenu(true);
        this.setMediaPlaybackRequiresUserGesture(true);
        this.listeners.add(this.adBlocker);
        SniffHandler handler = new SniffHandler(context);
        this.scriptExtension = handler;
        this.addPlugin(handler);
        // Links found by SniffHandler are forwarded through this callback. SniffHandler checks it
        // for null, so it drops notifications until this is set.
        this.scriptExtension.sniffCallback = new WebViewListenerForwarder(this);
        this.addPlugin(new SniffWebView.StartScriptLoader(context));
        this.addPlugin(new SniffWebView.EndScriptLoader(context));
        this.addPlugin(new SniffWebView.IdleScriptLoader(context));
        // shouldBlockUrl blocks any URL containing this text.
        this.blockedHosts.add("ads.trafficjunky.net");
    }

    /**
     * Records a reported video and notifies the video listener; source is not read. Entries are
     * matched by URL first. The report counts as known if the new id is empty, if the old entry's
     * id is empty (the old entry then adopts the new id), or if the ids are equal. A different id
     * removes the old entry so the new one can be stored. Only unknown videos are stored, logged
     * and passed to SniffHandler.
     */
    public static void dispatchVideoAction(SniffWebView view, int source, int action, WebVideo video) {
        Objects.toString(video);
        view.getUrl();
        boolean known = false;

        // Look for an already reported video with the same url; a mismatching id drops the stale entry.
        Iterator<WebVideo> iterator = view.videos.values().iterator();
        // Example: a stored {id "", url U} and a new {id "a", url U} give the stored entry the id
        // "a" and add no entry. A stored {id "b", url U} and a new {id "a", url U} remove "b" and
        // then store "a".
        while (iterator.hasNext()) {
            WebVideo existing = iterator.next();
            if (!existing.url.equals(video.url)) {
                continue;
            }

            if (TextUtils.isEmpty(video.videoId)) {
                known = true;
                break;
            }

            if (TextUtils.isEmpty(existing.videoId)) {
                existing.videoId = video.videoId;
                known = true;
                break;
            }

            if (video.videoId.equals(existing.videoId)) {
                known = true;
                break;
            }

            // Breaking right after the removal means the iterator is never advanced once the map
            // has changed.
            view.videos.remove(existing.videoId);
            break;
        }

        if (!known) {
            // An id reused with a different URL clears videoFound, so the first-video notification
            // below can fire again for the new URL.
            if (view.videos.containsKey(video.videoId)) {
                WebVideo existing = view.videos.get(video.videoId);
                if (existing != null && !existing.url.equals(video.url)) {
                    view.videoFound = false;
                }
            }

            // put replaces any entry under the same id, so each id keeps only its latest report.
            view.videos.put(video.videoId, video);

            String message = new StringBuilder("videoAction id:").append(video.videoId).append("   url:  ").append(video.url).toString();
            AppLogger.target.d("XLBrowserSniff", message);
            SniffHandler handler = view.scriptExtension;
            if (handler != null) {
                // Adds the URL to SniffHandler's link set and to its per-page cache. The returned
                // "newly added" flag is not used here.
                handler.isSniffableUrl(video.url, view.getUrl());
            }
        }

        // Only URLs whose path ends in a known video extension reach the listener. Other reports
        // are kept in the map only.
        if (!isVideoUrl(video.url)) {
            video.toString();
        } else {
            WeakReference<VideoCallbacks.Listener> reference;
            // First video-file report since the reset. The listener's onVideoRemoved receives it,
            // and it becomes lastVideo, which is assigned only when a listener is alive.
            if (!view.videoFound) {
                view.videoFound = true;
                video.toString();
                reference = view.videoListener;
                if (reference != null && reference.get() != null) {
                    view.videoListener.get().onVideoRemoved(video);
                    view.lastVideo = video;
                }
            }

            // The action number picks the listener callback: 1 selected, 2 updated, 3 added, 4
            // loaded, 5 changed. Any other value, such as 0, calls none of them.
            if (action == 1) {
                reference = view.videoListener;
                if (reference != null && reference.get() != null) {
                    view.videoListener.get().onVideoSelected(video);
                }
            } else if (action == 2) {
                reference = view.videoListener;
                if (reference != null && reference.get() != null) {
                    view.videoListener.get().onVideoUpdated(video);
                }
            } else if (action == 3) {
                reference = view.videoListener;
                if (reference != null && reference.get() != null) {
                    view.videoListener.get().onVideoAdded(video);
                }
            } else if (action == 4) {
                reference = view.videoListener;
                if (reference != null && reference.get() != null) {
                    view.videoListener.get().onVideoLoaded(video);
                }
            } else if (action == 5) {
                reference = view.videoListener;
                if (reference != null && reference.get() != null) {
                    view.videoListener.get().onVideoChanged(video);
                }
            }

        }
    }

    /**
     * Reads the webAutoMiniSize device config, which defaults to true. A null core or a missing
     * device service gives false.
     */
    public static boolean isAutoMiniSizeEnabled(WebViewCore core) {
        if (core != null) {
            IDevice device = (IDevice) ((XWebView) core).getService("device");
            if (device != null && device.getConfig("config.scope.default", "webAutoMiniSize", Boolean.TRUE).booleanValue()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Treats an empty title, or one of a fixed set of error-page titles, as a failed load.
     * onPageFinished uses this to keep such pages out of history.
     */
    public static boolean isNetworkErrorTitle(String title) {
        return TextUtils.isEmpty(title) || TextUtils.equals("无网络链接", title) || TextUtils.equals("网络无法访问", title) || TextUtils.equals("网页无法打开", title) || TextUtils.equals("No network connection", title) || TextUtils.equals("Webpage not available", title);
    }

    public static boolean isVideoUrl(String url) {
        boolean result = false;
        if (url != null && !url.startsWith("blob:")) {
            String path = Uri.parse(url).getPath();
            if (path == null) {
                return false;
            }

            path = path.toLowerCase();
            if (path.endsWith(".m3u8") || path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".flv")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The core type comes from the device's webCoreType config, which defaults to WebConfig's
     * choice. The passed value is used only when no device service is found.
     */
    @Override
    public WebViewCore createWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int coreType) {
        XLServiceProvider provider = XLServiceProvider.getDefault(context);
        IDevice device = (IDevice) provider.getService("device");
        if (device != null) {
            coreType = device.getConfig("config.scope.default", "webCoreType", Integer.valueOf(WebConfig.getWebCoreType(device))).intValue();
        }

        return super.createWebView(context, attrs, defStyleAttr, coreType);
    }

    /**
     * Handles only the menu.bar.top.gm item, which reports onFinished to the user-script listener.
     */
    @Override
    public void onMessageChanged(BrowserMenuItem item) {
        if (item.id.equals("menu.bar.top.gm") && this.menuListener != null && this.menuListener.get() != null) {
            this.menuListener.get().onFinished(this);
        }

    }

    /**
     * Exposes a BrowserBridge to page script under the name XLBrowser, then allows the listed
     * function names on the XL bridge. Handlers are registered here for only three of those names;
     * the rest are allowed without a handler registered in this method.
     */
    @Override
    public void attachBrowser(WebViewHost host) {
        super.attachBrowser(host);
        this.addJavascriptInterface(new BrowserBridge(this, host), "XLBrowser");
        this.getXLBridge().allowFunction("sendVideoInfo");
        this.getXLBridge().allowFunction("interceptVideoPlay");
        this.getXLBridge().allowFunction("xlGetUserScriptInfo");
        this.getXLBridge().allowFunction("xlCanIUse");
        this.getXLBridge().allowFunction("xlGetConfig");
        this.getXLBridge().allowFunction("xlSetConfig");
        this.getXLBridge().allowFunction("xlShowToast");
        this.getXLBridge().allowFunction("xlGetAppMetaData");
        this.getXLBridge().allowFunction("xlReportStatistics");
        this.getXLBridge().allowFunction("xlRegisterEvent");
        this.getXLBridge().allowFunction("xlUnRegisterEvent");
        this.getXLBridge().registerHandler("sendVideoInfo", this.sendVideoInfoHandler);
        this.getXLBridge().registerHandler("interceptVideoPlay", this.interceptVideoPlayHandler);
        this.getXLBridge().registerHandler("xlGetUserScriptInfo", this.userScriptInfoHandler);
    }

    /**
     * A page update drops all reported videos and re-arms the first-video notification.
     */
    @Override
    public void onPageUpdate(String url, boolean isReload) {
        this.videos.clear();
        this.videoFound = false;
    }

    /**
     * Adds the page to history under the category visited. It is skipped when the title is empty
     * or an error title, when the URL is empty or about:blank, or in ghost mode. pageFinished is
     * set first in every case.
     */
    @Override
    public void onPageFinished(String url) {
        this.pageFinished = true;
        if (!TextUtils.isEmpty(this.getTitle()) && !TextUtils.isEmpty(this.getUrl()) && !isNetworkErrorTitle(this.getTitle())) {
            String pageUrl = this.getUrl();
            if (!pageUrl.equals("about:blank")) {
                String title = this.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = pageUrl;
                }

                if (!ConfigUtils.isGhostMode(this.getContext())) {
                    IHistory history = (IHistory) this.getService("history");
                    if (history != null) {
                        Bundle bundle = BundleUtils.bundleOf("category", "visited", "url", pageUrl);
                        bundle.putString("title", title);
                        history.add(bundle, new OpResult());
                    }
                }
            }
        }

        this.getTitle();
    }

    /**
     * Also clears pageFinished, so requests stop scheduling the idle hook until the next
     * onPageFinished.
     */
    @Override
    public void resetBridgeCaches(String url, Bitmap favicon) {
        super.resetBridgeCaches(url, favicon);
        this.pageFinished = false;
        this.videos.clear();
        this.videoFound = false;
    }

    /**
     * Once the page has finished, every request re-posts the idle runnable one second ahead and
     * cancels the previous post. The idle hook is therefore queued only after requests pause for a
     * full second. Example: requests at 0 ms and 600 ms leave a single post, due at 1600 ms.
     */
    @Override
    public ResourceResponse interceptRequest(ResourceRequest request, boolean isMainFrame) {
        String url = request.uri.toString();
        if (this.pageFinished && this.getView() != null) {
            if (this.idleRunnable == null) {
                this.idleRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The looper calls queueIdle when it next has nothing to do. queueIdle
                        // returns false, so the handler is removed after one run.
                        Looper.myQueue().addIdleHandler(SniffWebView.this);
                    }
                };
            }

            this.getView().removeCallbacks(this.idleRunnable);
            this.getView().postDelayed(this.idleRunnable, 1000L);
        }

        if (!isMainFrame && !TextUtils.isEmpty(url) && isVideoUrl(url)) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 0L);
        }

        return super.interceptRequest(request, isMainFrame);
    }

    /**
     * Decides in this order. Block everything while an ad mark is pending. Block user-script URLs
     * while a script listener is alive; the URL is captured for install and the listener gets
     * progress 1. Block URLs that start with none of the listed schemes. Block URLs containing a
     * blocked host string. Otherwise the parent decides. Example: "about:blank" matches no listed
     * scheme and is blocked.
     */
    @Override
    public boolean shouldBlockUrl(ResourceRequest request) {
        String url = request.uri.toString();
        if (this.adMarkPending) {
            return true;
        } else if (this.menuListener != null && this.menuListener.get() != null && ConfigUtils.getUserScriptManager(this.getContext()).isUserScriptUrl(url)) {
            this.installScriptUrl = url;
            this.menuListener.get().onProgress(this, 1);
            return true;
        } else {
            if (this.schemePattern == null) {
                this.schemePattern = Pattern.compile("^(http|https|ftp|ed2k|magnet|exampleapp|xllive|tdlive|taylor|kk|xl|shouleirenew|jianpian):");
            }

            if (this.schemePattern.matcher(url).find()) {
                Iterator<String> iterator = this.blockedHosts.iterator();

                boolean blocked;
                while (true) {
                    if (!iterator.hasNext()) {
                        blocked = false;
                        break;
                    }

                    if (url.contains(iterator.next())) {
                        blocked = true;
                        break;
                    }
                }

                if (!blocked) {
                    return super.shouldBlockUrl(request);
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Prefers a map entry with a video-file URL and falls back to lastVideo, which may be null.
     */
    public WebVideo getCurrentVideo() {
        WebVideo video = this.findPlayableVideo();
        return video != null ? video : this.lastVideo;
    }

    /**
     * Ends ad-marking mode and tells the page the outcome: 2 confirms with true, 1 confirms with
     * false, and anything else cancels. The ad-block listener then gets onError(0), the
     * counterpart of the onError(1) sent when marking starts.
     */
    public void handleAdMarkChoice(int choice) {
        this.adMarkPending = false;
        if (choice != 1 && choice != 2) {
            this.loadUrl("javascript:doAdMarkCancel()");
        } else {
            boolean confirmed;
            if (choice == 2) {
                confirmed = true;
            } else {
                confirmed = false;
            }

            if (confirmed) {
                this.loadUrl("javascript:doAdMarkConfirm(true)");
            } else {
                this.loadUrl("javascript:doAdMarkConfirm(false)");
            }
        }

        WeakReference<RuleListener> reference = this.adBlockListener;
        if (reference != null && reference.get() != null) {
            this.adBlockListener.get().onError(0);
        }

    }

    /**
     * The captured script URL is consumed even when the choice is not 1, so a later call finds
     * null and installs nothing. The listener then gets progress 0, closing what progress 1
     * opened.
     */
    public void handleInstallChoice(int choice) {
        String scriptUrl = this.installScriptUrl;
        this.installScriptUrl = null;
        if (choice == 1 && scriptUrl != null) {
            ConfigUtils.getUserScriptManager(this.getContext()).installScript(scriptUrl, this.getUrl(), null, 0, null);
        }

        if (this.menuListener != null && this.menuListener.get() != null) {
            this.menuListener.get().onProgress(this, 0);
        }

    }

    /**
     * When scripting is enabled, collects the scripts matching url in start, end, idle order;
     * otherwise the list is empty. runNext(null) starts the first step, and its runNext(scripts)
     * passes the list to the queued step, which hands it to callback.
     */
    public void fetchScriptsForUrl(final String url, final ResultCallback<List<ScriptInstall>> callback) {
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner task, Object input) {
                ArrayList scripts = new ArrayList<>();
                if (WebConfig.isScriptEnabled((IDevice) SniffWebView.this.getService("device"))) {
                    scripts.addAll(ConfigUtils.getUserScriptManager(SniffWebView.this.getContext()).getMatchingScripts(url, "document-start"));
                    scripts.addAll(ConfigUtils.getUserScriptManager(SniffWebView.this.getContext()).getMatchingScripts(url, "document-end"));
                    scripts.addAll(ConfigUtils.getUserScriptManager(SniffWebView.this.getContext()).getMatchingScripts(url, "document-idle"));
                }

                task.runNext(scripts);
            }
        });
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner task, Object result) {
                List scripts = (List) result;
                callback.onReceiveValue(scripts);
            }
        });
        runner.runNext(null);
    }

    /**
     * Returns the first entry, in the map's iteration order, whose URL passes isVideoUrl, or null
     * if there is none. ArrayMap orders entries by key hash, so this is not necessarily the
     * earliest report.
     */
    public final WebVideo findPlayableVideo() {
        Iterator<WebVideo> iterator = this.videos.values().iterator();

        WebVideo video;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            video = iterator.next();
        } while (!isVideoUrl(video.url));

        return video;
    }

    /**
     * Handles the ad-mark, user-agent and open-link items; any other id goes to the parent. A
     * user-agent change reloads the page so the new agent is used.
     */
    @Override
    public void onItemClick(XPopupMenu.MenuItem2 item) {
        if (item.id.equals("menu:adMark")) {
            // Because the flag is set before the script call, requests fired while marking are
            // already blocked by shouldBlockUrl.
            this.adMarkPending = true;
            this.loadUrl("javascript:doAdMark()");
            if (this.adBlockListener != null && this.adBlockListener.get() != null) {
                this.adBlockListener.get().onError(1);
            }
        } else if (item.id.equals("menu:macUa")) {
            this.setUserAgent(getMacUserAgent());
            this.reload();
        } else if (item.id.equals("menu:winUa")) {
            this.setUserAgent(getWinUserAgent());
            this.reload();
        } else if (item.id.equals("menu:phoneUa")) {
            this.setUserAgent(this.getDefaultUserAgent());
            this.reload();
        } else if (!item.id.equals("menu:newPage") && !item.id.equals("menu:newPageBack")) {
            super.onItemClick(item);
        } else {
            // An open-link item needs a hit test result carrying the URL in mExtra; without one,
            // nothing happens.
            if (!(item.data instanceof HitTestResult)) {
                return;
            }

            if (this.getBrowser() != null) {
                int flags;
                if (item.id.equals("menu:newPageBack")) {
                    // Flag 4 is always set and 8 is added for the background variant, so newPage
                    // sends 4 and newPageBack sends 12. gm.openInTab builds its flags the same
                    // way.
                    flags = 8;
                } else {
                    flags = 0;
                }

                String url = ((HitTestResult) item.data).mExtra;
                this.getBrowser().onOpenNewPage(this, flags | 4, url, "", "menu");
            }
        }
    }

    /**
     * On each ACTION_DOWN (value 0), the page's doHitTest receives the touch position and the view
     * size in view pixels. The event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == 0) {
            this.loadUrl("javascript:doHitTest(" + event.getX() + "," + event.getY() + "," + this.getWidth() + "," + this.getHeight() + ")");
        }

        return super.dispatchTouchEvent(event);
    }

    public String getInstallUserScript() {
        return this.installScriptUrl;
    }

    /**
     * Returns a snapshot copied under the set's lock, so callers can iterate while SniffHandler
     * keeps adding links. Returns an empty list when there is no handler.
     */
    @Override
    public Collection<String> getLinks() {
        SniffHandler handler = this.scriptExtension;
        Collection<String> links;
        if (handler == null) {
            links = Collections.emptyList();
        } else {
            synchronized (handler.sniffedUrls) {
                links = new ArrayList<>(handler.sniffedUrls);
            }
        }
        return links;
    }

    public static String getIOSUserAgent() {
        return "Mozilla/5.0 (iPhone; CPU iPhone OS 14_6 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/14.0.3 Mobile/15E148 Safari/604.1";
    }

    public static String getMacUserAgent() {
        return "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.74 Safari/537.36";
    }

    public static String getWinUserAgent() {
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.74 Safari/537.36";
    }

    public AdBlockEngine getXAdBlockPlus2() {
        return this.adBlocker;
    }

    /**
     * While a script listener is alive, every load, including javascript: URLs, is checked against
     * the user-script manager. A match is recorded and reported but is still loaded.
     */
    @Override
    public void loadUrl(String url) {
        if (this.menuListener != null && this.menuListener.get() != null && ConfigUtils.getUserScriptManager(this.getContext()).isUserScriptUrl(url)) {
            this.installScriptUrl = url;
            this.menuListener.get().onProgress(this, 1);
        }

        super.loadUrl(url);
    }

    /**
     * Runs once. The injected script polls every 100 ms until window.doIdleHandle exists and then
     * calls it. Returning false removes this idle handler.
     */
    @Override
    public boolean queueIdle() {
        this.loadUrl("javascript:(function(){var invoke = function() {if (window.doIdleHandle != null) {window.doIdleHandle();} else {setTimeout(invoke, 100);}};invoke();})()");
        return false;
    }

    /**
     * Overloads pick the listener by its type. Each call replaces the earlier weak reference of
     * that kind.
     */
    public void setCallback(UserScriptHost.TaskListener listener) {
        this.menuListener = new WeakReference<>(listener);
    }

    public void setCallback(RuleListener listener) {
        this.adBlockListener = new WeakReference<>(listener);
    }

    public void setCallback(LinkProvider.LinkCallback listener) {
        this.sniffListener = new WeakReference<>(listener);
    }

    public void setCallback(VideoCallbacks.Listener listener) {
        this.videoListener = new WeakReference<>(listener);
    }

    @Override
    public void onPageEvent(String url) {
    }

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Answers only kind 0, the document-idle pass, and returns null for the other kinds, which the
     * other loaders serve.
     */
    public static class IdleScriptLoader extends ScriptLoader {
        public IdleScriptLoader(Context context) {
            super(context);
        }

        @Override
        public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore core, String url, int kind) {
            if (kind == 0) {
                return super.getScriptsForPlugin(core, url, kind);
            }
            return null;
        }

        @Override
        public String getPluginName() {
            return "gm_idle_user_script";
        }
    }

    /**
     * Answers only kind 1, the document-end pass.
     */
    public static class EndScriptLoader extends ScriptLoader {
        public EndScriptLoader(Context context) {
            super(context);
        }

        @Override
        public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore core, String url, int kind) {
            if (kind == 1) {
                return super.getScriptsForPlugin(core, url, kind);
            }
            return null;
        }

        @Override
        public String getPluginName() {
            return "gm_end_user_script";
        }
    }

    /**
     * Answers only kind 2, the document-start pass.
     */
    public static class StartScriptLoader extends ScriptLoader {
        public StartScriptLoader(Context context) {
            super(context);
        }

        @Override
        public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore core, String url, int kind) {
            if (kind == 2) {
                return super.getScriptsForPlugin(core, url, kind);
            }
            return null;
        }

        @Override
        public String getPluginName() {
            return "gm_start_user_script";
        }
    }

    /**
     * Serves user scripts in two calls. getScriptsForPlugin lists the matching scripts as hash.js
     * names and remembers them in scriptByName; openAsset then opens the wrapped file for a
     * remembered name. Names that were never remembered are read from js.zip. The map only grows,
     * so a name listed for an earlier page still resolves.
     */
    public abstract static class ScriptLoader extends LocalStoragePlugin {
        public final Map<String, ScriptInstall> scriptByName = new ArrayMap<>();

        public ScriptLoader(Context context) {
            super(context, "js.zip");
        }

        @Override
        public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore core, String url, int kind) {
            if (WebConfig.isScriptEnabled((IDevice) core.getService("device"))) {
                String runAt;
                // Kind 1 maps to document-end, kind 2 to document-start, and any other value to
                // document-idle.
                if (kind == 1) {
                    runAt = "document-end";
                } else if (kind == 2) {
                    runAt = "document-start";
                } else {
                    runAt = "document-idle";
                }

                ArrayList<ScriptLoadSpec> specs = new ArrayList<>();

                for (Object entry : ConfigUtils.getUserScriptManager(core.getView().getContext()).getMatchingScripts(url, runAt)) {
                    ScriptInstall install = (ScriptInstall) entry;
                    // Scripts with equal hashes share one name, so the later install replaces the
                    // earlier one in scriptByName.
                    String name = install.script.hash + ".js";
                    this.scriptByName.put(name, install);
                    specs.add(new ScriptLoadSpec(1, name));
                }

                return specs;
            }
            return null;
        }

        /**
         * Returns the normalized script file, building it first if it is absent. When the build
         * fails, any partial file is deleted and the name falls through to openStream.
         */
        @Override
        public InputStream openAsset(WebViewCore core, String pageUrl, String name) {
            ScriptInstall install = this.scriptByName.get(name);
            if (install != null) {
                UserScriptManager manager = ConfigUtils.getUserScriptManager(core.getView().getContext());
                File file = null;
                resolve:
                {
                    File normalized;
                    // Locking on the manager keeps two loaders from writing the same normalized
                    // file at once.
                    synchronized (manager) {
                        // The file name holds the script's hash and name. Once the file exists it
                        // is served as is, without being compared with the source script.
                        normalized = new File(install.scriptDir, install.script.hash + "." + install.getName() + ".11.normalized.user.js");
                        if (!normalized.exists()) {
                            AssetResolver assets = manager.panel;
                            if (assets == null) {
                                break resolve;
                            }

                            // The template is used as a format string with six arguments: the
                            // script namespace or empty, the install namespace, the name, the
                            // hash, the name again, and the metadata.
                            String template = FileUtils.readText(assets.openStream("js/gm_api_template.js"), "");
                            if (TextUtils.isEmpty(template)) {
                                break resolve;
                            }

                            // Wrap the user script with the GM api template and its required libraries.
                            boolean written = false;
                            FileInputStream input = null;
                            FileOutputStream output = null;
                            try {
                                String metaData = install.script.metaData;
                                if (metaData == null) {
                                    metaData = "";
                                }

                                // Without stored metadata, the script file is parsed, first with
                                // the last flag false and then with it true. If no metadata
                                // results, the script is not wrapped.
                                if (TextUtils.isEmpty(metaData)) {
                                    try {
                                        metaData = manager.parseScript(null, new FileInputStream(install.scriptFile), true, false);
                                        if (metaData == null) {
                                            metaData = manager.parseScript(null, new FileInputStream(install.scriptFile), true, true);
                                        }
                                    } catch (Exception e) {
                                    }

                                    if (TextUtils.isEmpty(metaData)) {
                                        break resolve;
                                    }
                                }

                                input = new FileInputStream(install.scriptFile);
                                output = new FileOutputStream(normalized);

                                // Output layout: an opening try, the formatted template, each
                                // required library followed by a blank line, the rewritten script,
                                // and a catch that logs the install namespace. Text is encoded
                                // with the platform default charset.
                                output.write("(function() { try {\r\n".getBytes());
                                String namespace = install.script.namespace;
                                output.write(String.format(template, namespace == null ? "" : namespace, install.getNamespace(), install.getName(), install.script.hash, install.getName(), metaData).getBytes());

                                // A library that cannot be copied aborts the whole build through
                                // the exception, which leaves written false.
                                for (String require : install.requires) {
                                    InputStream requireInput = new FileInputStream(install.libFile(require));
                                    byte[] buffer = new byte[4096];

                                    boolean copied;
                                    try {
                                        int read;
                                        while ((read = requireInput.read(buffer)) != -1) {
                                            output.write(buffer, 0, read);
                                        }
                                        copied = true;
                                    } catch (Exception e) {
                                        copied = false;
                                    } finally {
                                        try {
                                            requireInput.close();
                                        } catch (Exception closeError) {
                                        }
                                    }

                                    if (!copied) {
                                        throw new Exception("writeContent error");
                                    }

                                    output.write("\r\n\r\n".getBytes());
                                }

                                // Rewrites window.GM_x and window.GM.x to the bare GM_x form for
                                // the listed names only. Example: "window.GM.getValue('k')"
                                // becomes "GM_getValue('k')".
                                Pattern pattern = Pattern.compile("(window\\.GM[_.])(addStyle|addElement|deleteValue|listValues|addValueChangeListener|removeValueChangeListener|setValue|getValue|log|getResourceText|getResourceURL|registerMenuCommand|unregisterMenuCommand|openInTab|xmlhttpRequest|download|getTab|saveTab|getTabs|notification|setClipboard)");
                                BufferedReader reader = new BufferedReader(new InputStreamReader(input));

                                String line;
                                do {
                                    // Lines are rewritten one at a time and rejoined with CRLF,
                                    // whatever line endings the source used.
                                    line = reader.readLine();
                                    if (line != null) {
                                        output.write(pattern.matcher(line).replaceAll("GM_$2").getBytes());
                                        output.write("\r\n".getBytes());
                                    }
                                } while (line != null);

                                output.write("} catch(e) {if (e.message && e.stack) { console.error('ERROR: Execution of script ".getBytes());
                                output.write(install.getNamespace().getBytes());
                                output.write(" failed! ' + e.message); console.log(e.stack); } else { console.error(e);}} })();\r\n".getBytes());
                                written = true;
                            } catch (Exception e) {
                            }

                            if (input != null) {
                                try {
                                    input.close();
                                } catch (Exception e) {
                                }
                            }

                            if (output != null) {
                                try {
                                    output.close();
                                } catch (Exception e) {
                                }
                            }

                            // A failed build deletes the partly written file, so the exists()
                            // check above does not serve it next time.
                            if (!written) {
                                normalized.delete();
                                break resolve;
                            }
                        }
                    }
                    file = normalized;
                }

                if (file != null) {
                    try {
                        return new FileInputStream(file);
                    } catch (Exception e) {
                    }
                }
            }

            return this.openStream(name);
        }
    }

    /**
     * Plugin named browser. It injects the sniffing scripts at document start, answers the
     * scripts' native calls through initHandlers, and collects candidate download links both in
     * sniffedUrls and in a per-page cache.
     */
    public static class SniffHandler extends LocalStoragePlugin {
        public static final int INITIAL_STATE;
        /**
         * Case-insensitive. gm.openInTab opens only URLs that start with one of these schemes.
         */
        private static final Pattern TAB_URL_PATTERN = Pattern.compile("^(http|https|ftp|ed2k|magnet|exampleapp|xllive|tdlive|taylor|kk|xl|shouleirenew|jianpian):", Pattern.CASE_INSENSITIVE);
        public LinkProvider.LinkCallback sniffCallback;
        /**
         * Receives a JSON array of URLs from page script and passes it, with the page URL, to
         * sniffCallback. Malformed JSON is printed and ignored. The reply is always null.
         */
        public final AbstractWebResourceHandler.RequestHandler addUrlsHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                String message = pageUrl + "addURLs:" + pageUrl;
                AppLogger.target.d("XLBrowserSniff", message);
                if (args == null) {
                    return null;
                } else {
                    try {
                        JSONArray urls = new JSONArray(args);
                        LinkProvider.LinkCallback callback = SniffHandler.this.sniffCallback;
                        if (callback != null) {
                            callback.onLinks(pageUrl, urls);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
        };
        /**
         * Tab ids are "browser:" followed by the core's hash code, so an id stays the same only
         * for as long as that core object lives.
         */
        public final AbstractWebResourceHandler.RequestHandler getTabHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                return new StringBuilder("browser:").append(core.hashCode()).toString();
            }
        };
        /**
         * Returns a one-element array holding this core's tab id. The fixed default is returned
         * only if building the JSON fails.
         */
        public final AbstractWebResourceHandler.RequestHandler getTabsHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                String tabs = "[{\"tabId\":\"default\"}]";

                try {
                    JSONObject tab = new JSONObject();
                    tab.put("tabId", "browser:" + core.hashCode());
                    JSONArray array = new JSONArray();
                    array.put(tab);
                    tabs = array.toString();
                } catch (Exception e) {
                }

                return tabs;
            }
        };
        /**
         * Replies with the app's version code as text: the long code on API 28 and above, the int
         * field below that. On failure the reply is "0".
         */
        public final AbstractWebResourceHandler.RequestHandler getVersionCodeHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                StringBuilder builder = new StringBuilder();
                Context context = AppContext.context;
                long versionCode = 0L;

                try {
                    PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (Build.VERSION.SDK_INT >= 28) {
                        versionCode = info.getLongVersionCode();
                    } else {
                        versionCode = info.versionCode;
                    }
                } catch (Exception e) {
                    AppLogger.logError("a", e.getMessage());
                }

                return builder.append(versionCode).toString();
            }
        };
        /**
         * Builds a quoted list of every installed script hash, such as ["h1", "h2"], or "[]" when
         * no script is installed.
         */
        public final AbstractWebResourceHandler.RequestHandler installedAddonHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                StringBuilder builder = new StringBuilder("[");
                ArrayList<UserScript> scripts = (ArrayList) ConfigUtils.getUserScriptManager(core.getView().getContext()).getAllScripts();
                int size = scripts.size();

                for (int index = 0; index < size; ++index) {
                    builder.append("\"");
                    builder.append(scripts.get(index).hash);
                    builder.append("\"");
                    if (index + 1 < size) {
                        builder.append(", ");
                    }
                }

                builder.append("]");
                return builder.toString();
            }
        };
        /**
         * Opens a new page through the host for URLs with an allowed scheme; other URLs get null
         * and nothing opens. The open is handed to ThreadUtils.runDelayed with zero delay. Without
         * a host, or when the core is not a SniffWebView, the URL loads in the same view.
         */
        public final AbstractWebResourceHandler.RequestHandler openInTabHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(final WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                ApiBridge.ApiParams params = new ApiBridge.ApiParams(args);
                Object urlValue = params.get("url");
                final String url;
                if (urlValue == null) {
                    url = "";
                } else {
                    url = urlValue.toString();
                }

                if (!TAB_URL_PATTERN.matcher(url).find()) {
                    return null;
                }

                boolean background = params.getBoolean("background", false);
                if (core instanceof SniffWebView) {
                    final WebViewHost host = ((SniffWebView) core).getBrowser();
                    if (host != null) {
                        int backgroundFlag;
                        if (background) {
                            backgroundFlag = 8;
                        } else {
                            backgroundFlag = 0;
                        }

                        final int flags = backgroundFlag | 4;
                        ThreadUtils.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                host.onOpenNewPage(core, flags, url, "", "");
                            }
                        }, 0L);
                    } else {
                        core.loadUrl(url);
                    }
                } else {
                    core.loadUrl(url);
                }

                return null;
            }
        };
        /**
         * Answers whether a clipboard permission is allowed on the page. The reply is "false" when
         * a configured entry's pattern matches the page and its action list is empty or contains
         * the action; otherwise it is "true".
         */
        public final AbstractWebResourceHandler.RequestHandler requestPermissionHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                boolean forbidden = false;
                ApiBridge.ApiParams params = new ApiBridge.ApiParams(args);
                Object permissionValue = params.get("permission");
                String permission;
                if (permissionValue == null) {
                    permission = "";
                } else {
                    permission = permissionValue.toString();
                }

                String action;
                // Unknown permissions get the action "", which only entries with an empty action
                // list can forbid, because blank keys are never stored.
                if ("PERMISSION_WRITE_CLIPBOARD".equals(permission)) {
                    action = "copy";
                } else if ("PERMISSION_READ_CLIPBOARD".equals(permission)) {
                    action = "paste";
                } else {
                    action = "";
                }

                // Entries look like "<url pattern>,[action,action]" separated by ';'.
                String config = WebConfig.readConfig((IDevice) core.getService("device"), "webs", "jsClipboardForbiddenControl", "*://*.baidu.com/*,[]");
                if (!TextUtils.isEmpty(config)) {
                    List<WebConfig.Registration> registrations = WebConfig.pendingListeners;
                    synchronized (registrations) {
                        if (registrations.isEmpty()) {
                            for (String entry : config.split(";")) {
                                int index = entry.indexOf(",[");
                                // index > 0 rejects entries that have an empty pattern or no ",[".
                                // Entries not ending in ] are skipped as well.
                                if (index > 0 && entry.endsWith("]")) {
                                    String urlPattern = entry.substring(0, index);
                                    if (!TextUtils.isEmpty(urlPattern)) {
                                        String[] keys = entry.substring(index + 2, entry.length() - 1).split(",");
                                        WebConfig.Registration registration = new WebConfig.Registration();
                                        registration.entry = new UrlPattern(urlPattern);
                                        registration.keys = new HashSet<>();

                                        for (String key : keys) {
                                            if (key.trim().length() > 0) {
                                                registration.keys.add(key.trim());
                                            }
                                        }

                                        registrations.add(registration);
                                    }
                                }
                            }
                        }

                        for (WebConfig.Registration registration : registrations) {
                            if (registration.entry.matches(pageUrl) && (registration.keys.isEmpty() || registration.keys.contains(action))) {
                                forbidden = true;
                                break;
                            }
                        }
                    }
                }

                return forbidden ? "false" : "true";
            }
        };
        /**
         * Returns the text of a script resource, found by script id and resource name. The reply
         * is null when either is unknown, and "" when the file is missing.
         */
        public final AbstractWebResourceHandler.RequestHandler resourceTextHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                ApiBridge.ApiParams params = new ApiBridge.ApiParams(args);
                Object idValue = params.get("id");
                String text = "";
                String id;
                if (idValue == null) {
                    id = "";
                } else {
                    id = idValue.toString();
                }

                Object resValue = params.get("res");
                String res;
                if (resValue == null) {
                    res = "";
                } else {
                    res = resValue.toString();
                }

                UserScript script = ConfigUtils.getUserScriptManager(core.getView().getContext()).queryScript(id, 0);
                if (script != null) {
                    UserScriptManager manager = ConfigUtils.getUserScriptManager(core.getView().getContext());
                    ScriptInstall install = new ScriptInstall(manager.scriptDir, script);
                    String path = install.resources.get(res);
                    if (!TextUtils.isEmpty(path)) {
                        File file = install.resFile(path);
                        try {
                            text = FileUtils.readText(new FileInputStream(file), "");
                        } catch (FileNotFoundException e) {
                        }
                        return text;
                    }
                }

                return null;
            }
        };
        /**
         * Returns the value stored for the resource name of the given script. The reply is null
         * when the script is unknown or the name is absent.
         */
        public final AbstractWebResourceHandler.RequestHandler resourceUrlHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                ApiBridge.ApiParams params = new ApiBridge.ApiParams(args);
                Object idValue = params.get("id");
                String res = "";
                String id;
                if (idValue == null) {
                    id = "";
                } else {
                    id = idValue.toString();
                }

                Object resValue = params.get("res");
                if (resValue != null) {
                    res = resValue.toString();
                }

                UserScript script = ConfigUtils.getUserScriptManager(core.getView().getContext()).queryScript(id, 0);
                if (script != null) {
                    UserScriptManager manager = ConfigUtils.getUserScriptManager(core.getView().getContext());
                    return new ScriptInstall(manager.scriptDir, script).resources.get(res);
                }
                return null;
            }
        };
        /**
         * Looks the script up by the raw args in query mode 1 and replies with installed and
         * version as JSON, or null when the script is absent.
         */
        public final AbstractWebResourceHandler.RequestHandler tampermonkeyInstalledHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(WebViewCore core, String pageUrl, String method, String callbackId, String args) {
                UserScript script = ConfigUtils.getUserScriptManager(core.getView().getContext()).queryScript(args, 1);
                if (script != null) {
                    JSONObject result = new JSONObject();

                    try {
                        result.put("installed", true);
                        result.put("version", script.getVersion());
                        return result.toString();
                    } catch (Exception e) {
                        return null;
                    }
                }

                return null;
            }
        };
        /**
         * Treats args as a URL and loads it in this core unless shouldBlockUrl says to block it;
         * that check runs through XOpCall.mainCall with FALSE as the default. The check can also
         * capture a user-script URL for install. The reply is always empty.
         */
        public final AbstractWebResourceHandler.RequestHandler viaAddonHandler = new AbstractWebResourceHandler.RequestHandler() {
            @Override
            public String handle(final WebViewCore core, String pageUrl, String method, String callbackId, final String args) {
                boolean handled;

                if (core instanceof SniffWebView) {
                    final ResourceRequest request = new ResourceRequest(args);
                    handled = XOpCall.mainCall(Boolean.FALSE, new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return ((SniffWebView) core).shouldBlockUrl(request);
                        }
                    }).booleanValue();
                } else {
                    handled = false;
                }

                if (!handled) {
                    core.loadUrl(args);
                }

                return "";
            }
        };
        /**
         * Every access, including the copy in getLinks, synchronizes on this set.
         */
        public final Set<String> sniffedUrls = new ArraySet<>();

        static {
            INITIAL_STATE = 0;
        }

        /**
         * Shares js.zip with the script loaders as the archive that openStream reads from.
         */
        public SniffHandler(Context context) {
            super(context, "js.zip");
        }

        /**
         * Each resource-load callback empties the set, so it holds only links added since the
         * latest callback.
         */
        @Override
        public void onLoadResource(WebViewCore core, String url) {
            synchronized (this.sniffedUrls) {
                this.sniffedUrls.clear();
            }
        }

        /**
         * Only the document-start pass injects anything: browser.js, then the sniffer, via and
         * sniff scripts, all read through openAsset.
         */
        @Override
        public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore core, String url, int kind) {
            if (kind == 2) {
                ScriptLoadSpec spec = new ScriptLoadSpec(0, "js/browser.js");
                spec.scripts.add("js/video-sniffer.js");
                spec.scripts.add("js/via.js");
                spec.scripts.add("js/sniff.js");
                return Collections.singletonList(spec);
            }

            return null;
        }

        /**
         * Requests the plugin did not answer itself are checked as sniff candidates. onStart2
         * fires only for a link that is new to this page's cache.
         */
        @Override
        public ResourceResponse interceptRequest(WebViewCore core, String pageUrl, ResourceRequest request) {
            ResourceResponse response = super.interceptRequest(core, pageUrl, request);
            if (response == null) {
                Uri uri = request.uri;
                if (uri != null && this.isSniffableUrl(uri.toString(), pageUrl)) {
                    LinkProvider.LinkCallback callback = this.sniffCallback;
                    if (callback != null) {
                        callback.onStart2(pageUrl, uri.toString());
                    }
                }
            }

            return response;
        }

        /**
         * Maps the native call names used by the injected scripts to the handlers above. This
         * plugin supplies no handler for a name not listed here.
         */
        @Override
        public void initHandlers() {
            this.handlers.put("this.requestPermission", this.requestPermissionHandler);
            this.handlers.put("this.addURLs", this.addUrlsHandler);
            this.handlers.put("this.getVersionCode", this.getVersionCodeHandler);
            this.handlers.put("via.addon", this.viaAddonHandler);
            this.handlers.put("via.getInstalledAddonID", this.installedAddonHandler);
            this.handlers.put("tampermonkey.isInstalled", this.tampermonkeyInstalledHandler);
            this.handlers.put("gm.openInTab", this.openInTabHandler);
            this.handlers.put("gm.getTab", this.getTabHandler);
            this.handlers.put("gm.getTabs", this.getTabsHandler);
            this.handlers.put("gm.getResourceText", this.resourceTextHandler);
            this.handlers.put("gm.getResourceURL", this.resourceUrlHandler);
        }

        @Override
        public InputStream openAsset(WebViewCore core, String pageUrl, String name) {
            if ("js/video-sniffer.js".equals(name)) {
                // The sniffer bundle is downloaded once and served from memory afterwards.
                ByteArrayOutputStream cached = ResourceUtils.byteCache.get("https://static.example/sniffer/sniffer-prod.bundle.js");
                if (cached == null) {
                    InputStream input = ResourceUtils.openStream("https://static.example/sniffer/sniffer-prod.bundle.js");
                    if (input != null) {
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        try {
                            int read;
                            while ((read = input.read(buffer)) != -1) {
                                output.write(buffer, 0, read);
                            }
                            cached = output;
                            ResourceUtils.byteCache.put("https://static.example/sniffer/sniffer-prod.bundle.js", output);
                        } catch (Exception e) {
                        } finally {
                            try {
                                input.close();
                            } catch (Exception closeError) {
                            }
                        }
                    }
                }

                // Each call gets its own stream over a copy of the cached bytes. If the download
                // failed, cached is still null and the caller gets null.
                return cached != null ? new ByteArrayInputStream(cached.toByteArray()) : null;
            } else {
                return this.openStream(name);
            }
        }

        public final boolean isSniffableUrl(String url, String pageUrl) {
            boolean added = false;
            if (url == null) {
                return false;
            }

            String trimmed = url.trim();
            if (!TextUtils.isEmpty(trimmed) && !trimmed.contains("/x-plugin")) {
                String lower = trimmed.toLowerCase();
                if (lower.startsWith("http://") && lower.length() > 7 || lower.startsWith("https://") && lower.length() > 8 || lower.startsWith("ftp://") && lower.length() > 6 || lower.startsWith("ed2k://") && lower.length() > 7 || lower.startsWith("magnet:?") && lower.length() > 8) {
                    synchronized (this.sniffedUrls) {
                        this.sniffedUrls.add(trimmed);
                    }
                }

                if (!TextUtils.isEmpty(trimmed) && !trimmed.contains("/x-plugin")) {
                    // The shared cache is created on first use. Its data is an LruCache mapping
                    // each page URL to that page's link list.
                    if (ValueWrapper.legacyInstance == null) {
                        ValueWrapper.legacyInstance = new ValueWrapper(2);
                    }

                    ValueWrapper cache = ValueWrapper.legacyInstance;
                    List<String> candidates = Collections.singletonList(trimmed);
                    synchronized (cache) {
                        List<String> pageLinks = (List<String>) ((LruCache) cache.data).get(pageUrl);
                        if (pageLinks == null) {
                            // A CopyOnWriteArrayList lets readers iterate a page's list while
                            // links are appended to it.
                            pageLinks = new CopyOnWriteArrayList<>();
                            ((LruCache) cache.data).put(pageUrl, pageLinks);
                        }

                        added = false;
                        for (String candidate : candidates) {
                            // The icon resource chosen for the link's file name stands for its
                            // type. Only links with the video or m3u8 icon take part in the .ts
                            // test below.
                            int icon = XLFileTypeResUtil.getFileIconRes(MiscHelpers.fileNameOfLink(candidate));
                            boolean isVideo = icon == R.drawable.ic_dl_video || icon == R.drawable.ic_dl_m3u8;
                            // Skip video segments and links already reported for this page.
                            if (isVideo && Uri.parse(candidate).getPath().toLowerCase().endsWith(".ts") || pageLinks.contains(candidate)) {
                                continue;
                            }

                            pageLinks.add(candidate);
                            added = true;
                        }
                    }
                }
            }

            return added;
        }

        @Override
        public String getPluginName() {
            return "browser";
        }
    }

    /**
     * JavaScript bridge exposed as XLBrowser. It receives page reports of HTML source, DOM
     * changes, ad rules and video events, and forwards them to the view's weak listeners or to
     * dispatchVideoAction.
     */
    public static class BrowserBridge extends BridgeBase {
        public SniffWebView browserView;

        public final ApiBridge.ApiHandler logHandler = new ApiBridge.ApiHandler() {
            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                String message = params.raw;
            }
        };

        /**
         * Passes the page's HTML payload, with the current URL, to the link callback's onFail.
         */
        public final ApiBridge.ApiHandler showSourceHandler = new ApiBridge.ApiHandler() {
            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                WeakReference<LinkProvider.LinkCallback> reference = BrowserBridge.this.browserView.sniffListener;
                if (reference != null) {
                    LinkProvider.LinkCallback callback = reference.get();
                    if (callback != null) {
                        callback.onFail(BrowserBridge.this.browserView.getUrl(), params.raw);
                    }
                }

            }
        };

        /**
         * Forwards DOM additions to the link callback's onProgress, tagged addNodes.
         */
        public final ApiBridge.ApiHandler htmlChangeHandler = new ApiBridge.ApiHandler() {
            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                WeakReference<LinkProvider.LinkCallback> reference = BrowserBridge.this.browserView.sniffListener;
                if (reference != null) {
                    LinkProvider.LinkCallback callback = reference.get();
                    if (callback != null) {
                        callback.onProgress(BrowserBridge.this.browserView.getUrl(), params.raw, "addNodes");
                    }
                }

            }
        };

        /**
         * Replies synchronously with ad blocking off, level 0 and no rules.
         */
        public final ApiBridge.ApiHandler initSiteHandler = new ApiBridge.ApiHandler() {
            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                ItemWriter.writeItems(response, "", 0, "ret", "msg", "");
                response.putValue("adBlock", false);
                response.putValue("adBlockLevel", 0);
                response.putValue("whiteHosts", "");
                response.putValue("elementRules", new ArrayList<>());
                response.dispatch();
            }

            @Override
            public boolean isAsync() {
                return false;
            }
        };

        public final ApiBridge.ApiHandler longPressHandler = new ApiBridge.ApiHandler() {
            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                params.getLong("x", 0L);
                params.getLong("y", 0L);
            }
        };

        public final ApiBridge.ApiHandler hitTestHandler = new ApiBridge.ApiHandler() {
            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                boolean isSniffView = BrowserBridge.this.getWebView() instanceof SniffWebView;
                ItemWriterAndFlush.writeItemsAndFlush(response, "", 0, "ret", "msg", "");
            }
        };

        public final ApiBridge.ApiHandler addAdBlockRuleHandler = new ApiBridge.ApiHandler() {
            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                Object rule = params.get("rule");
                if (rule != null) {
                    rule.toString();
                }

                Object host = params.get("host");
                if (host != null) {
                    host.toString();
                }

                Object url = params.get("url");
                if (url != null) {
                    url.toString();
                }

                params.getLong("type", 0L);
            }

            @Override
            public boolean isAsync() {
                return false;
            }
        };

        /**
         * Only the rule text is used. When this bridge belongs to a SniffWebView, the rule is
         * passed to the ad-block listener's onLoaded.
         */
        public final ApiBridge.ApiHandler previewAdBlockRuleHandler = new ApiBridge.ApiHandler() {
            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                Object ruleValue = params.get("rule");
                String rule;
                if (ruleValue == null) {
                    rule = "";
                } else {
                    rule = ruleValue.toString();
                }

                Object host = params.get("host");
                if (host != null) {
                    host.toString();
                }

                Object url = params.get("url");
                if (url != null) {
                    url.toString();
                }

                params.getLong("type", 0L);
                WebViewCore core = BrowserBridge.this.getWebView();
                if (core instanceof SniffWebView) {
                    SniffWebView view = (SniffWebView) core;
                    WeakReference<RuleListener> reference = view.adBlockListener;
                    if (reference != null && reference.get() != null) {
                        view.adBlockListener.get().onLoaded(rule);
                    }
                }

            }
        };

        public BrowserBridge(SniffWebView sniffWebView, WebViewHost host) {
            super(sniffWebView, host);
            this.browserView = sniffWebView;
        }

        /**
         * Video events get the action numbers 0 to 4, in the order added, loaded, played, paused,
         * progress.
         */
        @Override
        public void init() {
            this.registerHandler("log", this.logHandler);
            this.registerHandler("initSite", this.initSiteHandler);
            this.registerHandler("showHtmlSourceCode", this.showSourceHandler);
            this.registerHandler("onHtmlDomChange", this.htmlChangeHandler);
            this.registerHandler("sendLongPress", this.longPressHandler);
            this.registerHandler("setHitTestResult", this.hitTestHandler);
            this.registerHandler("addAdBlockRule", this.addAdBlockRuleHandler);
            this.registerHandler("previewAdBlockRule", this.previewAdBlockRuleHandler);
            this.registerHandler("onVideoAdded", new SniffWebView.BrowserBridge.VideoActionHandler(0, null));
            this.registerHandler("onVideoLoaded", new SniffWebView.BrowserBridge.VideoActionHandler(1, null));
            this.registerHandler("onVideoPlayed", new SniffWebView.BrowserBridge.VideoActionHandler(2, null));
            this.registerHandler("onVideoPaused", new SniffWebView.BrowserBridge.VideoActionHandler(3, null));
            this.registerHandler("onVideoProgress", new SniffWebView.BrowserBridge.VideoActionHandler(4, null));
        }

        @Override
        public String getName() {
            return "XLBrowser";
        }

        /**
         * Builds a WebVideo from the event's id, url, title, page, duration and progress, with
         * missing strings as empty and missing numbers as 0. It then hands the video to
         * dispatchVideoAction with this handler's action unchanged. As a result, played (2) calls
         * onVideoUpdated, and added (0) calls no listener method.
         */
        public class VideoActionHandler extends ApiBridge.ApiHandler {
            public final int action;

            public VideoActionHandler(int action, WebViewListenerForwarder forwarder) {
                this.action = action;
            }

            @Override
            public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
                AppLogger.target.d("XBridge", "doAction init WebVideo");
                WebVideo video = new WebVideo();
                Object value = params.get("id");
                String text;
                if (value == null) {
                    text = "";
                } else {
                    text = value.toString();
                }

                video.videoId = text;
                value = params.get("url");
                if (value == null) {
                    text = "";
                } else {
                    text = value.toString();
                }

                video.url = text;
                value = params.get("title");
                if (value == null) {
                    text = "";
                } else {
                    text = value.toString();
                }

                video.title = text;
                value = params.get("page");
                if (value == null) {
                    text = "";
                } else {
                    text = value.toString();
                }

                video.page = text;
                // Long values are narrowed to int, so values outside the int range wrap around.
                video.duration = (int) params.getLong("duration", 0L);
                video.progress = (int) params.getLong("progress", 0L);
                params.getLong("width", 0L);
                params.getLong("height", 0L);
                String message = " VideoAction doAction id:" + video.videoId + "  url:" + video.url;
                AppLogger.target.d("XBridge", message);
                WebViewCore core = BrowserBridge.this.getWebView();
                if (core instanceof SniffWebView) {
                    SniffWebView.dispatchVideoAction((SniffWebView) core, 0, this.action, video);
                }

                // The page always gets ret 0, whether or not the video was stored.
                ItemWriterAndFlush.writeItemsAndFlush(response, "", 0, "ret", "msg", "");
            }
        }
    }
}
