/*
 * Abstract base for site-specific sniffers that turn a web page into a SniffResult with play infos
 * and report it to a callback on the UI thread. attachWebView must run first: it sets sniffing
 * from matchesSite, and fetchDocument and scheduleUpdate do nothing without it. Subclasses fill
 * the result cached in lastResult, through getOrCreateResult or addPlayInfo, then call sniff,
 * which starts a background size lookup for each play info and posts a copy of the cached result.
 */
package app.sniff2;

import android.content.Context;
import android.text.TextUtils;

import app.animation.JsonObjectResponseAdapter;
import app.animation.SniffHostChecker;
import app.animation.SniffStubCallback;
import app.animation.SniffStubListener;
import app.extractor.PussyspaceExtractor;
import app.util2.MainHandler;
import app.util2.UrlUtils;
import app.search.listeners.SearchTaskRunnable;
import app.task4.ScheduledRunnable;

import com.applovin.impl.SniffResultDelivery;
import com.wellenix.browser.SniffWebView;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.common.net.XLOkHttp;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import loader.ContentListener;
import loader.ContentLoader;
import loader.ContentLoaderFactory;
import loader.PlayerExecutor;

import html.HtmlUtils;
import html.PageLoadCallback;

import okhttp3.Headers;

import sniff.extractor.ImdbExtractor;

import web.bridge.WebViewCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.jsoup.nodes.Document;

public abstract class BaseSniffer {
    /**
     * notifyError stays silent for a url equal to this; reset and attachWebView empty it.
     */
    public String currentUrl;
    public SniffCallback callback;
    public Context context;
    public SniffResult lastResult;
    public Map<String, String> headers = new HashMap<>();
    public DelayedSniffTask pendingTask = new DelayedSniffTask(300L);
    public boolean sniffing;
    public String defaultTitle;
    public WebViewCore webView;

    /**
     * Batches urls reported for a page and hands them to onPendingUrls in one call; url is
     * whatever page url scheduleUpdate set last.
     */
    public class DelayedSniffTask extends ScheduledRunnable {
        public String url;
        public List<String> pendingUrls = new CopyOnWriteArrayList<>();

        public DelayedSniffTask(long delay) {
            super(delay, 1);
        }

        @Override
        public void run() {
            List<String> delivered = new ArrayList<>(this.pendingUrls);
            BaseSniffer.this.onPendingUrls(this.url, delivered);
            // Clears after delivery. Urls added while onPendingUrls runs stay for the next run.
            for (int i = 0; i < delivered.size(); i++) {
                this.pendingUrls.remove(0);
            }
        }
    }

    public BaseSniffer() {
        this.currentUrl = "";
        // Throws if the factory has no host checker, or it is not a SniffHostChecker, so the
        // factory must be set up before any sniffer is built.
        Objects.requireNonNull((SniffHostChecker) ContentLoaderFactory.getInstance().hostChecker);
        this.headers.put("User-Agent", SniffWebView.getIOSUserAgent());
        this.headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8");
        this.headers.put("Accept-Language", "zh-CN,zh;q=0.8,zh-TW;q=0.7,zh-HK;q=0.5,en-US;q=0.3,en;q=0.2");
        this.headers.put("Accept-Encoding", "gzip, deflate, br");
        this.headers.put("Connection", "keep-alive");
    }

    public abstract String getName();

    public abstract boolean matchesSite(String url);

    public abstract void parseDocument(String url, Document document);

    public abstract void parseDocumentWithExtra(String url, Document document, String extra);

    public abstract boolean isVideoUrl(String url);

    public boolean isBlocked(String url) {
        return false;
    }

    public boolean shouldDebounce() {
        return false;
    }

    public boolean isSpecialSite() {
        return this instanceof ImdbExtractor;
    }

    public boolean needsUserAgent() {
        return this instanceof PussyspaceExtractor;
    }

    public boolean sniff(String url, SniffResult sniffResult) {
        return handleSniffResult(url, sniffResult, false);
    }

    /**
     * Returns false for a null result or one without play infos, after still filling a missing
     * title from defaultTitle and a missing thumb with empty text.
     */
    public boolean handleSniffResult(String url, SniffResult sniffResult, boolean fromJson) {
        if (sniffResult == null) {
            return false;
        }
        if (TextUtils.isEmpty(sniffResult.title)) {
            sniffResult.title = this.defaultTitle;
        }
        if (TextUtils.isEmpty(sniffResult.thumb)) {
            sniffResult.thumb = "";
        }
        if (sniffResult.playInfos == null || sniffResult.playInfos.isEmpty()) {
            return false;
        }
        sniffResult.applyDurationToPlayInfos();
        ArrayList<XLVideoPlayInfo> playInfos = sniffResult.playInfos;
        if (playInfos != null) {
            // Each play info gets its own PlayInfoResolver on the background executor, which
            // reports its size back on the main thread.
            for (XLVideoPlayInfo playInfo : playInfos) {
                PlayerExecutor playerExecutor = ContentLoaderFactory.getInstance().playerExecutor;
                PlayInfoResolver playInfoResolver = new PlayInfoResolver(this, playInfo);
                Objects.requireNonNull((SniffStubCallback) playerExecutor);
                XLThreadPool.backgroundExecutor.execute(playInfoResolver);
            }
        }
        // Built from getOrCreateResult(url), not from sniffResult, so if the cached web url does
        // not match url a fresh empty result is delivered; ChainSniffer caches sniffResult first
        // so both agree. True is returned even with no callback.
        SniffResult builtResult = buildResult(url);
        if (this.callback != null) {
            MainHandler.runOnUiThread(new SniffResultDelivery(this, url, builtResult, fromJson));
        }
        return true;
    }

    /**
     * Copies the cached fields into a new SniffResult; playInfos and subtitles are the same list
     * objects, so later changes to them show through.
     */
    public SniffResult buildResult(String url) {
        XLVideoWrapper wrapper = getOrCreateResult(url);
        SniffResult sniffResult = new SniffResult(url);
        sniffResult.parenturl = wrapper.parenturl;
        sniffResult.title = wrapper.title;
        sniffResult.thumb = wrapper.thumb;
        sniffResult.duration = wrapper.duration;
        sniffResult.playInfos = wrapper.playInfos;
        sniffResult.subtitles = wrapper.subtitles;
        return sniffResult;
    }

    public synchronized SniffResult getOrCreateResult(String url) {
        return obtainResult(url, false);
    }

    public synchronized SniffResult obtainResult(String url, boolean forceNew) {
        SniffResult sniffResult = this.lastResult;
        if (!forceNew && sniffResult != null && (sniffResult.getWeburl().contains(url) || url.contains(this.lastResult.getWeburl()) || this.lastResult.getWeburl().equals(url))) {
            return sniffResult;
        }
        SniffResult newResult = new SniffResult(url);
        this.lastResult = newResult;
        return newResult;
    }

    public void scheduleUpdate(String url, String pendingUrl) {
        // Each call overwrites the task's page url and appends pendingUrl.
        if (this.sniffing && shouldDebounce()) {
            DelayedSniffTask delayedSniffTask = this.pendingTask;
            delayedSniffTask.url = url;
            delayedSniffTask.pendingUrls.add(pendingUrl);
            this.pendingTask.schedule();
        }
    }

    /**
     * Forgets the last page's result and url, so the next page starts a fresh result and reports
     * its errors again.
     */
    public synchronized void reset() {
        this.lastResult = null;
        this.currentUrl = "";
    }

    public void onUrlLoaded(String url) {
    }

    /**
     * Adds a play info only when the result has none, otherwise returns it unchanged. An empty
     * resolution is read from videoUrl, ignoring case: 480p gives 480P, else 360p gives 360P, else
     * 720P, so .../clip_360P.mp4 gives 360P.
     */
    public SniffResult addPlayInfo(String url, String resolution, String videoUrl) {
        SniffResult result = getOrCreateResult(url);
        if (result.playInfos == null || result.playInfos.isEmpty()) {
            result.createPlayInfosIfNeed();
            XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
            playInfo.setVideoUrl(videoUrl);
            if (TextUtils.isEmpty(resolution)) {
                if (videoUrl.toLowerCase().contains("480p")) {
                    resolution = "480P";
                } else {
                    resolution = videoUrl.toLowerCase().contains("360p") ? "360P" : "720P";
                }
            }
            playInfo.setResolutionFormat(resolution);
            playInfo.isDefaultResolution = true;
            result.playInfos.add(playInfo);
        }
        return result;
    }

    /**
     * The same id tags this instance's page fetches, document loads and size lookups.
     */
    public String taskId() {
        return String.valueOf(hashCode());
    }

    public boolean isValidUrl(String url) {
        boolean httpUrl;
        boolean valid = false;
        if (!url.startsWith("http") && !url.startsWith("https")) {
            httpUrl = false;
        } else {
            httpUrl = true;
        }
        if (httpUrl) {
            // True only for an http(s) url whose cleaned form isVideoUrl accepts and whose raw
            // form isEngineUrl rejects; https also starts with http, so one prefix test covers
            // both.
            if (isVideoUrl(UrlUtils.cleanUrl(url)) && !((SniffHostChecker) ContentLoaderFactory.getInstance().hostChecker).isEngineUrl(this.context, url)) {
                valid = true;
            }
        }
        return valid;
    }

    public void onPendingUrls(String url, List<String> list) {
    }

    public void onJsonArray(String url, JSONArray jsonArray) {
    }

    public void showHtmlSource(String url, WebViewCore webViewCore) {
        // Loads a javascript url that passes the page's html element markup to
        // window.XLBrowser.sendMessage under the name showHtmlSourceCode.
        webViewCore.loadUrl("javascript:window.XLBrowser.sendMessage('showHtmlSourceCode','<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    public void attachWebView(String url, WebViewCore webViewCore, String title) {
        this.webView = webViewCore;
        this.defaultTitle = title;
        this.sniffing = matchesSite(url);
        this.currentUrl = "";
        // Only sniffers that ask for it get the web view's user agent replaced.
        if (webViewCore != null && needsUserAgent()) {
            Objects.requireNonNull((SniffHostChecker) ContentLoaderFactory.getInstance().hostChecker);
            webViewCore.setUserAgent(SniffWebView.getIOSUserAgent());
        }
    }

    /**
     * The factory's content loader must be a non-null SniffStubListener; the response reaches
     * contentListener through JsonObjectResponseAdapter.
     */
    public void fetchPage(String url, Headers headerBuilder, ContentListener contentListener) {
        ContentLoader contentLoader = ContentLoaderFactory.getInstance().contentLoader;
        String taskId = taskId();
        SniffStubListener stubListener = (SniffStubListener) contentLoader;
        Objects.requireNonNull(stubListener);
        XLOkHttp.requestGet(url, headerBuilder, taskId, new JsonObjectResponseAdapter(stubListener, contentListener));
    }

    public void fetchDocument(String url, boolean force) {
        if (this.sniffing) {
            // Without force only the special-site sniffer fetches; with no web view an empty user
            // agent is sent, and a null document is dropped.
            if (isSpecialSite() || force) {
                WebViewCore webViewCore = this.webView;
                HtmlUtils.fetch(url, webViewCore != null ? webViewCore.getUserAgent() : "", taskId(), new PageLoadCallback() {
                    @Override
                    public void onPageLoaded(String pageUrl, Document document) {
                        if (document != null) {
                            BaseSniffer.this.parseDocument(pageUrl, document);
                        }
                    }
                });
            }
        }
    }

    public final void notifyError(String url, String message) {
        if (this.currentUrl.equals(url)) {
            return;
        }
        // Reports go through SearchTaskRunnable on the UI thread, only when a callback is set.
        if (this.callback != null) {
            MainHandler.runOnUiThread(new SearchTaskRunnable(this, url, message));
        }
    }
}
