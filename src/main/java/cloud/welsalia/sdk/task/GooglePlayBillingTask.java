/*
 * Runs a two-stage Google Play purchase. First it asks the server for an order through
 * GooglePlayBillingOrderRequest, then it launches billing through the shared
 * GooglePlayBillingManager with the account and profile ids the server returned. The step field
 * picks which stage run executes. The order callback stores orderId2, accountId and profileId,
 * switches step to BS_BILLING and reposts run on the proxy's handler. The billing callback reports
 * orderId2 on success or the exception on failure, and outcomes and parse errors are saved through
 * StatHelper.
 */
package cloud.welsalia.sdk.task;

import android.net.Uri;
import android.text.TextUtils;

import cloud.welsalia.sdk.act.google.GooglePlayBillingManager;
import cloud.welsalia.sdk.act.google.GooglePlayBillingOrderRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.param.InnerGooglePlayBillingParam;
import cloud.welsalia.sdk.param.XbaseGooglePlayBillingParam;
import cloud.welsalia.sdk.stat.StatHelper;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.android.billingclient.api.BillingClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayBillingTask extends XbasePayTask<XbaseGooglePlayBillingParam>
        implements GooglePlayBillingOrderRequest.IGooglePlayBillingOrder, GooglePlayBillingManager.IGooglePlayBillingReciever {

    public enum BillingStep {
        BS_ORDER,
        BS_BILLING,
        BS_VERIFY,
    }
    public String tag = "GooglePlayBillingTask";

    /**
     * Starts at BS_ORDER so the first run queries the order; BS_VERIFY has no branch in run, so a
     * task left in that step does nothing.
     */
    public BillingStep step = BillingStep.BS_ORDER;
    public String orderId2;
    public String accountId;
    public String profileId;

    @Override
    public void run() {
        switch (step) {
            case BS_ORDER:
                doOrderQuery();
                break;
            case BS_BILLING:
                doBilling();
                break;
            default:
                break;
        }
    }

    private void doOrderQuery() {
        GooglePlayBillingOrderRequest task = new GooglePlayBillingOrderRequest(this);
        task.request(payParam);
    }

    private void doBilling() {
        String payType = "";
        // Maps the caller's pay type to a Billing Library SKU type: "GA" gives INAPP, "GS" gives
        // SUBS, and any other value, null included, leaves payType empty.
        if ("GA".equals(payParam.mPayType)) {
            // 一次性支付
            payType = BillingClient.SkuType.INAPP;
        } else if ("GS".equals(payParam.mPayType)) {
            // 订阅支付
            payType = BillingClient.SkuType.SUBS;
        }
        XbaseLog.d(tag, "google billing payType: " + payType);
        // An unknown pay type fails with 10003001 before any billing flow starts.
        if (TextUtils.isEmpty(payType)) {
            this.fail(10003001, "paytype err::::paytype:" + payParam.mPayType
                    + ", skuType:" + payType);
            return;
        }

        // This local shadows the tag field; it holds the account summary that goes both to the log
        // under the field's tag and to the stat store.
        String tag = String.format("google billing account info: orderId: %s, accId: %s, profileId: %s",
                orderId2, accountId, profileId);
        XbaseLog.d(this.tag, tag);
        StatHelper.getInstance().save(tag);
        InnerGooglePlayBillingParam.Builder builder =
                new InnerGooglePlayBillingParam.Builder(null);
        builder.setAccountId(accountId)
                .setProfileId(profileId)
                .setSkuType(payType)
                .setProductId(payParam.mProductId)
                .setOfferId(payParam.mOfferId)
                .setOfferToken(payParam.mOfferToken)
                .setSubParam(payParam.mGGSubParam);
        XbaseApiClientProxy.ApiClientHolder.instance.googlePlayBillingManager.startGooglePlayBilling(builder.build(), this);
    }


    @Override
    public void onGooglePlayBillingOrder(int error, String payInfo, ErrorException ex) {
        XbaseLog.v(tag, "onGooglePlayBillingOrder error = " + error + ", payInfo: " + payInfo);
        // A nonzero error means the order request itself failed, so its exception is passed on
        // unchanged.
        if (error == 0) {
            if (!TextUtils.isEmpty(payInfo)) {
                try {
                    StatHelper.getInstance().save("onGooglePlayBillingOrder error = " + error + ", payInfo: " + Uri.encode(payInfo));
                    JSONObject retJson = new JSONObject(payInfo);
                    // A missing "ret" or "code" defaults to 1000003, which is not 200, so absent
                    // fields count as failure. Example:
                    // {"ret":200,"data":{"code":200,"orderId":"A1","payInfo":{...}}} sets orderId2
                    // to "A1"; any other ret or code falls through to the 10003005 failure below.
                    int ret = retJson.optInt("ret", 1000003);
                    if (ret == 200) {
                        JSONObject dataObj = retJson.getJSONObject("data");
                        int code = dataObj.optInt("code", 1000003);
                        if (code == 200) {
                            orderId2 = dataObj.optString("orderId");

                            // getJSONObject throws when "payInfo", or "data" above, is missing,
                            // which lands in the catch and then in the 10003005 failure.
                            JSONObject payInfoObj = dataObj.getJSONObject("payInfo");
                            accountId = payInfoObj.optString("obfuscatedAccountId");
                            profileId = payInfoObj.optString("obfuscatedProfileId");
                            // The ids must be stored before the step change and repost, because
                            // the reposted run reads them in doBilling.
                            step = BillingStep.BS_BILLING;
                            XbaseApiClientProxy.ApiClientHolder.instance.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GooglePlayBillingTask.this.run();
                                }
                            });
                            // Returning here is the only path that skips the 10003005 failure
                            // below.
                            return;
                        }
                    } else {
                        orderId = retJson.optString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    XbaseLog.e(tag, "payInfo json parse error: " + e.getMessage());
                    StatHelper.getInstance().save("payInfo json parse error: " + e.getMessage());
                }

                // Reached after a parse exception, a ret other than 200, or a code other than 200.
                this.fail(10003005,
                        "payInfo parse error: " + payInfo);

            } else {
                this.fail(10003004,
                        "Server result of payinfo is empty");
            }
        } else {
            notifyResult(ex);
        }
    }

    @Override
    public void onGooglePlayBilling(int error, ErrorException ex) {
        XbaseLog.v(tag, "google billing result, errcode: " + error);
        String errmsg = "";
        if (error == 0) {
            // Success reports the server order id captured in the order stage, not a value from
            // the billing callback.
            notifyResult(orderId2);
        } else {
            ex.printStackTrace();
            notifyResult(ex);
            errmsg = ex.getMessage();
        }
        // Saved for both outcomes; errmsg stays empty on success.
        StatHelper.getInstance().save(String.format("google billing result, errcode: %d, errmsg: %s", error, errmsg));
    }
}
