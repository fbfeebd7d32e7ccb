// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import java.util.List;

/** The product details answer under its short name; ProductDetailsResponseListener is the same. */
public interface j_2 {
    void c(BillingResult billingResult, List list);
}
