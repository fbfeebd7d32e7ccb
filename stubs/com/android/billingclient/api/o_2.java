// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import java.util.List;

/** The SKU details answer under its short name; SkuDetailsResponseListener is the same. */
public interface o_2 {
    void e(BillingResult billingResult, List list);
}
