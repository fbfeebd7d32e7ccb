/*
 * Runs a review page in a WebView and turns the page's JSON reply into a single callback.
 * buildParams hands the page the review URL and device id. onOperationResult reads the error code
 * and, on success only, the credit key, reports them through the weakly held callback, then clears
 * it so later replies reach no one. Malformed JSON is reported as a fixed error code with its
 * registered description.
 */
package cloud.welsalia.sdk.task.review;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.device.XLDeviceGen;
import cloud.welsalia.sdk.task.webview.UserBaseWebViewTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XbaseUserReviewWebViewTask extends UserBaseWebViewTask {

    public XbaseUserReviewWebViewTask(XbaseApiClientProxy proxy) {
        super(proxy);
    }
    /**
     * Held weakly so the task does not keep the listener alive. It must be assigned before a
     * result arrives, because it is dereferenced without a null check.
     */
    public WeakReference<XbaseReviewCallBack> callback;
    public String reviewUrl;

    @Override
    public String getPageUrl() {
        // The host comes from XbaseHostManager's config, and the https scheme is added here.
        return String.format("https://%s/xlcaptcha/android.html", XbaseHostManager.getInstance().hostConfig.mStaticResMainHost);
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // The credit key is sent empty and the flow id is a constant; only reviewUrl and the
        // device id vary.
        params.put("creditkey", "");
        params.put("reviewurl", reviewUrl);
        params.put("deviceid", XLDeviceGen.XLDeviceGenHolder.instance.getDeviceId());
        params.put("flowid", "111111");
        return params;
    }

    @Override
    public void onOperationResult(String result) {
        XbaseLog.v("UserReviewWebViewTask", "member review nativeRecvOperationResult result = " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt throws JSONException if roErrorCode is missing or not numeric, which routes
            // to the catch branch.
            int roErrorCode = jsonObject.getInt("roErrorCode");

            // optString returns "" when roErrorDesc is absent. Example:
            // {"roErrorCode":0,"roData":{"creditkey":"k"}} leads to onReview(0, "", "k").
            String errorDesc = jsonObject.optString("roErrorDesc");
            String creditKey = "";
            if (roErrorCode == 0) {
                // roData and its creditkey are required only on success; if either is missing, a
                // JSONException sends the reply down the error path.
                JSONObject dataObj = jsonObject.getJSONObject("roData");
                creditKey = dataObj.getString("creditkey");
            }

            XbaseReviewCallBack callBack = callback.get();
            if (callBack != null) {
                callBack.onReview(roErrorCode, errorDesc, creditKey);
            }

            // Clearing after the first delivery means any later reply finds a null referent and is
            // dropped.
            callback.clear();
        } catch (JSONException e) {
            e.printStackTrace();

            // Parsing failures of any kind collapse to this one code, and the credit key is sent
            // empty.
            int errorCode = 10002003;
            String errorDesc = XbaseErrorCode.getErrorDesc(errorCode);
            XbaseReviewCallBack callBack = callback.get();
            if (callBack != null) {
                callBack.onReview(errorCode, errorDesc, "");
            }

            callback.clear();
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void attachWebView(@NonNull WebView webView) {
        super.attachWebView(webView);
    }
}
