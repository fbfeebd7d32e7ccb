/*
 * Queries Google Play product details for the products list through the shared
 * GooglePlayBillingManager. It reports either the returned list or an ErrorException with code
 * 10003006 through notifyResult. run reads the products field, so that field must be set first.
 * The Billing Library answer reaches handleProductDetails either through the listener lambda or
 * through dispatchResponse.
 */
package cloud.welsalia.sdk.task;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.act.google.XbaseGoogleProductQuery;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.stat.StatHelper;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * <pre>
 *     desc   : 查询商品task
 * </pre>
 */
public class GooglePlayQueryProductTask extends XbasePayTask {
    public final String tag = "GooglePlayQueryProductTask";
    public List<XbaseGoogleProductQuery> products;

    @Override
    public void run() {
        this.queryProducts(this.products);
    }

    public void queryProducts(List<XbaseGoogleProductQuery> products) {
        ProductDetailsResponseListener productDetailsResponseListener =
                (billingResult, list) -> handleProductDetails(billingResult, list);

        // A false return is treated as Play services not being ready, and the task fails at once
        // with 10003006.
        if (!XbaseApiClientProxy.ApiClientHolder.instance.googlePlayBillingManager.queryProductDetails(products,
                productDetailsResponseListener)) {
            String codeStr = XbaseErrorCode.getNameByCode(10003006);
            ErrorException ex = new ErrorException(10003006, codeStr, "Google play service is not ready");
            this.notifyResult(ex);
        }
    }

    /** The product details' answer, as the details listener (app.billing.CallbackDispatcher) hands it on. */
    public static void dispatchResponse(GooglePlayQueryProductTask task, BillingResult billingResult, List list) {
        task.handleProductDetails(billingResult, list);
    }

    private void handleProductDetails(BillingResult billingResult, List list) {
        String logstr = "queryProductDetails responseCode: " + billingResult.getResponseCode()
                + ", errmsg：" + billingResult.getDebugMessage();
        XbaseLog.d(this.tag, logstr);
        // Any response code other than OK is saved to stats and turned into 10003006, with the
        // code and debug message in the text.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // 错误处理
            StatHelper.getInstance().save(logstr);
            String codeStr = XbaseErrorCode.getNameByCode(10003006);
            ErrorException ex = new ErrorException(10003006, codeStr,
                    "google product list query failed:" + billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
            this.notifyResult(ex);
            return;
        }
        String productListMsg = (list == null) ?
                "查询商品列表: null" : "查询商品列表: " + list.toString();
        XbaseLog.d(this.tag, productListMsg);
        // A null list is still reported as a success; only the log line marks it as null.
        this.notifyResult(list);
    }
}
