/*
 * Checks a list of saved sites in the background to find links that no longer answer. Each URL is
 * probed in turn with a HEAD request over plain HTTP, sites with a failing status are collected,
 * and progress is published after each one. On the UI thread, progress updates the listener's
 * delete dialog. Both normal completion and cancellation hand the collected invalid links and the
 * elapsed time to the listener. The listener must be a CollectionAndHistoryFragment, because every
 * callback casts it to one.
 */
package app.website.dialog;

import android.app.Dialog;
import android.os.AsyncTask;

import app.bookmark.CollectionSiteItem;
import app.collect.WebsiteSelectionListener;
import app.util.AppLogger;
import app.util.NetworkUtil;
import downloader.db.BtSubTaskExtraTable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebsiteConnectTask extends AsyncTask<List<CollectionSiteItem>, WebsiteConnectTask.ProgressInfo, WebsiteConnectTask.ResultHolder> {
    /**
     * Set when doInBackground starts; the completion callbacks subtract it to report elapsed
     * milliseconds.
     */
    public long startTime;
    /**
     * May be null; in that case no network check is made and no callback reaches any UI.
     */
    public WebsiteSelectionListener fragment;
    public BtSubTaskExtraTable urlHelper;

    public WebsiteConnectTask(WebsiteSelectionListener listener) {
        this.fragment = listener;
        this.urlHelper = new BtSubTaskExtraTable(4);
    }

    @Override // android.os.AsyncTask
    public ResultHolder doInBackground(List<CollectionSiteItem>[] params) {
        ResultHolder resultHolder = new ResultHolder();
        List<CollectionSiteItem> sites = params[0];
        // Iterating a private copy keeps later changes to the caller's list from affecting the
        // loop.
        ArrayList<CollectionSiteItem> sitesCopy = new ArrayList<>();
        sitesCopy.addAll(sites);
        this.startTime = System.currentTimeMillis();
        ProgressInfo progressInfo = new ProgressInfo();
        int size = sitesCopy.size();
        AppLogger.logTarget.d("WebsiteConnectTask", "doInBackground    start time " + this.startTime);
        Iterator<CollectionSiteItem> it = sitesCopy.iterator();
        int checked = 0;
        // The loop also stops on cancellation, or when a listener is set and the network is down.
        // Sites not yet reached count as neither checked nor invalid.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CollectionSiteItem collectionSiteItem = it.next();
            if (isCancelled()) {
                break;
            }
            if (this.fragment != null && !NetworkUtil.isNetworkConnected()) {
                break;
            }
            Objects.requireNonNull(this.urlHelper);
            String probeUrl = collectionSiteItem.getUrl().replaceFirst("^https", "http");
            HttpURLConnection httpURLConnection = null;
            // Links that cannot be opened or are not HTTP are not reported as invalid
            boolean connected = true;
            try {
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(probeUrl).openConnection());
                if (connection instanceof HttpURLConnection) {
                    httpURLConnection = (HttpURLConnection) connection;
                    httpURLConnection.setConnectTimeout(1000);
                    httpURLConnection.setReadTimeout(1000);
                    httpURLConnection.setRequestMethod("HEAD");
                    int responseCode = httpURLConnection.getResponseCode();
                    AppLogger.logTarget.d("WebsiteConnectTask", "responseCode  :" + responseCode);
                    // Any 2xx or 3xx code counts as reachable, and so do 502 and 504. So a 404 or
                    // 503 marks the site invalid, while a 502 does not.
                    connected = (200 <= responseCode && responseCode <= 399) || responseCode == HttpURLConnection.HTTP_BAD_GATEWAY || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                    httpURLConnection.disconnect();
                }
            } catch (Exception unused) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Throwable th) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                // Errors, which the Exception catch above does not take, are rethrown after the
                // connection is closed.
                throw th;
            }
            AppLogger.logTarget.d("WebsiteConnectTask", "isConnect  " + connected);
            if (!connected) {
                resultHolder.invalidLinks.add(collectionSiteItem);
                progressInfo.invalidCount++;
                AppLogger.logTarget.d("WebsiteConnectTask", "失效链接 ：" + collectionSiteItem.getUrl());
            }
            checked++;
            // Checked sites over the total, so 3 of 12 gives 0.25. An empty list never enters the
            // loop, so there is no division by zero.
            progressInfo.progress = (float) checked / size;
            progressInfo.checkedCount = checked;
            // The same ProgressInfo object is published every time and keeps changing. An update
            // may therefore show counts newer than those at the time it was published.
            publishProgress(progressInfo);
        }
        return resultHolder;
    }

    @Override // android.os.AsyncTask
    public void onCancelled(ResultHolder resultHolder) {
        WebsiteSelectionListener websiteSelectionListener = this.fragment;
        if (!(websiteSelectionListener == null || resultHolder == null)) {
            ((CollectionAndHistoryFragment) websiteSelectionListener).onInvalidWebsitesDetected(resultHolder.invalidLinks, System.currentTimeMillis() - this.startTime);
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(ResultHolder resultHolder) {
        AppLogger.logTarget.d("WebsiteConnectTask", "onPostExecute  result   time " + (System.currentTimeMillis() - this.startTime));
        WebsiteSelectionListener websiteSelectionListener = this.fragment;
        if (websiteSelectionListener != null) {
            ((CollectionAndHistoryFragment) websiteSelectionListener).onInvalidWebsitesDetected(resultHolder.invalidLinks, System.currentTimeMillis() - this.startTime);
        }
    }

    @Override // android.os.AsyncTask
    public void onProgressUpdate(ProgressInfo[] values) {
        if (this.fragment != null) {
            AppLogger.logTarget.d("WebsiteConnectTask", "onProgressUpdate  " + values[0]);
            ProgressInfo progressInfo = values[0];
            CollectionAndHistoryFragment collectionAndHistoryFragment = (CollectionAndHistoryFragment) this.fragment;
            Dialog dialog = collectionAndHistoryFragment.deleteDialog;
            if (dialog != null && dialog.isShowing()) {
                collectionAndHistoryFragment.deleteDialog.setProgress(progressInfo.progress);
                collectionAndHistoryFragment.deleteDialog.setInvalidCount(progressInfo.invalidCount);
            }
            collectionAndHistoryFragment.checkedCount = progressInfo.checkedCount;
        }
    }

    public class ProgressInfo {
        public float progress;
        public int invalidCount;
        public int checkedCount;
    }

    public class ResultHolder {
        public CopyOnWriteArrayList<CollectionSiteItem> invalidLinks = new CopyOnWriteArrayList<>();
    }
}
