/*
 * Receives WeChat open SDK callbacks for a login request and passes the outcome to
 * XbaseApiClient.acceptWxLoginCode. onCreate and onNewIntent hand the launching intent to an
 * IWXAPI, which calls back onResp. onResp recognises a login reply by the prefix in its
 * transaction, reads the task id and the expected state from the text after it, and maps the
 * result to an error code. It finishes the activity after any response. The class is abstract, so
 * it is used through a subclass.
 */
package cloud.welsalia.sdk.act.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseApiClient;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录回调页面的基类
 */
public abstract class XbaseWxEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The transaction text is read as this prefix followed by a decimal task id. For example,
     * "xbase_sdk_get_code#42" gives task id 42 and expected state "42".
     */
    private final String SEND_REQ_PREFIX = "xbase_sdk_get_code#";
    private IWXAPI mWxapi = null;

    private void respToWxLoginTask(int errCode, String authCode, int taskId) {
        XbaseApiClient.getInstance().acceptWxLoginCode(errCode, authCode, taskId);
    }

    /**
     * 微信API回调函数
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信API回调函数
     */
    @Override
    public void onResp(BaseResp resp) {
        int errorCode = 0;
        if (!TextUtils.isEmpty(resp.transaction)) {
            String sendReq;
            if (resp.transaction.indexOf(SEND_REQ_PREFIX) != -1) {
                // The text after the prefix serves twice: it is parsed as the task id and compared
                // with the returned state.
                sendReq = resp.transaction.substring(SEND_REQ_PREFIX.length());
                int taskId = 0;
                try {
                    // A suffix that is not a number leaves taskId at 0, and the result is still
                    // reported under that id.
                    taskId = Integer.valueOf(sendReq);
                } catch (Exception e) {
                    //do nothing;
                }
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    String code = "";
                    // Any successful response carrying the prefix is treated as a SendAuth.Resp.
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    // A state that differs from the suffix is reported as a failure with an empty
                    // code, even though WeChat returned ERR_OK.
                    if (sendReq.equals(sendResp.state)) {
                        code = sendResp.code;
                    } else {
                        // state 不一致,登录失败
                        errorCode = 10002006;
                    }
                    respToWxLoginTask(errorCode, code, taskId);
                } else {
                    // Cancellation gets its own code, and every other WeChat error shares the
                    // login-failure code.
                    if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        // 用户取消
                        errorCode = 10002007;
                    } else {
                        // 登录失败
                        errorCode = 10002006;
                    }
                    respToWxLoginTask(errorCode, "", taskId);
                }
            } else if (resp.transaction.indexOf("xl_sdk_contract") != -1) {
                // 签约回调在此不做处理
            }
        }
        // The activity finishes whether or not the transaction matched, so this entry screen never
        // stays open after a response.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxapi = WXAPIFactory.createWXAPI(this, "");
        try {
            Intent intent = getIntent();
            mWxapi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity stores the new intent so that later getIntent calls see it and not the one
        // it was created with.
        setIntent(intent);
        mWxapi.handleIntent(intent, this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
