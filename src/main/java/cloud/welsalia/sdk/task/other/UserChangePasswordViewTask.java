/*
 * Shows the password-reset web page in the task's attached WebView. The URL carries a fixed reset
 * type plus a locale parameter, and getPageUrl returns exactly the address that execute loads.
 */
package cloud.welsalia.sdk.task.other;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import cloud.welsalia.sdk.task.UserAccountBindWebTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class UserChangePasswordViewTask extends UserAccountBindWebTask {
    /**
     * The host is read from the proxy's host config once per instance. Because the path already
     * carries a "?type=" query, the locale is joined with "&".
     */
    public String url = XbaseApiClientProxy.getHostConfig().mStaticResMainHost +"/v1/file/center/account/v1/password/?type=reset_password";

    /**
     * Left empty, the URL ends in "&locale=" with no value.
     */
    public String locale = "";
    @Override
    public boolean execute() {
        webView.loadUrl(url + "&locale="+locale);
        return true;
    }

    @Override
    public void attachWebView(@NonNull WebView webView) {
        super.attachWebView(webView);
    }

    @Override
    public String getPageUrl() {
        return url + "&locale="+locale;
    }

    public UserChangePasswordViewTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }
}
