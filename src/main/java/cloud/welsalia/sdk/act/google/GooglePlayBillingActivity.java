/*
 * Runs a single Google Play purchase for the SDK. onCreate reads JSON billing parameters from the
 * intent and, depending on a billing feature check, queries either product details or SKU details
 * through the shared GooglePlayBillingManager. The query callback finds the requested product,
 * fills a BillingFlowParams.Builder and launches the billing flow. For a subscription upgrade or
 * downgrade, the builder is held back while a second asynchronous query finds the old subscription
 * purchase, whose token goes into the update params before launch. Problems found in the
 * parameters or query results go to the manager's receiver through fireError, and the result
 * handlers finish the activity on their launch and error paths.
 */
package cloud.welsalia.sdk.act.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import app.billing.ErrorMessages;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Utils;
import cloud.welsalia.sdk.param.InnerGooglePlayBillingParam;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds no per-purchase fields. Every step reads the billing manager from
 * XbaseApiClientProxy.ApiClientHolder.instance, and the parsed parameters travel through lambda
 * captures and method arguments.
 */
public class GooglePlayBillingActivity extends Activity {

    private static final String TAG = "GooglePlayBillingActivity";

    /**
     * 回传错误结果
     */
    private void fireError(int retCode, String msg) {
        // retCode picks the error name through XbaseErrorCode.getNameByCode, and msg becomes the
        // detail of the ErrorException. fireError does not finish the activity, so callers that
        // must close it call finish() themselves.
        XbaseApiClientProxy apiClientProxy = XbaseApiClientProxy.ApiClientHolder.instance;
        GooglePlayBillingManager billingManager = apiClientProxy.googlePlayBillingManager;
        String retMsg = XbaseErrorCode.getNameByCode(retCode);
        ErrorException exception = new ErrorException(retCode, retMsg, msg);
        billingManager.fireResult2Receiver(retCode, exception, true);
    }

    // 通过商品详情接口查询并拉起支付
    private void googleBilling() {
        XbaseApiClientProxy apiClientProxy = XbaseApiClientProxy.ApiClientHolder.instance;
        GooglePlayBillingManager billingManager = apiClientProxy.googlePlayBillingManager;

        try {
            // The product and SKU paths both read this same JSON extra. Any exception from here
            // through queryProductDetails, parse failures included, lands in the catch below and
            // is reported with code 10003001.
            final String param = getIntent().getStringExtra("inner_google_billing_param");
            final InnerGooglePlayBillingParam innerGoogleBillingParam = Utils.fromJson(param, InnerGooglePlayBillingParam.class);
            String productId = innerGoogleBillingParam.productId;
            String profleId = innerGoogleBillingParam.orderId;
            XbaseLog.d(TAG, String.format("v5: param: %s, accountId: %s, profileId: %s", param, productId, profleId));

            // Both productId and orderId must be non-empty; otherwise the error goes out with code
            // 10003001 and no query is made.
            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(profleId)) {
                String strg = "google accountId or profileId is empty";
                XbaseLog.e(TAG, strg);
                fireError(10003001, strg);
                return;
            }

            List<XbaseGoogleProductQuery> productQueries = new ArrayList<>();
            // The query takes its product id from userId and its type from payToken.
            // handleGoogleBillingResult later matches the returned details against the same
            // userId.
            XbaseGoogleProductQuery productQuery = XbaseGoogleProductQuery.newBuilder()
                    .setProductId(innerGoogleBillingParam.userId)
                    .setProductType(innerGoogleBillingParam.payToken)
                    .build();
            productQueries.add(productQuery);

            // A false return means the manager did not start the query, and it is reported as code
            // 10003006. On true, handleGoogleBillingResult runs later from the callback with the
            // values captured here.
            if (!billingManager.queryProductDetails(productQueries,
                    (billingResult, productDetailsList) -> handleGoogleBillingResult(innerGoogleBillingParam,
                            productId, profleId, billingManager, billingResult, productDetailsList))) {
                fireError(10003006, "Google play service is not ready");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            String strg = ErrorMessages.appendErrorMessage(e, new StringBuilder().append("Google play param parse error=====::"));
            XbaseLog.e(TAG, strg);
            fireError(10003001, strg);
            return;
        }

    }

    /**
     * The query answers, as the billing listener (app.billing.ArgumentBoundCallback) hands them on.
     */
    public static void onGoogleBillingResult(GooglePlayBillingActivity activity, InnerGooglePlayBillingParam param,
            String productId, String accountId, GooglePlayBillingManager manager, BillingResult result, List list) {
        // The raw List is passed on unchecked as List<ProductDetails>, so its elements must be
        // ProductDetails.
        activity.handleGoogleBillingResult(param, productId, accountId, manager, result, list);
    }

    /**
     * Forwards to handleGoogleBillingBySkuResult. The raw List is passed on unchecked as
     * List<SkuDetails>, so its elements must be SkuDetails.
     */
    public static void onGoogleBillingBySkuResult(GooglePlayBillingActivity activity, InnerGooglePlayBillingParam param,
            String productId, String accountId, GooglePlayBillingManager manager, BillingResult result, List list) {
        activity.handleGoogleBillingBySkuResult(param, productId, accountId, manager, result, list);
    }

    /**
     * SKU 查询结果处理
     */
    private void handleGoogleBillingBySkuResult(final InnerGooglePlayBillingParam innerGoogleBillingParam,
                                                final String productId,
                                                final String accountId,
                                                final GooglePlayBillingManager billingManager,
                                                BillingResult billingResult,
                                                List<SkuDetails> skuDetailsList) {
        XbaseLog.d(TAG, "查询商品结果: " + billingResult.a + ", 错误信息：" + billingResult.b);

        // Any nonzero billingResult.a ends the purchase: the error message carries both a and b of
        // the result, and the activity closes.
        if (billingResult.a != 0) {
            fireError(10003001, "google sku query failed:" + billingResult.a + "::" + billingResult.b);
            finish();
            return;
        }

        XbaseLog.d(TAG, "查询商品信息：" + skuDetailsList.toString());
        // The SKU query may also return the old subscription product (see getProductIds), so only
        // the entry matching userId is used.
        final SkuDetails skuDetails = getSkuDetailsFromList(skuDetailsList, innerGoogleBillingParam.userId);
        if (skuDetails == null) {
            XbaseLog.d(TAG, "查询不到商品======");
            fireError(10003001, "google sku query not found, productid:" + innerGoogleBillingParam.userId);
            finish();
            return;
        }
        BillingFlowParams.Builder flowParamsBuilder = new BillingFlowParams.Builder();
        flowParamsBuilder.a = productId;
        flowParamsBuilder.b = accountId;
        // The single matched SkuDetails goes in as a one-element list.
        ArrayList<SkuDetails> skuList = new ArrayList<>();
        skuList.add(skuDetails);
        flowParamsBuilder.d = skuList;

        // The upgrade path needs payToken "subs", a non-null ggSubParam, mUpdateSub equal to 1 and
        // a non-empty mOldProductId. A subscription with mUpdateSub 0, for example, launches the
        // same way as a one-time purchase.
        if ("subs".equals(innerGoogleBillingParam.payToken)) {// 订阅

            if (innerGoogleBillingParam.ggSubParam != null && innerGoogleBillingParam.ggSubParam.mUpdateSub == 1) { // 订阅升级/降级

                if (!TextUtils.isEmpty(innerGoogleBillingParam.ggSubParam.mOldProductId)) {// 有老商品
                    updateSubPurchaseBySku(innerGoogleBillingParam, flowParamsBuilder);
                    // Returns without finish(): the activity stays open until
                    // handleUpdateSubPurchaseResult launches or reports once the purchase query
                    // answers.
                    return;
                }
            }

            BillingFlowParams flowParams = flowParamsBuilder.a();
            billingManager.launchBillingFlow(this, flowParams);
        } else {
            BillingFlowParams flowParams = flowParamsBuilder.a();
            billingManager.launchBillingFlow(this, flowParams);
        }

        // Only the two plain launch branches reach this point, so the activity closes right after
        // launchBillingFlow returns.
        finish();
    }

    /**
     * 商品详情查询结果处理
     */
    private void handleGoogleBillingResult(final InnerGooglePlayBillingParam innerGoogleBillingParam,
                                           final String productId,
                                           final String accountId,
                                           final GooglePlayBillingManager billingManager,
                                           BillingResult billingResult,
                                           List<ProductDetails> productDetailsList) {
        XbaseLog.d(TAG, "查询商品结果: " + billingResult.a + ", 错误信息：" + billingResult.b);

        // Same failure handling as the SKU handler, with a product-specific message.
        if (billingResult.a != 0) {
            fireError(10003001, "google product query failed:" + billingResult.a + "::" + billingResult.b);
            finish();
            return;
        }

        // Only the entry matching userId is used, the same id that was queried in googleBilling.
        final ProductDetails productDetails = getProductDetailsFromList(productDetailsList, innerGoogleBillingParam.userId);
        if (productDetails == null) {
            XbaseLog.d(TAG, "查询不到商品======");
            fireError(10003001, "google product query not found, productid:" + innerGoogleBillingParam.userId);
            finish();
            return;
        }

        BillingFlowParams.Builder flowParamsBuilder = new BillingFlowParams.Builder();
        flowParamsBuilder.a = productId;
        flowParamsBuilder.b = accountId;

        // 未指定 offerToken 时，按 offer 从订阅方案中查找
        String offerToken = innerGoogleBillingParam.extraParam2;
        if (TextUtils.isEmpty(offerToken)) {
            if (!TextUtils.isEmpty(innerGoogleBillingParam.extraParam)) {
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.j;
                if (offers != null) {
                    // The loop has no break, so when several offers have a equal to extraParam,
                    // the b of the last one is kept. With no match, offerToken stays empty.
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        if (innerGoogleBillingParam.extraParam.equals(offer.a)) {
                            offerToken = offer.b;
                        }
                    }
                }
            }
        }

        // Exactly one ProductDetailsParams entry is built, for the matched product.
        List<BillingFlowParams.ProductDetailsParams> pdpParamsList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams.Builder pdpParams = new BillingFlowParams.ProductDetailsParams.Builder();
        pdpParams.a = productDetails;
        if (productDetails.a() != null) {
            Objects.requireNonNull(productDetails.a());
            pdpParams.b = productDetails.a().a;
        }
        pdpParams.b = offerToken;
        zzm.zzc(pdpParams.a, "ProductDetails is required for constructing ProductDetailsParams.");
        zzm.zzc(pdpParams.b, "offerToken is required for constructing ProductDetailsParams.");

        pdpParamsList.add(new BillingFlowParams.ProductDetailsParams(pdpParams));

        // The builder gets its own ArrayList copy of the one-entry list.
        flowParamsBuilder.c = new ArrayList<>(pdpParamsList);


        if ("subs".equals(innerGoogleBillingParam.payToken)) {// 订阅

            if (innerGoogleBillingParam.ggSubParam != null && innerGoogleBillingParam.ggSubParam.mUpdateSub == 1) { // 订阅升级/降级

                if (!TextUtils.isEmpty(innerGoogleBillingParam.ggSubParam.mOldProductId)) {// 有老商品
                    // As in the SKU handler, the upgrade path returns before finish() and hands
                    // over the builder without building it.
                    updateSubPurchase(innerGoogleBillingParam, flowParamsBuilder);
                    return;
                }
            }

            BillingFlowParams flowParams = flowParamsBuilder.a();
            billingManager.launchBillingFlow(this, flowParams);
        } else {
            BillingFlowParams flowParams = flowParamsBuilder.a();
            billingManager.launchBillingFlow(this, flowParams);
        }

        finish();
    }

    private ProductDetails getProductDetailsFromList(List<ProductDetails> ProductDetailsList, String productId) {
        // The list must not be null, because size() is called on it; an empty list returns null at
        // once.
        if (ProductDetailsList.size() <= 0) {
            return null;
        }

        for (ProductDetails productDetails : ProductDetailsList) {
            // The first entry whose c equals productId is returned. No match returns null, which
            // the caller reports as not found.
            if (productDetails.c.equals(productId)) {
                return productDetails;
            }
        }

        return null;
    }

    private SkuDetails getSkuDetailsFromList(List<SkuDetails> skuDetailsList, String productId) {
        if (skuDetailsList.size() <= 0) {
            return null;
        }

        for (SkuDetails skuDetails : skuDetailsList) {
            // The first entry whose a() equals productId is returned; no match gives null.
            if (skuDetails.a().equals(productId)) {
                return skuDetails;
            }
        }

        return null;
    }

    // 增购订阅升级/降级
    private void updateSubPurchase(final InnerGooglePlayBillingParam innerGoogleBillingParam, BillingFlowParams.Builder flowParamsBuilder) {

        // Queries the "subs" purchases asynchronously. The builder passes through the callback
        // unbuilt, so the update params can still be added before a() is called.
        XbaseLog.d(TAG, "updateSubPurchase start~~~");
        XbaseApiClientProxy apiClientProxy = XbaseApiClientProxy.ApiClientHolder.instance;
        GooglePlayBillingManager billingManager = apiClientProxy.googlePlayBillingManager;

        // 获取老商品的购买信息
        billingManager.queryPurchasesAsync("subs",
                (billingResult, purchasesList) -> handleUpdateSubPurchaseResult(innerGoogleBillingParam,
                        flowParamsBuilder, billingManager, billingResult, purchasesList));
    }

    /**
     * The old subscription's purchases, as the purchases listener (app.billing.PurchaseUpdateListener)
     * hands them on; both ways of starting the update finish through handleUpdateSubPurchaseResult.
     */
    public static void onUpdateSubPurchaseResult(GooglePlayBillingActivity activity, InnerGooglePlayBillingParam param,
            BillingFlowParams.Builder flowParamsBuilder, GooglePlayBillingManager manager, BillingResult result, List list) {
        activity.handleUpdateSubPurchaseResult(param, flowParamsBuilder, manager, result, list);
    }

    public static void onUpdateSubPurchaseBySkuResult(GooglePlayBillingActivity activity, InnerGooglePlayBillingParam param,
            BillingFlowParams.Builder flowParamsBuilder, GooglePlayBillingManager manager, BillingResult result, List list) {
        activity.handleUpdateSubPurchaseResult(param, flowParamsBuilder, manager, result, list);
    }

    private void handleUpdateSubPurchaseResult(final InnerGooglePlayBillingParam innerGoogleBillingParam,
                                               BillingFlowParams.Builder flowParamsBuilder,
                                               final GooglePlayBillingManager billingManager,
                                               BillingResult billingResult,
                                               final List<Purchase> purchasesList) {

        // Callers reach this handler only after checking ggSubParam and mOldProductId, which it
        // reads without null checks. purchasesList must be non-null, because toString() is called
        // on it before the result is checked.
        XbaseLog.d(TAG, "queryPurchase response code:" + billingResult.a);

        XbaseLog.d(TAG, "queryPurchase result：" + purchasesList.toString());
        Purchase oldPurchase = null;
        // With a nonzero billingResult.a the list is not searched, so the failure shows up as the
        // not-found error below.
        if (billingResult.a == 0) {
            for (Purchase purchase : purchasesList) {
                // The first purchase with a() equal to 1, c() true and mOldProductId contained in
                // d() is taken as the old subscription.
                if (purchase.a() == 1 && purchase.c()
                && purchase.d().contains(innerGoogleBillingParam.ggSubParam.mOldProductId)) {
                    oldPurchase = purchase;
                    break;
                }
            }
        }

        if (oldPurchase == null) {
            XbaseLog.d(TAG, "查询不到当前商品的购买信息======");
            fireError(10003001, "queryPurchase not found, productid:" + innerGoogleBillingParam.ggSubParam.mOldProductId);
            finish();
            return;
        }
        XbaseLog.d(TAG, "current purchase info:::::" + oldPurchase);

        String oldProductToken = oldPurchase.b();

        final int prorationMode = innerGoogleBillingParam.ggSubParam.mProrationMode;

        // hasTransactionId is always false here, so the checks come down to one rule: an empty
        // oldPurchase.b() throws IllegalArgumentException instead of going through fireError.
        final boolean hasTransactionId = !TextUtils.isEmpty(null);
        final boolean hasToken = !TextUtils.isEmpty(oldProductToken);

        if (hasToken || hasTransactionId) {
            if (hasToken && hasTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or "
                        + "original external transaction id, not both.");
            }
        } else {
            throw new IllegalArgumentException("Old SKU purchase information(token/id) or "
                    + "original external transaction id must be provided.");
        }
        BillingFlowParams.SubscriptionUpdateParams.Builder subscriptionUpdateParamsBuilder =
                new BillingFlowParams.SubscriptionUpdateParams.Builder();
        // The old token and the requested mProrationMode go into the update params, which are
        // attached to the builder before a() builds the final flow params.
        subscriptionUpdateParamsBuilder.a = oldProductToken;
        subscriptionUpdateParamsBuilder.c = prorationMode;
        flowParamsBuilder.e = subscriptionUpdateParamsBuilder;

        BillingFlowParams flowParams = flowParamsBuilder.a();
        billingManager.launchBillingFlow(this, flowParams);

        finish();
    }

    // 增购订阅升级/降级
    private void updateSubPurchaseBySku(final InnerGooglePlayBillingParam innerGoogleBillingParam, BillingFlowParams.Builder flowParamsBuilder) {

        // Does the same as updateSubPurchase for the SKU path; both end in
        // handleUpdateSubPurchaseResult.
        XbaseLog.d(TAG, "updateSubPurchaseBySku start~~~");
        XbaseApiClientProxy apiClientProxy = XbaseApiClientProxy.ApiClientHolder.instance;
        GooglePlayBillingManager billingManager = apiClientProxy.googlePlayBillingManager;

        // 获取老商品的购买信息
        billingManager.queryPurchasesAsync("subs",
                (billingResult, purchasesList) -> handleUpdateSubPurchaseResult(innerGoogleBillingParam,
                        flowParamsBuilder, billingManager, billingResult, purchasesList));
    }

    // 通过 SKU 详情接口查询并拉起支付
    public void googleBillingBySku() {

        // Mirrors googleBilling but queries SKU details; parse and query exceptions are reported
        // with code 10003001 in the catch below.
        XbaseApiClientProxy apiClientProxy = XbaseApiClientProxy.ApiClientHolder.instance;
        GooglePlayBillingManager billingManager = apiClientProxy.googlePlayBillingManager;

        try {
            final String param = getIntent().getStringExtra("inner_google_billing_param");
            final InnerGooglePlayBillingParam innerGoogleBillingParam = Utils.fromJson(param, InnerGooglePlayBillingParam.class);
            String productId = innerGoogleBillingParam.productId;
            String profleId = innerGoogleBillingParam.orderId;
            XbaseLog.d(TAG, String.format("v4: param: %s, accountId: %s, profileId: %s", param, productId, profleId));

            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(profleId)) {
                String strg = "google accountId or profileId is empty";
                XbaseLog.e(TAG, strg);
                fireError(10003001, strg);
                return;
            }

            // The ids come from getProductIds and the type from payToken. A false return is
            // reported as code 10003006.
            if (!billingManager.querySKUDetails(getProductIds(innerGoogleBillingParam), innerGoogleBillingParam.payToken,
                    (billingResult, skuDetailsList) -> handleGoogleBillingBySkuResult(innerGoogleBillingParam,
                            productId, profleId, billingManager, billingResult, skuDetailsList))) {
                fireError(10003006, "Google play service is not ready");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String strg = ErrorMessages.appendErrorMessage(e, new StringBuilder().append("Google play param parse error=====::"));
            fireError(10003001, strg);
        }
    }

    // 用于增购订阅
    // 如果有订阅关系，需要传入oldproductId
    private List<String> getProductIds(InnerGooglePlayBillingParam innerGoogleBillingParam) {
        // userId always comes first. For "subs" with a non-empty mOldProductId, the old id is
        // added whatever mUpdateSub is. Example: userId "B", payToken "subs" and mOldProductId "A"
        // give ["B", "A"]; a non-subs payToken gives ["B"].
        List<String> skuList = new ArrayList<>();
        skuList.add(innerGoogleBillingParam.userId);

        if ("subs".equals(innerGoogleBillingParam.payToken)) {
            if (innerGoogleBillingParam.ggSubParam != null && !TextUtils.isEmpty(innerGoogleBillingParam.ggSubParam.mOldProductId)) {
                skuList.add(innerGoogleBillingParam.ggSubParam.mOldProductId);
            }
        }

        return skuList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The purchase starts straight from onCreate, and XbaseApiClientProxy must already hold a
        // billing manager, since it is used without a null check.
        XbaseApiClientProxy apiClientProxy = XbaseApiClientProxy.ApiClientHolder.instance;
        GooglePlayBillingManager billingManager = apiClientProxy.googlePlayBillingManager;
        // 支持商品详情接口时走 product，否则走 sku
        if (billingManager.isFeatureSupported("fff")) {
            XbaseLog.d(TAG, "google billing go product");
            googleBilling();
        } else {
            XbaseLog.d(TAG, "google billing go sku");
            googleBillingBySku();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; requestCode, resultCode and data are not read.
        XbaseLog.d(TAG, "返回结果~~~");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
