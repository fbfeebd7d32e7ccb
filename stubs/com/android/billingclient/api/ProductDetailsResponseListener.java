// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener extends j_2 {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);

    @Override
    default void c(BillingResult billingResult, List list) {
        onProductDetailsResponse(billingResult, list);
    }
}
