/*
 * Exposes an account JavaScript bridge on a WebView and answers page scripts through named
 * JavaScript callbacks. attachWebView registers a login/logout listener in proxy.globalListeners
 * and installs an XLAccountJsBridge object under the name "XLAccountJsBridge"; detachWebView
 * removes both. Each bridge method posts its work onto proxy.handler. There it either stores event
 * callback names or dispatches by method name to helpers that gather app info, fetch the profile,
 * show a login window, fetch an access token or check credentials. Every reply goes through
 * sendCallback. It builds a "javascript:" snippet that calls the named page function only if it
 * exists, and posts its evaluation back onto proxy.handler.
 */
package cloud.welsalia.sdk.task;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import cloud.welsalia.sdk.XbaseIGlobalListener;
import cloud.welsalia.sdk.auth.model.Profile;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.device.XLDeviceGen;
import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.Utils;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.task.webview.UserBaseWebViewTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountBindWebTask extends UserBaseWebViewTask {
    /**
     * Page function name invoked on login success. It is set by attachListener("login", ...) and
     * cleared to "" by detachListener, and sendCallback skips an empty name.
     */
    public String loginCallback;
    public String logoutCallback;

    /**
     * Listener that is live only between attachWebView and detachWebView, which add it to and
     * remove it from proxy.globalListeners. Every handler returns true.
     */
    public XbaseIGlobalListener globalListener = new XbaseIGlobalListener() {

        @Override
        public boolean onLoginError(ErrorException e) {
            // Login errors are not forwarded to the page.
            return true;
        }

        @Override
        public boolean onLoginSuccess() {
            XbaseLog.d("UserAccountBindWebTask","onUserLogin success:");
            // 调用web端提供的loginCallback回调方法来传递参数
            if (loginCallback != null) {
                // An empty successParam with no JSON gives a no-argument call, e.g. "onLogin()".
                sendCallback(loginCallback, "", null);
            }
            return true;
        }

        @Override
        public boolean onLogout(ErrorException e) {
            if (logoutCallback != null) {
                sendCallback(logoutCallback, "", null);
            }
            return true;
        }
    };

    @Override
    public void onOperationResult(String prepareErrorNo) {
        // Only logs the result and takes no other action.
        XbaseLog.v(logTag, "recieve nativeRecvOperationResult result = " + prepareErrorNo);
    }

    public UserAccountBindWebTask(XbaseApiClientProxy clientProxy) {
        super(clientProxy);
    }

    /**
     * Nothing to set up. This task replies through sendCallback rather than through
     * UserTask.complete, which is what calls prepare.
     */
    @Override
    public void prepare() {

    }

    @Override
    public String getBridgeName() {
        // Same literal that attachWebView assigns to bridgeName, so the interface installed and
        // the name reported agree.
        return "XLAccountJsBridge";
    }

    @Override
    public String getSessionId() {
        return "";
    }

    /**
     * @param callback 回调
     * @param param    参数
     */
    @Override
    public void respond(String callback, String param) {
        // Passes param as a string argument, so sendCallback wraps it in single quotes.
        sendCallback(callback, param, null);
    }

    @Override
    public boolean execute() {
        // Performs no work itself and always reports success. The real work is driven by calls
        // arriving through the bridge.
        XbaseLog.v("UserAccountBindWebTask", "execute");
        return true;
    }

    @Override
    public void attachWebView(@NonNull WebView web) {
        // The listener list is only changed while holding the proxy's lock, matching
        // detachWebView.
        synchronized (proxy) {
            if (globalListener != null) {
                proxy.globalListeners.add(globalListener);
            }
        }
        bridgeName = "XLAccountJsBridge";
        // A failure while setting up cookies is printed and ignored, so the bridge is still
        // installed.
        try {
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptThirdPartyCookies(web, true);
            instance.setAcceptCookie(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = new SoftReference<WebView>(web).get();
        if (webView != null) {
            // Each attach installs a fresh bridge object. Page scripts reach it as a global named
            // by bridgeName.
            webView.addJavascriptInterface(new XLAccountJsBridge(), bridgeName);
        }
    }

    @Override
    public void detachWebView() {
        if (webView != null) {
            // The interface is removed under the same name used to add it. The field is then
            // cleared so later posted evaluations become no-ops.
            webView.removeJavascriptInterface(bridgeName);
            webView = null;
        }
        synchronized (proxy) {
            // Removing the listener stops login/logout events from reaching a page that is no
            // longer attached.
            if (globalListener != null) {
                proxy.globalListeners.remove(globalListener);
            }
        }
    }

    /**
     * Builds the script text. A non-null failParam wins and is written as a raw JSON literal; this
     * path carries success objects too, e.g. from getAppInfo. Otherwise successParam is
     * single-quoted, or left out when empty. Example: callback "cb" with JSON {"exist":true} gives
     * javascript:if(typeof cb=== 'function'){cb({"exist":true})}, and callback "cb" with "abc"
     * gives javascript:if(typeof cb=== 'function'){cb('abc')}.
     */
    public void sendCallback(String callback, String successParam, JSONObject failParam) {
        XbaseLog.v("UserAccountBindWebTask", "javaCallBackToJS ;callback = " + callback);
        // A null or empty name means there is nothing to call, so no script is built or posted.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        StringBuffer tmp = new StringBuffer();
        if (failParam != null) {
            tmp.append("javascript:").append("if(typeof ").append(callback).append("=== 'function'){").append(callback).append("(").append(failParam.toString());
        } else {
            if (!TextUtils.isEmpty(successParam)) {
                successParam = "'" + successParam + "'";
            } else {
                successParam = "";
            }
            tmp.append("javascript:").append("if(typeof ").append(callback).append("=== 'function'){").append(callback).append("(").append(successParam);
        }
        // Closes both the argument list and the if block opened above.
        tmp.append(")}");
        XbaseLog.v(logTag, "call back to JS callback = " + callback);
        // Evaluation runs on the handler's thread whatever thread called sendCallback, such as an
        // async network callback.
        proxy.handler.post(() -> this.evaluateJavascript(tmp));
    }

    private void evaluateJavascript(final StringBuffer function) {
        // The WebView may have been detached between posting and running, in which case the script
        // is dropped.
        if (webView != null) {
            try {
                // The value returned by the script is only logged.
                webView.evaluateJavascript(function.toString(), new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        String value1 = (String) value;
                        XbaseLog.d(logTag, "javaCallBackToJS onReceiveValue value= " + value1);
                    }
                });
            } catch (Exception e) {
                // evaluateJavascript方法只能在4.4以上才能使用
                webView.loadUrl(function.toString());
            }
        }
    }
    /**
     * Collects identifiers from the device generator singleton, the package name, the OAuth client
     * config and the host config. It returns them to the page as a JSON argument, or sends an
     * "unknown" error object if building the JSON throws.
     */
    public final void getAppInfo(String callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("appId", XLDeviceGen.XLDeviceGenHolder.instance.appId);
            // appName is the package name prefixed with "ANDROID-", while noHostAppName is the
            // bare package name.
            result.put("appName", "ANDROID-" + proxy.getPackageName());
            result.put("noHostAppName", proxy.getPackageName());
            result.put("deviceSign", XLDeviceGen.XLDeviceGenHolder.instance.getDeviceSign());
            result.put("peerId", "habaoid");
            result.put("clientId", Oauth2Client.Oauth2ClientHolder.instance.config.clientId);
            result.put("apiOrigin", XbaseHostManager.getInstance().hostConfig.mApiOrigin);
            sendCallback(callback, "", result);
        } catch (JSONException e) {
            JSONObject error = buildErrorJson("unknown", "未知错误");
            sendCallback(callback, "", error);
        }
    }

    /**
     * 截取当前登陆的user信息，返回给调用方。
     * @param callback javacript异步回调函数名
     */
    public final void getSessionUserInfo(String callback) {
        // Asynchronous profile fetch. Both outcomes end in exactly one sendCallback, with either
        // an error object or a user object.
        proxy.authApis.fetchProfile(new XbaseCallback() {
            @Override
            public void onError(ErrorException error) {
                error.printStackTrace();
                // The error object carries the SDK error's code and description under "error" and
                // "error_description".
                JSONObject jsonErr = buildErrorJson(error.getError(), error.getErrorDescription());
                sendCallback(callback, "", jsonErr);
            }

            @Override
            public void onSuccess(Object result) {
                Profile payload = (Profile) result;
                JSONObject jo = new JSONObject();
                try {
                    String userId = payload.sub;
                    // sessionId is the proxy's current access token, not a field of the profile.
                    String sessionId = proxy.getAccessToken();
                    jo.put("userId", userId);
                    jo.put("sessionId", sessionId);
                    jo.put("loginKey", "");  // 填充成空字符串
                    jo.put("userNick", payload.name);
                    jo.put("userName", payload.username);
                    jo.put("order", ""); //填充成空字符串
                    jo.put("userNewno", ""); // 填充成空字符串
                    sendCallback(callback, "", jo);
                } catch (JSONException e) {
                    JSONObject jsonErr = buildErrorJson("unknown", "未知错误");
                    sendCallback(callback, "", jsonErr);
                }
            }
        });
    }

    /**
     * web发起login事件，调用分发器显示登陆框。
     * @param callback javacript异步回调函数名
      */
    public final void showLoginWindow(String callback) {
        // Without a business handler nothing is sent back. With one, the callback fires only when
        // onDistribute reports true, and with no argument.
        if ( proxy.businessHandler != null) {
            Context context = proxy.context;
            // The WebView's own context is preferred over the proxy's stored context when it is
            // available.
            if (this.webView != null && webView.getContext() != null) {
                context = webView.getContext();
            }
            if (proxy.businessHandler.onDistribute("showLogin", context, null)) {
                sendCallback(callback, "", null);
            }
        }
    }

    /**
     * 获取Access Token
     * @param callback javacript异步回调函数名
     *
     */
    public final void  fetchAccessToken(String callback) {
        // On success the token reaches the page as a single-quoted string. On failure the page
        // gets an object with error and error_description, or an empty object if error is null.
        proxy.getAccessTokenAsync(new XbaseCallback() {
            @Override
            public void onSuccess(Object result) {
                String payload = (String) result;
                sendCallback(callback, payload, null);
            }

            @Override
            public void onError(ErrorException error) {
                JSONObject jo = new JSONObject();
                if (error != null) {
                    try {
                        jo.put("error", error.getError());
                        jo.put("error_description", error.getErrorDescription());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendCallback(callback, "", jo);
            }
        });
    }

    /**
     * 供js端调用的桥接对象
     */
    public class XLAccountJsBridge {

        /**
         * JavaScript interface methods are invoked on a WebView background thread. Posting to
         * proxy.handler moves the field writes and WebView calls onto the handler's thread.
         */
        @JavascriptInterface
        public void attachListener(String eventName, String callback) {
            proxy.handler.post(new Runnable() {
                @Override
                public void run() {
                    XbaseLog.v("XLAccountJsBridge", "ui thread attachListener ;callback = " + callback);
                    // Event names other than "login" and "logout" are ignored silently, and only
                    // one callback is kept per event, so a later attach replaces an earlier one.
                    if (!TextUtils.isEmpty(eventName)) {
                        if ("login".equals(eventName)) {
                            loginCallback = callback;
                        } else if ("logout".equals(eventName)) {
                            logoutCallback = callback;
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void detachListener(String eventName, String callback) {
            proxy.handler.post(new Runnable() {
                @Override
                public void run() {
                    XbaseLog.v("XLAccountJsBridge", "ui thread detachListener ;callback = " + callback);
                    if (!TextUtils.isEmpty(eventName)) {
                        if ("login".equals(eventName)) {
                            // Clears the stored name regardless of which callback was passed in.
                            loginCallback = "";
                        } else if ("logout".equals(eventName)) {
                            logoutCallback = "";
                        }
                    }

                }
            });
        }

        @JavascriptInterface
        public void callFunction(String method, String param, String callback) {
            proxy.handler.post(new Runnable() {
                @Override
                public void run() {
                    XbaseLog.v("XLAccountJsBridge", "ui thread callFunction method = " + method + " ;callback = " + callback);
                    JSONObject result = null;
                    // A missing method name is answered with the invalid_argument error object.
                    if (TextUtils.isEmpty(method)) {
                        result = invalidArgumentError();
                        sendCallback(callback, "", result);
                    } else if (isSupportedMethod(method)) {
                        // 在UI thread线程，根据'method'调用一个本地方法
                        if ("getAppInfo".equals(method)) {
                            // Each supported name is handed to a helper that sends its own reply
                            // later, possibly asynchronously.
                            getAppInfo(callback);
                        } else if ("getSessionUserInfo".equals(method)){
                            getSessionUserInfo(callback);
                        } else if ("showLoginWindow".equals(method)) {
                            showLoginWindow(callback);
                        } else if ("getAccessToken".equals(method)) {
                            fetchAccessToken(callback);
                        }  else if ("setCredentialsLoginInfo".equals(method)) {
                            // Expects param to be a JSON object wrapped in an extra pair of
                            // quotes, e.g. "{"credentials":{...}}".
                            XbaseLog.d(logTag, "token2session: params received");
                            if (TextUtils.isEmpty(param)) {
                                sendCallback(callback, "", invalidArgumentError());
                                return;
                            }

                            XbaseLog.d(logTag, "token2session: params is not null");
                            // A param of one character makes the substring below throw. Like any
                            // parse error, it lands in the catch and yields invalid_argument.
                            try {
                                //param是js端传递的credentials中包含的参数，该参数是加过双引号的，所以
                                //需要去掉头尾的双引号，该参数是一个json格式的字符串
                                String new_param = param.substring(1, param.length() - 1);
                                // optString returns "" for a missing key and "null" for a JSON
                                // null, which the branches below tell apart. For example
                                // {"credentials":null} signs out, while {} is rejected.
                                JSONObject obj = new JSONObject(new_param);
                                String obj_str = obj.optString("credentials");
                                if ("".equals(obj_str)) {//这里因为json字符串对null默认返回的是空串，所以需要进一步区分param里有值和无值的情况
                                    throw new Exception("invalid params");
                                } else if ("null".equals(obj_str)) {
                                    // An explicit null credentials value signs the user out and
                                    // then replies with a no-argument call.
                                    proxy.signOut("",null);
                                    sendCallback(callback, "", null);
                                    return;
                                }
                                // The credentials text is parsed into a Credentials object and
                                // rejected with invalid_argument unless checkIsValid passes.
                                Credentials credentials = Utils.fromJson(obj_str, Credentials.class);
                                if (!credentials.checkIsValid()) {
                                    sendCallback(callback, "", invalidArgumentError());
                                    return;
                                }

                            } catch (Exception ee) {
                                // Reached for bad JSON, a bad substring or the "invalid params"
                                // thrown above. The reply is always invalid_argument.
                                ee.printStackTrace();
                                sendCallback(callback, "", invalidArgumentError());
                                return;
                            }
                        }
                    } else {
                        // Names not accepted by isSupportedMethod get a "not_found" error object.
                        result = buildErrorJson("not_found", "函数不存在");
                        sendCallback(callback, "", result);
                    }
                }
            });
        }

        @JavascriptInterface
        public void checkFunction(String method, String param, String callback) {
            proxy.handler.post(new Runnable() {
                @Override
                public void run() {
                    XbaseLog.v("XLAccountJsBridge", "ui thread checkFunction method = " + method + " ;callback = " + callback);
                    JSONObject result = null;
                    if (TextUtils.isEmpty(method)) {
                        result = invalidArgumentError();
                        sendCallback(callback, "", result);
                    } else {
                        // Reports support as {"exist":true} or {"exist":false} and does not run
                        // the method.
                        boolean exist = isSupportedMethod(method);
                        try {
                            result = new JSONObject();
                            result.put("exist", exist);
                            // The null success string is ignored here because the JSON argument
                            // takes precedence.
                            sendCallback(callback, null, result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = buildErrorJson("unknown", "未知错误");
                            sendCallback(callback, "", result);
                        }
                    }
                }
            });
        }

        public final boolean isSupportedMethod(String methodName) {
            // This list must stay in step with the dispatch chain in callFunction; a name accepted
            // here but not handled there gets no reply.
            return "getAppInfo".equals(methodName)
                    || "getSessionUserInfo".equals(methodName)
                    || "showLoginWindow".equals(methodName)
                    || "getAccessToken".equals(methodName)
                    || "setCredentialsLoginInfo".equals(methodName);
        }

    }

    /**
     * Produces an object of the form {"error":error,"error_description":errorDescription}, the
     * shape every error reply to the page uses.
     */
    public final JSONObject buildErrorJson(String error, String errorDescription) {
        try {
            JSONObject failObj = new JSONObject();
            failObj.put("error", error);
            failObj.put("error_description", errorDescription);
            return failObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final JSONObject invalidArgumentError() {
        return buildErrorJson("invalid_argument", "参数错误");
    }
}
