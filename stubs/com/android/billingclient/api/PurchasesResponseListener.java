// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener extends k_2 {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);

    @Override
    default void a(BillingResult billingResult, List list) {
        onQueryPurchasesResponse(billingResult, list);
    }
}
