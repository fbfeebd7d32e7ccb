/*
 * Sends a Google Play purchase's signature and original JSON as a POST body to the payment
 * gateway's verify endpoint, then reports the outcome through a single callback. request stores
 * the purchase and product type in fields so that deliveryResponse can pass them back along with
 * the result code and message. One AtomicInteger is shared by every recursive retry: transport
 * errors and "internal" server errors both increment it, so the two kinds together allow at most
 * two retries. Success reports code 0 and resets the counter; every failure reports 10003016 with
 * a message that says where it failed.
 */
package cloud.welsalia.sdk.act.google;

import android.net.Uri;
import android.text.TextUtils;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.Options;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.stat.StatHelper;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayBillingVerifyRequest {
    private final String TAG = GooglePlayBillingVerifyRequest.class.getSimpleName();

    private Purchase mPurchase;
    private String mProductType;
    private IGooglePlayBillingVerify mIGooglePlayBillingVerify;
    /**
     * Attempt counter shared by every retry on this instance; only a success sets it back to 0, so
     * a reused instance starts from whatever count it was left at.
     */
    private AtomicInteger mCount = new AtomicInteger(0);

    public interface IGooglePlayBillingVerify {
        void onGooglePlayBillingVerify(int resultCode, String originJson, Purchase purchase, String productType);
    }

    public GooglePlayBillingVerifyRequest(IGooglePlayBillingVerify iGooglePlayBillingVerify) {
        mIGooglePlayBillingVerify = iGooglePlayBillingVerify;
    }

    /**
     * Returns as soon as the async call is queued; the result reaches the listener later, from
     * onSuccess or onError.
     */
    public void request(final Purchase purchase, final String productType) {
        String errorMsg = "";
        // A null purchase skips the request and falls through to the final failure with an empty
        // error text, giving the message "exception: ".
        if (purchase != null) {
            XbaseLog.v(TAG, "request purchase =" + purchase);
            mPurchase = purchase;
            mProductType = productType;
            try {
                // verifyPath is a public field, so callers can change the endpoint path before
                // calling request.
                final String url = XbaseHostManager.getInstance().hostConfig.mPayGateWayOrigin + verifyPath;
                JsonObject params = new JsonObject();
                String signature = purchase.b;
                String originalJson = purchase.a;
                params.addProperty("signature", signature);
                params.addProperty("originalJson", originalJson);
                XbaseLog.d(TAG, "校验票据signature：："+signature);
                XbaseLog.d(TAG, "originalJson：："+originalJson);

                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                final String body = gson.toJson(params);
                XbaseLog.d(TAG, "verify url body:::" + body);
                StatHelper.getInstance().save("verify url signature:::" + signature);

                Oauth2Client.Oauth2ClientHolder.instance.requestAsync(url,
                        new Options(String.class).method("POST").body(body).callback(new XbaseCallback<String>() {
                            @Override
                            public void onError(ErrorException ex) {
                                XbaseLog.e(TAG, "GooglePlayBillingVerifyRequest error = " + ex.getMessage());
                                StatHelper.getInstance().save("GooglePlayBillingVerifyRequest error = " + ex.getMessage());
                                // Example: the first error sets the count to 1 and retries, the
                                // second sets it to 2 and retries, and the third sets it to 3 and
                                // reports failure.
                                if (mCount.incrementAndGet() > 2) {
                                    deliveryResponse(10003016, "error: " + ex.getMessage());
                                } else {
                                    request(purchase, productType);
                                }
                            }

                            @Override
                            public void onSuccess(final String string) {
                                XbaseLog.v(TAG, "GooglePlayBillingVerifyRequest buffer = " + string);
                                try {
                                    if (!TextUtils.isEmpty(string)) {
                                        StatHelper.getInstance().save("GooglePlayBillingVerifyRequest buffer = " + Uri.encode(string));
                                    }
                                    JSONObject jsonObject = new JSONObject(string);
                                    String result = jsonObject.optString("result");
                                    if ("success".equals(result)) {
                                        mCount.set(0);
                                        deliveryResponse(0);
                                        return;
                                    } else {
                                        String error = jsonObject.optString("error");
                                        // retry on a server internal error, up to the retry limit
                                        if ("internal".equals(error)) {
                                            // Uses the same counter as onError, so an earlier
                                            // transport error counts toward this limit: count 1 or
                                            // 2 retries, count 3 fails.
                                            if (mCount.incrementAndGet() < 3) {
                                                request(purchase, productType);
                                                return;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reached on a non-success result, an error other than "internal",
                                // exhausted retries, or a body that is not valid JSON.
                                deliveryResponse(10003016, "server response: " + string);
                            }
                        })
                );
                // Without this return, the failure below would be reported right away, even though
                // the request is still running.
                return;
            } catch (Exception e) {
                errorMsg = e.getMessage();
                XbaseLog.e(TAG, "request Exception =" + e.getMessage());
            }
        }
        deliveryResponse(10003016, "exception: " + errorMsg);
    }

    private void deliveryResponse(int response) {
        deliveryResponse(response, "");
    }

    /**
     * The message is passed in the callback's originJson slot; with no listener set, the result is
     * dropped.
     */
    private void deliveryResponse(final int response, final String message) {
        if (mIGooglePlayBillingVerify != null) {
            mIGooglePlayBillingVerify.onGooglePlayBillingVerify(response, message, mPurchase, mProductType);
        }
    }

    /**
     * Appended to the host config's gateway origin to form the verify URL.
     */
    public String verifyPath = "/google/verifyReceipt";
}
