package app.browser.callbacks;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.service.OpResult;

/**
 * {@link OpResult} that, on success, reads the current URL from the
 * WebView and passes it to
 * {@link XLBrowserFragment#refreshStarState(String)}.
 */
public class ReloadUrlResult extends OpResult {

    public final XLBrowserFragment fragment;

    /**
     * Constructs an instance tied to the hosting fragment.
     *
     * @param fragment the hosting Fragment
     * @param sendStateResult flag passed to {@link OpResult}
     */
    public ReloadUrlResult(XLBrowserFragment fragment, boolean sendStateResult) {
        super(sendStateResult);
        this.fragment = fragment;
    }

    /**
     * Refreshes the star state for the current URL.
     *
     * @param requestId the result code (0 on success)
     * @param response result message (unused)
     * @param data result bundle (unused)
     */
    @Override
    public void onResult2(int requestId, String response, Bundle data) {
        // A non-zero code or a missing WebView leaves the star state as it was.
        if (requestId == 0 && fragment.webView != null) {
            String url = fragment.webView.getUrl();
            // refreshStarState is never called with a null or empty URL.
            if (!TextUtils.isEmpty(url)) {
                fragment.refreshStarState(url);
            }
        }
    }
}
