/*
 * On a successful result, updates the bottom bar's download count from "runningCount". On an
 * "eventCreate" event, it also records the current page as a visited entry through the web view's
 * "history" service. Recording is skipped for a finishing activity, an empty URL, or
 * "about:blank".
 */
package app.browser.callbacks;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.service.IHistory;
import com.wellenix.service.OpResult;

import web.bridge.WebViewCore;

public class HistoryResultListener extends OpResult {
    public final XLBrowserActivity activity;

    public HistoryResultListener(XLBrowserActivity browserActivity, boolean sticky) {
        super(sticky);
        this.activity = browserActivity;
    }

    @Override
    public void onResult2(int code, String message, Bundle bundle) {
        if (code != 0) {
            return;
        }
        String event = bundle.getString("event", "");
        // A missing count defaults to 0, which clears the badge.
        int runningCount = bundle.getInt("runningCount", 0);
        // This runs before the web view check, so the count updates even when no page is loaded.
        activity.bottomBar.setDownloadCount(runningCount);
        WebViewCore webViewCore = activity.webView;
        if (webViewCore != null) {
            String url = activity.webView.getUrl();
            String title = activity.webView.getTitle();
            // An "about:blank" URL is not recorded in history, and neither is an empty one.
            if ("eventCreate".equals(event) && !activity.isFinishing() && !TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                IHistory history = (IHistory) activity.webView.getService("history");
                if (history != null) {
                    // The entry carries the category "visited", the URL and the page title; the
                    // title may be null.
                    Bundle historyBundle = com.android.billingclient.api.BundleUtils.bundleOf("category", "visited", "url", url);
                    historyBundle.putString("title", title);
                    // A plain OpResult is passed as the callback, so the outcome of the update is
                    // not acted on.
                    history.update(historyBundle, new OpResult());
                }
            }
            if ("eventDownloadClick".equals(event) && !activity.isFinishing() && !TextUtils.isEmpty(url) && url.equals("about:blank")) {
            }
        }
    }
}
