/*
 * Base for page sniffers that turn candidate media links from a loaded page into SniffResults.
 * Subclasses decide in sniffUrl which links qualify and call startSniffTask, which de-duplicates
 * by URL and runs a SniffTask on XLThreadPool; its callbacks feed addResults, which stores at most
 * 100 results and posts the list to the UI thread. A main-looper handler reports a "common" error
 * if found is still false 3 seconds after the last scheduleSniff call. attachWebView clears
 * sniffResults, sniffedUrls and found for each new page.
 */
package sniff;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.animation.SniffHostChecker;
import app.animation.SniffStubCallback;
import loader.ContentLoaderFactory;
import loader.PlayerExecutor;
import app.util2.MainHandler;
import app.search.listeners.SearchTaskRunnable;
import app.sniff2.HtmlSniffer;

import com.wellenix.common.concurrent.XLThreadPool;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import web.bridge.WebViewCore;

public abstract class BaseSniffExtractor extends HtmlSniffer {
    /**
     * Written from task callbacks and handed live to the UI runnable; CopyOnWriteArrayList lets
     * that iteration see a snapshot while more results are added.
     */
    public List<SniffResult> sniffResults = new CopyOnWriteArrayList<>();
    public List<String> sniffedUrls = new ArrayList<>();
    /**
     * Set once any link is accepted; it stops scheduleSniff from arming the timer and is checked
     * again when the timer fires.
     */
    public boolean found = false;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // nothing was found within the delay: report the page as failed
            if (1000 == msg.what) {
                if (!found) {
                    notifyError((String) msg.obj, "common");
                }
            }
        }
    };

    /**
     * Debounces the no-result check: removing message 1000 first means only the latest call
     * counts, e.g. calls at 0 s and 2 s give one check at 5 s.
     */
    public void scheduleSniff(String pageUrl) {
        if (!found) {
            handler.removeMessages(1000);
            Message message = handler.obtainMessage(1000);
            message.obj = pageUrl;
            handler.sendMessageDelayed(message, 3000);
        }
    }

    /**
     * Returns false for a URL already seen or when 100 results are stored; the URL is recorded
     * before the task is queued, so a repeat is refused while the first task still runs.
     */
    public boolean startSniffTask(String url, String videoUrl, boolean isVideo) {
        getName();
        if (sniffedUrls.contains(videoUrl)) {
            return false;
        }
        if (sniffResults.size() >= 100) {
            return false;
        }
        sniffedUrls.add(videoUrl);
        getName();
        PlayerExecutor playerExecutor = ContentLoaderFactory.getInstance().playerExecutor;
        SniffTask task = new SniffTask(this, isVideo, videoUrl, url);
        // Throws if playerExecutor is null or not a SniffStubCallback, after the URL has already
        // been recorded.
        Objects.requireNonNull((SniffStubCallback) playerExecutor);
        XLThreadPool.executor.execute(task);
        return true;
    }

    /**
     * Appends as many results as fit under 100 and, only when something was added and callback is
     * set, posts the whole stored list, not just the new items, to the UI thread.
     */
    public void addResults(String url, List<SniffResult> results, String type) {
        boolean isUpdate = false;
        if (results != null && results.size() > 0) {
            if (sniffResults.size() < 100) {
                if (sniffResults.size() + results.size() <= 100) {
                    sniffResults.addAll(results);
                    isUpdate = true;
                } else {
                    // take only as many as still fit under the limit of 100
                    int left = 100 - sniffResults.size();
                    for (int i = 0; i < left; i++) {
                        sniffResults.add(results.get(i));
                        isUpdate = true;
                    }
                }
            } else {
                isUpdate = false;
            }
            getName();
            sniffResults.size();
        } else {
            getName();
            sniffResults.size();
        }
        if (isUpdate) {
            if (callback != null) {
                MainHandler.runOnUiThread(new SearchTaskRunnable(this, url, sniffResults));
            }
            getName();
        }
    }

    /**
     * Falls back to defaultTitle for an empty or null title and appends info as one play info.
     */
    public SniffResult createSniffResult(String url, XLVideoPlayInfo info) {
        SniffResult result = buildResult(url);
        result.createPlayInfosIfNeed();
        if (TextUtils.isEmpty(result.title)) {
            result.title = defaultTitle;
        }
        result.playInfos.add(info);
        return result;
    }

    @Override
    public boolean matchesSite(String url) {
        // Any URL the host checker does not classify as an engine URL is handled by this sniffer.
        return !((SniffHostChecker) ContentLoaderFactory.getInstance().hostChecker).isEngineUrl(this.context, url);
    }

    @Override
    public void onPendingUrls(String url, List<String> list) {
        // Links are tried with isVideo false; a timer armed earlier stays queued but reports
        // nothing once found is true, because the handler checks it.
        for (String link : list) {
            if (sniffUrl(url, link, false)) {
                found = true;
            }
        }
        scheduleSniff(url);
    }

    @Override
    public void attachWebView(String url, WebViewCore webview, String userAgent) {
        super.attachWebView(url, webview, userAgent);
        // Cleared after the superclass attaches, so each page starts with no results, no seen URLs
        // and found false.
        sniffResults.clear();
        sniffedUrls.clear();
        found = false;
    }

    @Override
    public boolean shouldPublish() {
        return false;
    }

    public abstract boolean sniffUrl(String pageUrl, String url, boolean isVideo);

    @Override
    public boolean isVideoUrl(String url) {
        return true;
    }

    @Override
    public boolean shouldDebounce() {
        return true;
    }
}
