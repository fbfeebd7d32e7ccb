/*
 * Reloads the current page when certain default-scope settings change: web sniffing being switched
 * on, the "webAdBlock2" key, or any key starting with "webAdBlockLevel2". Other events, other
 * scopes, other keys, or a missing web view cause no reload.
 */
package app.browser.callbacks;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.service.OpResult;

public class ConfigChangeListener extends OpResult {

    public final XLBrowserActivity activity;

    public ConfigChangeListener(XLBrowserActivity browserActivity, boolean sticky) {
        super(sticky);
        this.activity = browserActivity;
    }

    @Override
    public void onResult2(int code, String message, Bundle bundle) {
        // Unlike the notification listeners, the result code is not checked; only the bundle's
        // event, scope and key decide.
        super.onResult2(code, message, bundle);
        String event = bundle.getString("event", "");
        String scope = bundle.getString("scope", "");
        String key = bundle.getString("key", "");
        String value = bundle.getString("value", "");
        if ("valueChanged".equals(event) && "config.scope.default".equals(scope) && activity.webView != null) {
            // Sniffing reloads only when the new value parses as true (case-insensitive "true");
            // "false" or "" gives no reload.
            if ("webSniff".equals(key) && Boolean.parseBoolean(value)) {
                activity.webView.reload();
            } else if ("webAdBlock2".equals(key) || (!TextUtils.isEmpty(key) && key.startsWith("webAdBlockLevel2"))) {
                activity.webView.reload();
            }
        }
    }
}
