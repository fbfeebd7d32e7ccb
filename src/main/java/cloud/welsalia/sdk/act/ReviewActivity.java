/*
 * Shows a verification page in a WebView, either full screen or as a fixed-size floating panel,
 * and reports the outcome to the UserTask whose id came in the intent. review() starts the
 * activity with the task id, the page URL and a captcha-token flag. In captcha-token mode the
 * activity loads the URL itself and watches for navigation to REDIRECT_URI, whose query parameters
 * become a JSON result. Otherwise it hands the WebView to an XbaseUserReviewWebViewTask, which
 * answers through onReview. Every report goes through deliveryReview, which passes code, error and
 * description to the task and closes the activity.
 */
package cloud.welsalia.sdk.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.common.utils.Base64;
import cloud.welsalia.sdk.base.tools.PixelHelper;
import cloud.welsalia.sdk.base.tools.XbaseCustomConfig;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.review.XbaseReviewCallBack;
import cloud.welsalia.sdk.task.review.XbaseUserReviewWebViewTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 校验码验证,H5 界面
 */
public class ReviewActivity extends Activity implements XbaseReviewCallBack {

    /**
     * The redirect prefix is stored Base64-encoded and decoded once when the class loads. In
     * captcha-token mode, any navigation starting with it is parsed instead of loaded.
     */
    public static final String REDIRECT_URI = Base64.decodeString("eGxhY2NzZGswMTovL3hiYXNlLmNsb3VkL2NhbGxiYWNrP3N0YXRlPWhhcmJvcg==");;

    public static final String EXTRA_IS_CAPTCHATOKEN = "ext:captcha_token";

    public static final String RV_EXTRA_URL = "ext:rv_extra:url";
    public static final String RV_EXTRA_TASKID = "ext:rv_extra:taskid";

    //以下放置的是 verifyCode 验证逻辑下需要的一些参数值
    public WebView mWebView = null;
    /**
     * Zero marks a missing id; getIntExtra falls back to 0, and onCreate then finishes.
     */
    public int mUserTaskId = 0;
    private boolean isCaptchaToken = false;
    private String mReviewUrl = "";
    private LinearLayout mContentView;
    /**
     * Created only in the non-captcha path; it stays null in captcha-token mode.
     */
    private XbaseUserReviewWebViewTask mWebTask;

    /**
     * Looks the task up by mUserTaskId. If the task is no longer found, the result is dropped, but
     * the activity still finishes, so every call ends the screen.
     */
    private void deliveryReview(int code, String error, String desc) {
        UserTask puidTask = XbaseApiClientProxy.ApiClientHolder.instance.getTask(mUserTaskId);
        if (puidTask != null) {
            puidTask.onReview(code, error, desc);
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The assignments inside the condition fill mUserTaskId and mReviewUrl while testing them.
        // Because of short-circuiting, mReviewUrl keeps "" when the intent or id is missing, and
        // the activity closes before any view is built.
        if (intent == null || (mUserTaskId = intent.getIntExtra(RV_EXTRA_TASKID, 0)) == 0
                || TextUtils.isEmpty(mReviewUrl = intent.getStringExtra(RV_EXTRA_URL))) {
            finish();
            return;
        }

        isCaptchaToken = intent.getBooleanExtra(EXTRA_IS_CAPTCHATOKEN, false);

        // initWebView configures the WebView that initView creates, so initView must run first.
        // Because initWebView clears all cookies, the captcha branch's cookie settings take effect
        // on an empty store.
        initView();
        initWebView();
        XbaseLog.d("XLReviewActivity", "onCreate mReviewUrl " + mReviewUrl);
        XbaseLog.d("XLReviewActivity", "onCreate isCaptchaToken " + isCaptchaToken);
        if (isCaptchaToken) {
            try {
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                CookieManager.getInstance().setAcceptCookie(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.loadUrl(mReviewUrl);
        } else {
            mWebTask = new XbaseUserReviewWebViewTask(XbaseApiClientProxy.ApiClientHolder.instance);
            mWebTask.attachWebView(mWebView);
            mWebTask.reviewUrl = mReviewUrl;
            // The task holds the activity only through a weak reference, so a task that outlives
            // the activity does not keep it in memory; results come back through onReview.
            mWebTask.callback = new WeakReference<XbaseReviewCallBack>(ReviewActivity.this);
            mWebTask.execute();
        }
    }

    /**
     * Runs after each page load. In floating, non-captcha mode it keeps the panel width but
     * switches the height to WRAP_CONTENT, so the panel fits the page. Captcha-token pages and
     * full-screen layouts keep the layout from initView.
     */
    private void adjustContentViewLayout(){
        if (!XbaseCustomConfig.xbase_review_panel_floating || isCaptchaToken)
            return;
        int w = (int)PixelHelper.dp2px(getApplicationContext(),getWindowWidthDp());
        ViewGroup.LayoutParams webViewLp = new LinearLayout.LayoutParams(w,ViewGroup.LayoutParams.WRAP_CONTENT );
        mWebView.setLayoutParams(webViewLp);
    }

    /**
     * A configured width of 0 or less falls back to S_WIDTH (314.8 dp); a configured 360 is used
     * as given. The height getter below follows the same rule with S_HEIGHT (330 dp).
     */
    private float getWindowWidthDp(){
        return XbaseCustomConfig.xbase_review_panel_width > 0 ? XbaseCustomConfig.xbase_review_panel_width : REVIEW_WIN_SIZE.S_WIDTH;
    }
    private float getWindowHeightDp(){
        return XbaseCustomConfig.xbase_review_panel_height > 0 ? XbaseCustomConfig.xbase_review_panel_height : REVIEW_WIN_SIZE.S_HEIGHT;
    }

    private void initView() {
        mWebView = new WebView(this);
        // In floating mode the WebView sits in a wrap-content LinearLayout at the configured size,
        // converted from dp to pixels and truncated to int. Otherwise the WebView is the whole
        // content view.
        if (XbaseCustomConfig.xbase_review_panel_floating) {
            mContentView = new LinearLayout(this);

            int w = (int)PixelHelper.dp2px(getApplicationContext(),getWindowWidthDp());
            int h = (int)PixelHelper.dp2px(getApplicationContext(),getWindowHeightDp());
            ViewGroup.LayoutParams webViewLp = new LinearLayout.LayoutParams(w,h );
            mWebView.setLayoutParams(webViewLp);
            ViewGroup.LayoutParams contentViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT );
            mContentView.setLayoutParams(contentViewLp);
            mContentView.addView(mWebView);
            setContentView(mContentView);
         }else{
            setContentView(mWebView);
        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setWebChromeClient(new XLWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adjustContentViewLayout();
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancels the load and reports 10001002, with its name from XbaseErrorCode and an
                // empty description, which also ends the activity.
                handler.cancel();
                deliveryReview(10001002, XbaseErrorCode.getNameByCode(10001002), "");
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only captcha-token mode intercepts the redirect prefix; the other mode loads
                // every URL in place, including one matching the prefix. Returning true keeps all
                // navigation inside this WebView.
                if (isCaptchaToken && url.startsWith(REDIRECT_URI)) {
                    onRecResult(url);

                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * Reads captcha_token and expires_in from the redirect query. A non-empty token gives code 0.
     * For example, ?captcha_token=abc&expires_in=300 yields JSON with code 0, captcha_token "abc"
     * and expires_in "300" as a string. Without a token the code is 10002005, and the error and
     * error_description parameters are copied instead. A missing parameter puts null, which
     * org.json treats as removing that key.
     */
    private void onRecResult(String url) {
        try {
            Uri uri = Uri.parse(url);
            String captchaToken = uri.getQueryParameter("captcha_token");
            String expiresIn = uri.getQueryParameter("expires_in");
            int code = 0;
            String res = "";
            if (!TextUtils.isEmpty(captchaToken)) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("code", code);
                resultJson.put("captcha_token", captchaToken);
                resultJson.put("expires_in", expiresIn);
                res = resultJson.toString();
            } else {
                code = 10002005;
                final String error = uri.getQueryParameter("error");
                final String errorDescription = uri.getQueryParameter("error_description");
                JSONObject resultJson = new JSONObject();
                resultJson.put("code", code);
                resultJson.put("error", error);
                resultJson.put("error_description", errorDescription);
                res = resultJson.toString();
            }
            // In both branches the JSON travels in the description argument, while the error
            // argument is empty.
            deliveryReview(code, "", res);
        } catch (Exception ex) {
            ex.printStackTrace();
            XbaseLog.e("ReviewActivity","onRecResult exception");
        }
    }

    /**
     * Convenience overload that starts the task-driven mode, with the captcha-token flag off.
     */
    public static boolean review(Context context, int taskId, String url) {
        return review(context, taskId, url, false);
    }

    public static boolean review(Context context, int taskId, String url, boolean isCaptchaToken) {
        Intent intent = new Intent(context, ReviewActivity.class);
        intent.putExtra(RV_EXTRA_TASKID, taskId);
        intent.putExtra(RV_EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_CAPTCHATOKEN, isCaptchaToken);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Returns false rather than throwing when the activity cannot be started.
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
        boolean result = false;
        try {
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // A back press reports 10002004, so the waiting task is not left without a result.
        deliveryReview(10002004, XbaseErrorCode.getNameByCode(10002004), "");
        finish();
    }

    /**
     * Receives what is passed to the callback given to mWebTask, forwards it unchanged to the
     * UserTask and closes the activity.
     */
    @Override
    public void onReview(int code, String error, String result) {
        deliveryReview(code, error, result);
    }


    //让WebView响应JavaScript。
    public final class XLWebChromeClient extends WebChromeClient {
        /**
         * Replaces the page's alert() with a native dialog that cannot be cancelled.
         * result.confirm() runs only when OK is tapped, so the page's script waits until then.
         * Returning true tells the WebView that the alert was handled here.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            new AlertDialog.Builder(ReviewActivity.this)
                    .setTitle("提示")
                    .setMessage(message.toString())
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).create().show();
            return true;
        }
    }


    /**
     * Default floating-panel size in dp, used when the configured width or height is not positive.
     */
    public interface REVIEW_WIN_SIZE {

        float S_WIDTH = 314.8f;

        float S_HEIGHT = 330.0f;

    }
}
