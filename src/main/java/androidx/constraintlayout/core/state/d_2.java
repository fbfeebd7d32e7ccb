package androidx.constraintlayout.core.state;

import cloud.welsalia.sdk.act.google.PurchaseConsumer;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import web.bridge.ResultCallback;

/**
 * The consume listener of PurchaseConsumer: it hands the result on to be logged. Also under this
 * name: the ignored result of XWebView's video pause script.
 */
public final class d_2 implements ConsumeResponseListener {
    public static final d_2 d = new d_2();
    public static final ResultCallback<String> p = value -> { };

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        PurchaseConsumer.onInappConsumeResponse(billingResult, purchaseToken);
    }
}
