// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

public final class BillingResult {
    /** The response code. */
    public int a;
    /** The debug message. */
    public String b;

    public BillingResult(int code, String message) {
        this.a = code;
        this.b = message;
    }

    public int getResponseCode() {
        return a;
    }

    public String getDebugMessage() {
        return b;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
