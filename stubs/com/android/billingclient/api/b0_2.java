// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

/** The billing results that the client hands back. */
public final class b0_2 {
    public static final BillingResult b = new BillingResult(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final BillingResult c = new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available here.");
    public static final BillingResult i = new BillingResult(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.");
    public static final BillingResult j = new BillingResult(BillingClient.BillingResponseCode.OK, "");
    public static final BillingResult k = new BillingResult(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "Service timeout.");
    public static final BillingResult l = new BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final BillingResult n = new BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");

    private b0_2() {
    }
}
