package cloud.welsalia.sdk.task.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A task that runs inside a web page: execute loads getPageUrl() with buildParams() as its query
 * into the bound WebView, and the page answers through the JavaScript bridge named by
 * getBridgeName(), whose nativeRecvOperationResult reaches onOperationResult.
 */
public abstract class UserBaseWebViewTask extends UserTask {
    public WebView webView;
    public String bridgeName = "XbaseJsBridge";
    public String logTag = "UserBaseWebViewTask";

    public UserBaseWebViewTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }

    /**
     * Binds the task to webView; null leaves it unbound.
     */
    public void setWebView(WebView webView) {
        if (webView != null) {
            attachWebView(webView);
        }
    }

    public void unbindWebView() {
        detachWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void attachWebView(@NonNull WebView web) {
        webView = web;
        bridgeName = getBridgeName();
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new Bridge(), bridgeName);
    }

    public void detachWebView() {
        if (webView != null) {
            webView.removeJavascriptInterface(bridgeName);
            webView = null;
        }
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getSessionId() {
        return proxy.getAccessToken();
    }

    public String getPageUrl() {
        return "";
    }

    public Map<String, Object> buildParams() {
        return new HashMap<>();
    }

    private boolean isPageOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri expected = Uri.parse(getPageUrl());
        Uri actual = Uri.parse(url);
        return expected.getHost() != null && TextUtils.equals(expected.getScheme(), actual.getScheme())
                && expected.getHost().equalsIgnoreCase(actual.getHost()) && expected.getPort() == actual.getPort();
    }

    /**
     * The page's answer, as the JSON text it sent.
     */
    public void onOperationResult(String result) {
    }

    /**
     * Calls the page's JavaScript function callback with param as a string argument.
     */
    public void respond(String callback, String param) {
        if (webView == null || TextUtils.isEmpty(callback)) {
            return;
        }
        String argument = param == null ? "" : "'" + param.replace("\\", "\\\\").replace("'", "\\'") + "'";
        webView.loadUrl("javascript:if(typeof " + callback + "==='function'){" + callback + "(" + argument + ")}");
    }

    @Override
    public boolean execute() {
        String pageUrl = getPageUrl();
        if (webView == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri.Builder builder = Uri.parse(pageUrl).buildUpon();
        for (Map.Entry<String, Object> param : buildParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : String.valueOf(param.getValue()));
        }
        String url = builder.build().toString();
        XbaseLog.v(logTag, "load page " + pageUrl);
        webView.loadUrl(url);
        return true;
    }

    /**
     * The object the page reaches under bridgeName. Its calls come on a WebView thread and are moved
     * to the SDK's handler.
     */
    public class Bridge {
        @JavascriptInterface
        public void nativeRecvOperationResult(final String result) {
            proxy.handler.post(() -> onOperationResult(result));
        }

        @JavascriptInterface
        public String getSessionId() {
            WebView web = webView;
            if (web == null) {
                return null;
            }
            FutureTask<String> current = new FutureTask<>(web::getUrl);
            new Handler(Looper.getMainLooper()).post(current);
            String url;
            try {
                url = current.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            } catch (ExecutionException e) {
                return null;
            }
            if (!isPageOrigin(url)) {
                return null;
            }
            return UserBaseWebViewTask.this.getSessionId();
        }
    }
}
