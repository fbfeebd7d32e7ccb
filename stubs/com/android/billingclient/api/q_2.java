// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

/** Reports an acknowledgement that timed out. */
public final class q_2 implements Runnable {
    private final AcknowledgePurchaseResponseListener listener;

    public q_2(AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(b0_2.k);
    }
}
