package app.browser.callbacks;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.service.IHistory;
import com.wellenix.service.OpResult;

/**
 * {@link OpResult} for download service events. Updates the bottom-bar
 * download count from the {@code runningCount} field and, on
 * {@code "eventCreate"}, records the current URL and title in the
 * history service (category {@code "visited"}).
 */
public class HistoryResult extends OpResult {

    /**
     * Constructs an instance tied to the hosting fragment.
     *
     * @param fragment the hosting Fragment
     * @param sendStateResult flag passed to {@link OpResult}
     */
    public HistoryResult(XLBrowserFragment fragment, boolean sendStateResult) {
        super(sendStateResult);
        this.fragment = fragment;
    }

    public final XLBrowserFragment fragment;

    /**
     * Processes the service response.
     *
     * @param requestId the result code (0 on success)
     * @param response result message
     * @param data result bundle with event and runningCount fields
     */
    @Override
    public void onResult2(int requestId, String response, Bundle data) {
        // A non-zero code skips everything, including the download count.
        if (requestId == 0) {
            String event = data.getString("event", "");
            int runningCount = data.getInt("runningCount", 0);
            // The count updates even when no WebView exists, because it is set before that check.
            fragment.bottomBar.setDownloadCount(runningCount);
            if (fragment.webView != null) {
                String url = fragment.webView.getUrl();
                String title = fragment.webView.getTitle();
                // History is written only for create events on a real page. An empty URL and
                // about:blank are skipped, and so is every event once the activity is finishing.
                if ("eventCreate".equals(event) && !fragment.isActivityFinishing()
                        && !TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                    IHistory history = (IHistory) fragment.webView.getService("history");
                    if (history != null) {
                        // The title is added separately and may be null if the WebView has none.
                        Bundle entry = com.android.billingclient.api.BundleUtils.bundleOf("category", "visited", "url", url);
                        entry.putString("title", title);
                        // A plain OpResult is passed, so nothing here reacts to the history
                        // update's reply.
                        history.update(entry, new OpResult());
                    }
                }
                if ("eventDownloadClick".equals(event) && !fragment.isActivityFinishing() && !(TextUtils.isEmpty(url) || url.equals("about:blank"))) {
                }
            }
        }
    }
}
