/*
 * Sends one JSON request through XLOkHttp with fixed client headers and reports the outcome as a
 * numeric code through onResult. request checks connectivity first, lazily opens the shared
 * OAuthPrefs preferences to read a captcha token, builds headers, then picks GET or a JSON POST.
 * Responses go through onSuccess, while transport errors and the offline case go through
 * ErrorCallback.notifyFailure; both use mapErrorCode to turn the server's error string into a
 * negative code.
 */
package oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import analytics.Analytics;

import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import app.util.BuildInfo;
import app.util.NetworkUtil;
import app.util2.NumberUtil;

import cloud.welsalia.sdk.oauth.ErrorException;

import com.google.gson.JsonObject;
import com.wellenix.account.R;
import com.wellenix.common.net.XLOkHttp;

import app.context.AppContext;

import app.locale.ContextWrapperUtil;

import okhttp3.Headers;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthClient {
    /**
     * errorCallback may be null only when the device is offline; once the request is sent both
     * response paths call it and onSuccess checks it with requireNonNull. Header values in map
     * must be Strings, or the cast throws ClassCastException.
     */
    public static void request(boolean sync, String method, String url, Map map, String body, ErrorCallback errorCallback) {
        if (errorCallback != null) {
            // Read only by the failure log in notifyFailure, so each failure line starts with the
            // method and URL.
            errorCallback.tag = method + " " + url;
        }
        AppLogger.INSTANCE.d("XOauth2Client", "request, sync : " + sync + " method : " + method + " url : " + url);
        if (sync) {
            Handler handler = MainThreadTaskRunner.mainHandler;
        }
        // Offline requests never reach the network; the error "unreachable" is not known to
        // mapErrorCode, so the reported code is -1.
        if (!NetworkUtil.isNetworkConnected()) {
            if (errorCallback != null) {
                Context applicationContext = AppContext.context;
                ErrorException errorException = null;
                try {
                    // If the string lookup throws, the exception stays null and notifyFailure
                    // reports code -1.
                    errorException = new ErrorException("unreachable", applicationContext.getResources().getString(R.string.no_net_work_4_toast));
                } catch (Exception unused) {
                }
                errorCallback.notifyFailure(errorException);
                return;
            }
            return;
        }
        // Double-checked locking on the volatile instance creates at most one holder even when
        // several threads start requests.
        if (OAuthPrefs.instance == null) {
            synchronized (OAuthPrefs.class) {
                if (OAuthPrefs.instance == null) {
                    OAuthPrefs.instance = new OAuthPrefs();
                }
            }
        }
        Objects.requireNonNull(OAuthPrefs.instance);
        // Opened once and cached.
        if (OAuthPrefs.prefs == null) {
            OAuthPrefs.prefs = AppContext.context.getSharedPreferences("oauth.spf", Context.MODE_PRIVATE);
        }
        SharedPreferences prefs = OAuthPrefs.prefs;
        Objects.requireNonNull(Analytics.getInstance());
        // An empty token is sent when none has been stored under this key.
        String captchaToken = prefs.getString("0_captchaToken", "");
        String acceptLanguage = ContextWrapperUtil.getLanguage(AppContext.context);
        String systemLanguage = ContextWrapperUtil.getSystemLanguage();
        Headers.Builder builder = new Headers.Builder();
        builder.add("X-Captcha-Token", captchaToken);
        builder.add("X-Client-Version-Code", String.valueOf(AppContext.versionCode));
        builder.add("X-Peer-Id", Analytics.getDeviceInfo().getPeerId());
        builder.add("Accept-Language", acceptLanguage);
        builder.add("X-System-Language", systemLanguage);
        builder.add("Country", BuildInfo.getCountry());
        builder.add("client_id", "YOUR_CLIENT_ID");
        builder.add("x-client-id", "YOUR_CLIENT_ID");
        // Caller headers come after the defaults; Headers.Builder.add appends, so a repeated name
        // carries both values instead of replacing the default. Entries with a null key or value
        // are skipped.
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
        XLOkHttp.JsonResponseCallback jsonResponseCallback = new XLOkHttp.JsonResponseCallback() {
            @Override // com.wellenix.common.net.XLOkHttp.JsonResponseCallback
            public void onSuccess(String responseText, JSONObject response) {
                ErrorCallback callback = errorCallback;
                String json = responseText;
                Objects.requireNonNull(callback);
                JSONObject result = null;
                // The raw text is parsed again instead of using the response argument; a null text
                // or a parse failure leaves result null.
                if (json != null) {
                    try {
                        result = new JSONObject(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A substitute body with code -1 and error data_parse_error lets callers handle
                // unparsable responses like a server error.
                if (result == null) {
                    try {
                        result = new JSONObject();
                        result.put("code", -1);
                        result.put("message", "数据解析异常");
                        result.put("error", "data_parse_error");
                    } catch (JSONException unused) {
                    }
                }
                // An explicit "code" in the body wins; otherwise the error string decides, with 0
                // as default: {"error":"captcha_invalid"} gives -10, {} gives 0,
                // {"code":5,"error":"captcha_invalid"} gives 5.
                int defaultCode = callback.mapErrorCode(result.optString("error", ""), 0);
                String description = result.optString("error_description", "");
                // message falls back to error_description when the body has no "message".
                callback.onResult(result.optInt("code", defaultCode), result.optString("message", description), result.optString("error", ""), result.optString("error_rich_text", ""), result);
            }

            @Override // com.wellenix.common.net.XLOkHttp.JsonResponseCallback
            public void onFailure2(String errorMessage) {
                ErrorException errorException;
                try {
                    errorException = new ErrorException("onFailure", errorMessage);
                } catch (Exception unused) {
                    errorException = null;
                }
                errorCallback.notifyFailure(errorException);
            }
        };
        // Only exactly "GET" sends a GET. Any other method, including null, posts body as JSON; a
        // request without a body (the task list's DELETE) posts an empty one.
        if (TextUtils.equals(method, "GET")) {
            XLOkHttp.requestGet(url, builder.build(), null, jsonResponseCallback);
        } else {
            XLOkHttp.requestPostJSON(url, builder.build(), body == null ? "" : body, jsonResponseCallback);
        }
    }

    /**
     * Subclasses implement only onResult; notifyFailure is final, while mapErrorCode may be
     * overridden.
     */
    public static abstract class ErrorCallback extends ResultCallback<JSONObject> {
        public String tag;

        public final void notifyFailure(ErrorException errorException) {
            // The reported code is -1 here, while the stored "code" field holds the string "-1".
            if (errorException == null) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("code", "-1");
                    jSONObject.put("message", "ErrorException == null");
                    jSONObject.put("error", "");
                } catch (JSONException unused) {
                }
                onResult(-1, "ErrorException == null", "", "", jSONObject);
                return;
            }
            // The default here is -1, so empty and unknown errors both give -1, unlike onSuccess
            // where an empty error gives 0.
            int code = mapErrorCode(errorException.getError(), -1);
            JSONObject result = new JSONObject();
            try {
                result.put("code", code);
                result.put("message", errorException.getErrorDescription());
                result.put("error", errorException.getError());
                List<JsonObject> errorDetails = errorException.getErrorDetails();
                // error_details keeps only the first detail. Each detail is then parsed for an
                // error_rich_text object, a later one replacing an earlier one; a detail without
                // it throws JSONException, which ends the loop but keeps fields already put.
                if (!NumberUtil.isNullOrEmpty(errorDetails)) {
                    result.put("error_details", errorDetails.get(0).toString());
                    for (int i = 0; i < errorDetails.size(); i++) {
                        String detail = errorDetails.get(i).toString();
                        if (!TextUtils.isEmpty(detail)) {
                            JSONObject richText = new JSONObject(detail).getJSONObject("error_rich_text");
                            if (!TextUtils.isEmpty(richText.toString())) {
                                result.put("error_rich_text", richText.toString());
                            }
                        }
                    }
                }
            } catch (JSONException unused2) {
            }
            int resultCode = result.optInt("code", code);
            String message = result.optString("message", "");
            String error = result.optString("error", "");
            String richText = result.optString("error_rich_text", "");
            AppLogger.INSTANCE.d("XOauth2Client", this.tag + " onFailure:" + resultCode + ", msgContent:" + message + ", e:" + errorException);
            onResult(resultCode, message, error, richText, result);
        }

        /**
         * Several strings share one code, e.g. "not_found" and "file_in_recycle_bin" both give -4;
         * any other non-empty string gives -1, a null or empty one gives defaultCode.
         */
        public int mapErrorCode(String error, int defaultCode) {
            int code;
            if ("file_not_found".equals(error) || "not_found".equals(error) || "file_in_recycle_bin".equals(error)) {
                code = -4;
            } else if ("file_space_not_enough".equals(error) || "task_daily_create_limit".equals(error)) {
                code = -5;
            } else if ("daily_upload_size_exceeded".equals(error)) {
                code = -14;
            } else if ("monthly_upload_size_exceeded".equals(error)) {
                code = -15;
            } else if ("daily_play_times_exceeded".equals(error) || "PLAY_COUNT_LIMIT".equals(error)) {
                code = -6;
            } else if ("video_media_cache_disable".equals(error)) {
                code = -7;
            } else if ("file_already_in_recycle_bin".equals(error)) {
                code = -8;
            } else if ("space_token_invalid".equals(error) || "space_token_required".equals(error)) {
                code = -9;
            } else if ("file_moved_to_safe".equals(error)) {
                code = -12;
            } else if ("captcha_required".equals(error) || "captcha_invalid".equals(error)) {
                code = -10;
            } else if ("task_create_count_limit".equals(error)) {
                code = -13;
            } else if (TextUtils.isEmpty(error)) {
                return defaultCode;
            } else {
                return -1;
            }
            return code;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onResult(int code, String message, String error, String richText, T result);
    }
}
