/*
 * On a successful result, asks the browser activity to look up the web view's current URL as a
 * favorite. Nothing happens if the code is nonzero, no web view exists, or the URL is empty.
 */
package app.browser.callbacks;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.service.OpResult;

import web.bridge.WebViewCore;

public class CurrentUrlLoadListener extends OpResult {
    public final XLBrowserActivity activity;

    public CurrentUrlLoadListener(XLBrowserActivity browserActivity, boolean sticky) {
        super(sticky);
        this.activity = browserActivity;
    }

    @Override
    public void onResult2(int code, String message, Bundle bundle) {
        if (code != 0) {
            return;
        }
        // The web view is read at callback time because it may be null by the time the result
        // arrives.
        WebViewCore webViewCore = this.activity.webView;
        if (webViewCore != null) {
            String url = webViewCore.getUrl();
            if (!TextUtils.isEmpty(url)) {
                XLBrowserActivity browserActivity = this.activity;
                XLBrowserActivity.RetainedSession retainedSession = XLBrowserActivity.retainedSession;
                // The lookup runs only for a non-empty URL.
                browserActivity.queryFavorite(url);
            }
        }
    }
}
