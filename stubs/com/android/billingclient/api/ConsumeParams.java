// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

public final class ConsumeParams {
    /** The purchase token. */
    public String a;
}
