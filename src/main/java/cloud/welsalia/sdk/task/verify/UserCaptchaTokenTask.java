/*
 * Gets a captcha token for a user action, either from a cache in private SharedPreferences or by
 * POSTing to the captcha init endpoint. execute checks the parameters and builds a request whose
 * cacheKey indexes the cache. It returns a cached token while that token is unexpired, unless
 * forceRequestNew is set. If the server answers with a URL, the task hands off to ReviewActivity
 * with taskId, and onReview later finishes it. Otherwise the token is cached and the task
 * completes. captchaResult and cacheKey are shared between execute and the callbacks, so onReview
 * depends on execute having set cacheKey.
 */
package cloud.welsalia.sdk.task.verify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.act.ReviewActivity;
import cloud.welsalia.sdk.auth.AuthApis;
import cloud.welsalia.sdk.auth.model.CaptchaTokenReq;
import cloud.welsalia.sdk.auth.model.CaptchaTokenRsp;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Options;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.param.XbaseRequireCaptchaTokenParam;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCaptchaTokenTask extends UserTask {
    public CaptchaTokenRsp captchaResult;
    public XbaseRequireCaptchaTokenParam captchaParam;
    public SharedPreferences preferences;
    public String cacheKey;

    public UserCaptchaTokenTask(XbaseApiClientProxy client) {
        super(client);
        // All instances share one preferences file, and entries are kept apart by cacheKey plus
        // the suffixes "captchatoken" and "expiresat".
        preferences = client.getContext().getSharedPreferences("xbase-acc-captcha-token",Context.MODE_PRIVATE);
    }

    @Override
    public void prepare() {

    }

    @Override
    public boolean execute() {
        XbaseLog.v("UserCaptchaTokenTask","execute call");
        // A missing parameter completes the task with 10002005 and returns false before any
        // request is built.
        if (captchaParam == null) {
            String err = "captcha param error";
            ErrorException error = new ErrorException(10002005, XbaseErrorCode.getNameByCode(10002005), err);
            this.complete(error);
            return false;
        }
        CaptchaTokenReq reqBody = new CaptchaTokenReq();
        reqBody.setClient_id(XbaseApiClientProxy.ApiClientHolder.instance.option.getClientID());
        reqBody.setAction(captchaParam.action);
        // The fallback device id is written back into captchaParam, so the same value reaches the
        // request body and the cache key.
        if (TextUtils.isEmpty(captchaParam.deviceId)) {
            captchaParam.deviceId = XbaseApiClient.getInstance().getDeviceID();
        }
        reqBody.setDevice_id(captchaParam.deviceId);
        reqBody.setCaptcha_token(captchaParam.captchaToken);
        HashMap<String, String> m = captchaParam.meta2Map();
        ErrorException error = null;
        String s = m.get("phone_number");
        // A phone number must start with "+": "+15551234" passes and "5551234" fails. Email is
        // only checked when the phone check passes, and both failures use 10002011.
        if (!TextUtils.isEmpty(s) && !s.startsWith("+")) {
            error = new ErrorException(10002011, XbaseErrorCode.getNameByCode(10002011), "phone number must have area code");
        } else {
            String email = m.get("email");
            if (!TextUtils.isEmpty(email)) {
                if (!email.contains("@")) {
                    error = new ErrorException(10002011, XbaseErrorCode.getNameByCode(10002011), "email format error");
                }
            }
        }
        if (error != null) {
            complete(error);
            return false;
        }

        reqBody.setMeta(m);
        reqBody.setRedirect_uri(ReviewActivity.REDIRECT_URI);
        // The cache key is computed only after meta and the redirect URI are set, so those fields
        // can vary the key.
        cacheKey = reqBody.cacheKey();
        String cacheToken = preferences.getString(cacheKey + "captchatoken", "");
        long expiresAt = preferences.getLong(cacheKey+"expiresat",0);
        long now = System.currentTimeMillis();
        // For example, a non-empty cached token with expiresAt one minute ahead is returned
        // without a network call unless forceRequestNew is true.
        if (!captchaParam.forceRequestNew &&  now < expiresAt && !TextUtils.isEmpty(cacheToken)) {
            captchaResult = new CaptchaTokenRsp();
            captchaResult.setCaptcha_token(cacheToken);
            // The remaining time is truncated to whole seconds: 90500 ms left gives an expires_in
            // of 90.
            captchaResult.setExpires_in(new Long((expiresAt - now) / 1000).intValue());
            complete(captchaResult);
            return true;
        }


        Options options = new Options<>(CaptchaTokenRsp.class);
        if (!TextUtils.isEmpty(captchaParam.lang)) {
            options.header("Accept-Language",captchaParam.lang);
        }
        options.method("POST").body(reqBody).withCredentials(false).callback(new XbaseCallback() {
            @Override
            public void onError(ErrorException errorException) {
                captchaResult = null;
                complete(errorException);
            }

            @Override
            public void onSuccess(Object o) {
                CaptchaTokenRsp rsp = (CaptchaTokenRsp) o;
                captchaResult = rsp;
                // A URL means the user must pass a review page. complete is not called here;
                // onReview finishes the task, and the token is not cached on this branch.
                if (rsp != null && !TextUtils.isEmpty(rsp.getUrl())) {
                    ReviewActivity.review(XbaseApiClientProxy.ApiClientHolder.instance.context, taskId, captchaResult.getUrl(), true);
                } else {
                    if (rsp != null) {
                        // cache the token, treating it as expired 50 seconds early
                        preferences.edit().putString(cacheKey + "captchatoken", rsp.getCaptcha_token()).apply();
                        // now was taken in execute before the request. With expires_in 300 and now
                        // T, the stored expiry is T+250000 ms.
                        preferences.edit().putLong(cacheKey + "expiresat", (rsp.getExpires_in() * 1000 + now - 50 * 1000)).apply();
                    }
                    complete(captchaResult);
                }
            }
        });
        AuthApis.client.requestAsync("/v1/shield/captcha/init", options);
        // Returning true only means the request was started; completion arrives through the
        // callback.
        return true;
    }


    @Override
    public void onReview(int result, String resultCode, String desc) {
        // A result of 0 means desc is JSON carrying captcha_token and expires_in. Missing fields
        // give "" and 0. An empty token is cached but never served, because execute rejects empty
        // tokens. If parsing fails, captchaResult keeps its value from onSuccess.
        if (result == 0) {
            try {
                JSONObject jsonObject = new JSONObject(desc);
                String token = jsonObject.optString("captcha_token");
                int expires = jsonObject.optInt("expires_in");
                captchaResult = new CaptchaTokenRsp();
                captchaResult.setCaptcha_token(token);
                captchaResult.setExpires_in(expires);
                preferences.edit().putString(cacheKey+"captchatoken",token).apply();
                preferences.edit().putLong(cacheKey+"expiresat",(expires*1000 + System.currentTimeMillis() - 50 * 1000)).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            complete(captchaResult);
        } else {

            captchaResult = null;
            // If desc is not JSON, errorTitle stays at this default and errorMessage keeps its
            // earlier value. The review result value becomes the error code.
            errorTitle = "captchaToken_error";
            try {
                JSONObject jsonObject = new JSONObject(desc);
                errorMessage = jsonObject.optString("error_description");
                errorTitle = jsonObject.optString("error", "captchaToken_error");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ErrorException errorException = new ErrorException(result, errorTitle, errorMessage);
            complete(errorException);

        }
    }
}
