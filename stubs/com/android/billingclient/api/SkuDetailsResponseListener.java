// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener extends o_2 {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);

    @Override
    default void e(BillingResult billingResult, List list) {
        onSkuDetailsResponse(billingResult, list);
    }
}
