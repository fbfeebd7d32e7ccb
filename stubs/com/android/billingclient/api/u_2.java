// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import java.util.concurrent.Callable;

/** A consume or an acknowledgement, run by BillingClientImpl.h in the background. */
public final class u_2 implements Callable<Object> {
    private final BillingClientImpl client;
    private final String token;
    private final boolean consume;
    private final Object listener;

    public u_2(BillingClientImpl client, ConsumeParams params, ConsumeResponseListener listener) {
        this.client = client;
        this.token = params.a;
        this.consume = true;
        this.listener = listener;
    }

    public u_2(BillingClientImpl client, a_2 params, AcknowledgePurchaseResponseListener listener) {
        this.client = client;
        this.token = params.a;
        this.consume = false;
        this.listener = listener;
    }

    @Override
    public Object call() {
        BillingResult result = BillingClientImpl.settle(token, consume) ? b0_2.j : b0_2.n;
        client.d().post(() -> {
            if (consume) {
                ((ConsumeResponseListener) listener).onConsumeResponse(result, token);
            } else {
                ((AcknowledgePurchaseResponseListener) listener).onAcknowledgePurchaseResponse(result);
            }
        });
        return null;
    }
}
