/*
 * Shows the forgot-password web page in the attached WebView, using the same address pattern as
 * the change-password task but with the forget type. execute and getPageUrl build an identical URL
 * from url and locale.
 */
package cloud.welsalia.sdk.task.other;

import cloud.welsalia.sdk.task.UserAccountBindWebTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class UserForgetPasswordViewTask extends UserAccountBindWebTask {
    public String url = XbaseApiClientProxy.getHostConfig().mStaticResMainHost +"/v1/file/center/account/v1/password/?type=forget_password";

    /**
     * Appended as "&locale=" plus this value, so an empty string leaves the parameter blank.
     */
    public String locale = "";
    @Override
    public boolean execute() {
        webView.loadUrl(url + "&locale="+locale);
        return true;
    }

    @Override
    public String getPageUrl() {
        return url + "&locale="+locale;
    }

    public UserForgetPasswordViewTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }
}
