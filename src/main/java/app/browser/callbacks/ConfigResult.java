package app.browser.callbacks;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.service.OpResult;

/**
 * {@link OpResult} for configuration change events. Reads {@code event},
 * {@code scope}, {@code key}, and {@code value} from the bundle, and
 * when the event is {@code valueChanged} on the default config scope
 * and the key is {@code webSniff} (turned on), {@code webAdBlock2}, or
 * starts with {@code webAdBlockLevel2}, reloads the WebView.
 */
public class ConfigResult extends OpResult {

    public final XLBrowserFragment fragment;

    /**
     * Constructs an instance tied to the hosting fragment.
     *
     * @param fragment the hosting Fragment
     * @param sendStateResult flag passed to {@link OpResult}
     */
    public ConfigResult(XLBrowserFragment fragment, boolean sendStateResult) {
        super(sendStateResult);
        this.fragment = fragment;
    }

    /**
     * Processes the configuration change bundle.
     *
     * @param requestId the result code
     * @param response result message
     * @param data result bundle with event, scope, key, value
     */
    @Override
    public void onResult2(int requestId, String response, Bundle data) {
        // The base class sees every result before the filtering below.
        super.onResult2(requestId, response, data);
        // Absent fields default to an empty string, so the comparisons below fail quietly instead
        // of throwing.
        String event = data.getString("event", "");
        String scope = data.getString("scope", "");
        String key = data.getString("key", "");
        String value = data.getString("value", "");

        if ("valueChanged".equals(event)
                && "config.scope.default".equals(scope)) {
            // A reload is only possible while the WebView exists. Without one, the event is
            // dropped and not replayed.
            if (fragment.webView != null) {
                // Sniffing turned on
                if ("webSniff".equals(key)
                        && Boolean.parseBoolean(value)) {
                    fragment.webView.reload();

                    // Ad-block settings changed
                } else if ("webAdBlock2".equals(key)
                        || (!TextUtils.isEmpty(key)
                        && key.startsWith("webAdBlockLevel2"))) {
                    fragment.webView.reload();
                }
            }
        }
    }
}
