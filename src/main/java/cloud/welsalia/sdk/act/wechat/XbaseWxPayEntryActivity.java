/*
 * Receives WeChat payment callbacks and reports each payment result to
 * XbaseApiClient.acceptWxPayResult. Intents arriving through onCreate or onNewIntent are passed to
 * IWXAPI.handleIntent, which calls onResp. Only responses of the pay type are forwarded, keyed by
 * the task id carried in extData. The activity finishes after every response that onResp handles
 * normally.
 */
package cloud.welsalia.sdk.act.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.common.log.XbaseLog;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class XbaseWxPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = XbaseWxPayEntryActivity.class.getSimpleName();
    private IWXAPI api = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity stores the new intent so that getIntent reflects the latest launch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        XbaseLog.v(TAG, "onPayFinish, errCode = " + baseResp.errCode);

        // Responses of any other type are ignored, and the activity still finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp response = (PayResp) baseResp;
            // extData must hold the decimal task id, for example "17" gives 17. A non-numeric
            // value makes Integer.valueOf throw before finish is reached.
            int userTaskId = Integer.valueOf(response.extData);
            XbaseApiClient.getInstance().acceptWxPayResult(userTaskId, baseResp.errCode);
        }

        finish();
    }
}
