/*
 * Handles the reply to the retry-order request. onSuccess strips the JSONP wrapper and parses the
 * JSON. When ret is 200 and payInfo is non-empty, it stores payInfo and paytype on the task, sets
 * payStep to 1 and posts UserRetryPayTask$1$1 so that run() starts the payment. A non-200 ret
 * fails with the reply's msg as the description. A JSON error or an empty payInfo falls through to
 * payStep 2 and a generic 10003008 failure. onError hands the error to deliverResult.
 */
package cloud.welsalia.sdk.task.thirdpay;

import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.base.tools.XbaseToolUtils;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRetryPayTask$1 implements XbaseCallback {

    public final UserRetryPayTask task;

    public UserRetryPayTask$1(UserRetryPayTask task) {
        this.task = task;
    }

            @Override
            public void onSuccess(Object response) {
                String buffer = (String) response;
                XbaseLog.v("UserRetryPayTask","getOrderInfo buffer = " + buffer);
                String jsononly = XbaseToolUtils.parseJSONPString(buffer);
                try {
                    JSONObject json = new JSONObject(jsononly);
                    // A missing "ret" defaults to 10003008, which is not 200, so that reply takes
                    // the failure branch.
                    int ret = json.optInt("ret",10003008);
                    if(ret == 200){
                        JSONObject dataObj = json.getJSONObject("data");
                        String payInfo = dataObj.getString("payInfo");
                        // paytype is stored before the payInfo check, so it stays set even when
                        // payInfo turns out empty.
                        task.payType = dataObj.getString("paytype");
                        if(!TextUtils.isEmpty(payInfo)) {
                            task.payInfo = payInfo;
                            task.payStep = 1;
                            // Posting rather than calling run() directly moves step 1 onto the
                            // handler's thread.
                            XbaseApiClientProxy.ApiClientHolder.instance.handler.post(new UserRetryPayTask$1$1(this));
                            return;
                        }
                    }else {
                        // msg is kept in orderId and used as the failure text; optString gives ""
                        // when msg is absent.
                        task.orderId = json.optString("msg");
                        task.fail(10003008, task.orderId);
                        return;
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    XbaseLog.e("UserRetryPayTask","getPayBusinessOrder json error.");
                }

                // Reached only for an empty payInfo or a JSON error; step 2 records that no
                // payment app was launched.
                task.payStep = 2;
                task.fail(10003008, XbaseErrorCode.getErrorDesc(10003008));
            }

            @Override
            public void onError(ErrorException error) {
                XbaseLog.e("UserRetryPayTask", "getPayBusinessOrder error = " + error.toString());
                task.deliverResult(error);
            }
}
