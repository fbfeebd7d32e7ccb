// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

/** Reports a consume that timed out. */
public final class t_2 implements Runnable {
    private final ConsumeResponseListener listener;
    private final ConsumeParams params;

    public t_2(ConsumeResponseListener listener, ConsumeParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.onConsumeResponse(b0_2.k, params.a);
    }
}
