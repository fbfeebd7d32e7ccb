/*
 * Hosts a full-screen WebView for the change-password or forgot-password page and reports the
 * outcome to a waiting UserTask. Callers start the activity through show(), which puts a task id,
 * a type and an optional locale into the intent. onCreate reads these back, builds the WebView and
 * hands it to the matching view task, which loads the page. An SSL error or a back press ends the
 * activity through callback(), which completes the task found by id with an ErrorException. When
 * the page closes its own window, the activity only finishes.
 */
package cloud.welsalia.sdk.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.other.UserChangePasswordViewTask;
import cloud.welsalia.sdk.task.other.UserForgetPasswordViewTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

//忘记密码 、修改密码 Activity
public class ForgetOrChangePasswordActivity extends Activity {
    /**
     * These are the accepted values for the type extra. Any other non-empty string leaves the
     * activity showing an empty, configured WebView with no task started.
     */
    public static final String PS_ACTIVITY_FORGET = "xbase_ps_activity_forget";
    public static final String PS_ACTIVITY_CHANGE = "xbase_ps_activity_change";
    private static final String PS_ACTIVITY_TASKID = "xbase_ps_activity_taskid";
    private static final String PS_ACTIVITY_TYPE = "xbase_ps_activity_type";
    private static final String PS_ACTIVITY_LOCALE = "xbase_ps_activity_locale";

    public WebView mWebView = null;
    /**
     * Zero means no task; getIntExtra falls back to 0 when the extra is missing, and onCreate then
     * finishes at once.
     */
    private int mTaskId = 0;
    private String mType = "";
    private String mLocale = "";

    private String TAG = ForgetOrChangePasswordActivity.class.getSimpleName();

    /**
     * Looks the task up by mTaskId in the shared client instance and completes it with the given
     * error. If the task is no longer found, nothing is reported, but the activity still finishes.
     */
    public void callback(ErrorException error) {
        UserTask puidTask = XbaseApiClientProxy.ApiClientHolder.instance.getTask(mTaskId);
        if (puidTask != null) {
            puidTask.complete(error);
        }

        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XbaseLog.v(TAG, "onCreate");
        mTaskId = getIntent().getIntExtra(PS_ACTIVITY_TASKID, 0);
        mType = getIntent().getStringExtra(PS_ACTIVITY_TYPE);
        mLocale = getIntent().getStringExtra(PS_ACTIVITY_LOCALE);

        // A null or empty type also ends the activity, because there is no page to choose.
        if (mTaskId == 0 || TextUtils.isEmpty(mType)) {
            finish();
            return;
        }
        mWebView = new WebView(this);
        setContentView(mWebView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load instead of proceeding. It then completes the task with code
                // 10001002, using the name from XbaseErrorCode for both message fields.
                handler.cancel();
                callback(new ErrorException(10001002, XbaseErrorCode.getNameByCode(10001002), XbaseErrorCode.getNameByCode(10001002)));
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation in this same WebView and returns true, so no other app
                // handles the link.
                view.loadUrl(url);
                return true;
            }
        });
        // createInstance is the legacy setup call made before using CookieManager. All cookies are
        // then cleared, so the page loads without session cookies from earlier visits.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        if (PS_ACTIVITY_CHANGE.equals(mType)) {
            UserChangePasswordViewTask task = new UserChangePasswordViewTask(XbaseApiClientProxy.ApiClientHolder.instance);
            // The call order is reset, attach the WebView, set the locale, then execute last. This
            // way the task runs with the view and locale in place. The locale overrides the task's
            // default only when the extra is non-empty.
            task.reset();
            task.attachWebView(mWebView);
            if (!TextUtils.isEmpty(mLocale)) {
                task.locale = mLocale;
            }
            task.execute();
        } else if (PS_ACTIVITY_FORGET.equals(mType)) {
            UserForgetPasswordViewTask task = new UserForgetPasswordViewTask(XbaseApiClientProxy.ApiClientHolder.instance);
            task.reset();
            task.attachWebView(mWebView);
            if (!TextUtils.isEmpty(mLocale)) {
                task.locale = mLocale;
            }
            task.execute();
        }
    }

    /**
     * Returns false instead of throwing when startActivity fails. FLAG_ACTIVITY_NEW_TASK lets the
     * call work from a non-activity context, such as the application context.
     */
    public static boolean show(Context context, int taskId, String type, String locale) {
        Intent intent = new Intent(context, ForgetOrChangePasswordActivity.class);
        intent.putExtra(PS_ACTIVITY_TASKID, taskId);
        intent.putExtra(PS_ACTIVITY_TYPE, type);
        intent.putExtra(PS_ACTIVITY_LOCALE, locale);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A back press reports 10002008 to the task, so the task is not left waiting without a
        // result.
        callback(new ErrorException(10002008, XbaseErrorCode.getNameByCode(10002008), XbaseErrorCode.getNameByCode(10002008)));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //网页请求关闭窗口时结束 Activity
    public final class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

            // This path only finishes the activity; it does not complete the task, so the task
            // receives no result from a page-initiated close.
            finish();
        }
    }
}
