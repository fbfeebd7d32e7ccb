/*
 * SKU-based counterpart of the product query: run passes skuList and skuType to the manager's
 * querySKUDetails and reports either the returned detail list or an ErrorException with code
 * 10003006 through notifyResult. Both fields must be set before run. Unlike the product and
 * purchase queries, failures here are logged but not saved through StatHelper.
 */
package cloud.welsalia.sdk.task;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * <pre>
 *     desc   : 查询商品sku task
 * </pre>
 */
public class GooglePlayQuerySkuTask extends XbasePayTask {

    public final String tag = "GooglePlayQuerySkuTask";
    public List<String> skuList;
    public String skuType;

    @Override
    public void run() {
        this.querySkus(this.skuList, this.skuType);
    }

    public void querySkus(List<String> skuList, String skuType) {
        SkuDetailsResponseListener skuDetailsResponseListener =
                (billingResult, list) -> handleSkuDetails(billingResult, list);
        // A refused query fails at once with 10003006, the same code the product query uses, so
        // the code alone does not say which query failed.
        if (!XbaseApiClientProxy.ApiClientHolder.instance.googlePlayBillingManager.querySKUDetails(skuList, skuType, skuDetailsResponseListener)) {
            String codeStr = XbaseErrorCode.getNameByCode(10003006);
            ErrorException ex = new ErrorException(10003006, codeStr, "Google play service is not ready");
            this.notifyResult(ex);
        }
    }

    private void handleSkuDetails(BillingResult billingResult, List list) {
        String tip = "查询sku商品结果: " + billingResult.getResponseCode()
                + ", 错误信息：" + billingResult.getDebugMessage();
        XbaseLog.d(this.tag, tip);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // 错误处理
            String codeStr = XbaseErrorCode.getNameByCode(10003006);
            ErrorException ex = new ErrorException(10003006, codeStr,
                    "google sku list query failed:" + billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
            this.notifyResult(ex);
            return;
        }
        // A null list is logged as null and still reported as a success.
        String tip2 = (list == null) ?
                "查询sku商品列表: null" : "查询sku商品列表: " + list.toString();
        XbaseLog.d(tag, tip2);
        this.notifyResult(list);
    }

}
