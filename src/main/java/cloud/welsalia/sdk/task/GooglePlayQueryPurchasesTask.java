/*
 * Asks the shared GooglePlayBillingManager for the user's purchases of productType and forwards
 * the result through notifyResult. An OK response yields the purchase list; anything else yields
 * an ErrorException with code 10003007. productType must be set before run, which starts the query
 * and fails immediately when the manager refuses it.
 */
package cloud.welsalia.sdk.task;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.stat.StatHelper;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * <pre>
 *     desc   : 查询购买task
 * </pre>
 */

public class GooglePlayQueryPurchasesTask extends XbasePayTask {

    public String productType;

    @Override
    public void run() {
        PurchasesResponseListener purchasesResponseListener =
                (billingResult, purchases) -> handlePurchases(billingResult, purchases);

        // False from the manager is reported as Play services not ready, with the same code used
        // for a failed response.
        if (!XbaseApiClientProxy.ApiClientHolder.instance.googlePlayBillingManager.queryPurchasesAsync(this.productType,
                purchasesResponseListener)) {
            String codeStr = XbaseErrorCode.getNameByCode(10003007);
            ErrorException ex = new ErrorException(10003007, codeStr, "Google play service is not ready");
            this.notifyResult(ex);
        }
    }

    private void handlePurchases(BillingResult billingResult, List list) {
        final String tag = "GooglePlayQueryPurchasesTask";
        String logstr = "query purchases responseCode: " + billingResult.getResponseCode()
                + ", errmsg：" + billingResult.getDebugMessage();
        XbaseLog.d(tag, logstr);
        // Failed responses are also saved through StatHelper; successful ones are only logged.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // 错误处理
            StatHelper.getInstance().save(logstr);
            String codeStr = XbaseErrorCode.getNameByCode(10003007);
            ErrorException ex = new ErrorException(10003007, codeStr,
                    "google purchase list query failed:" + billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
            this.notifyResult(ex);
            return;
        }
        // The list is forwarded as given, with no null check.
        this.notifyResult(list);
    }
}
