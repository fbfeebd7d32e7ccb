package androidx.constraintlayout.core.state;

import cloud.welsalia.sdk.act.google.PurchaseConsumer;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/** The acknowledge listener of PurchaseConsumer: it hands the result on to be logged. */
public final class e_2 implements AcknowledgePurchaseResponseListener {
    public static final e_2 f = new e_2();

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        PurchaseConsumer.onSubsConsumeResponse(billingResult);
    }
}
