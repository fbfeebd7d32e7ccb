/*
 * Holds a billing activity, its parameters, an unbuilt BillingFlowParams.Builder and a manager.
 * When the k_2 callback a fires, it passes them with the billing result and list to one of two
 * static subscription-update handlers on GooglePlayBillingActivity, and the kind given at
 * construction picks which one.
 */
package app.billing;

import cloud.welsalia.sdk.act.google.GooglePlayBillingActivity;
import cloud.welsalia.sdk.act.google.GooglePlayBillingManager;
import cloud.welsalia.sdk.param.InnerGooglePlayBillingParam;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.k_2;

import java.util.List;

public final class PurchaseUpdateListener implements k_2 {
    public final int kind;
    public final GooglePlayBillingActivity activity;
    public final InnerGooglePlayBillingParam param;
    public final BillingFlowParams.Builder updateParams;
    public final GooglePlayBillingManager manager;

    public PurchaseUpdateListener(GooglePlayBillingActivity googlePlayBillingActivity, InnerGooglePlayBillingParam innerGooglePlayBillingParam, BillingFlowParams.Builder updateParams, GooglePlayBillingManager googlePlayBillingManager, int kind) {
        this.kind = kind;
        this.activity = googlePlayBillingActivity;
        this.param = innerGooglePlayBillingParam;
        this.updateParams = updateParams;
        this.manager = googlePlayBillingManager;
    }

    @Override
    public final void a(BillingResult billingResult, List list) {
        // Kind 0 selects the plain handler; any other value, not just 1, selects the by-SKU
        // handler.
        switch (this.kind) {
            case 0:
                GooglePlayBillingActivity.onUpdateSubPurchaseResult(this.activity, this.param, this.updateParams, this.manager, billingResult, list);
                return;
            default:
                GooglePlayBillingActivity.onUpdateSubPurchaseBySkuResult(this.activity, this.param, this.updateParams, this.manager, billingResult, list);
                return;
        }
    }
}
