// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {
    public final String accountId;
    public final String profileId;
    public final List<ProductDetailsParams> productDetailsParams;
    public final ArrayList<SkuDetails> skuDetails;
    public final SubscriptionUpdateParams subscriptionUpdateParams;

    BillingFlowParams(Builder builder) {
        this.accountId = builder.a;
        this.profileId = builder.b;
        this.productDetailsParams = builder.c;
        this.skuDetails = builder.d;
        this.subscriptionUpdateParams = builder.e == null ? null : new SubscriptionUpdateParams(builder.e);
    }

    public static class Builder {
        /** Obfuscated account id, obfuscated profile id, products, SKUs, subscription update. */
        public String a;
        public String b;
        public List<ProductDetailsParams> c;
        public ArrayList<SkuDetails> d;
        public SubscriptionUpdateParams.Builder e;

        /** Builds the parameters; a flow needs products or SKUs, not both. */
        public BillingFlowParams a() {
            boolean hasSkus = d != null && !d.isEmpty();
            boolean hasProducts = c != null && !c.isEmpty();
            if (!hasSkus && !hasProducts) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (hasSkus && hasProducts) {
                throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
            }
            return new BillingFlowParams(this);
        }
    }

    public static final class ProductDetailsParams {
        public final ProductDetails productDetails;
        public final String offerToken;

        public ProductDetailsParams(Builder builder) {
            this.productDetails = builder.a;
            this.offerToken = builder.b;
        }

        public static class Builder {
            public ProductDetails a;
            public String b;
        }
    }

    public static class SubscriptionUpdateParams {
        public final String oldToken;
        public final String externalTransactionId;
        public final int prorationMode;

        SubscriptionUpdateParams(Builder builder) {
            this.oldToken = builder.a;
            this.externalTransactionId = builder.b;
            this.prorationMode = builder.c;
        }

        public static class Builder {
            /** Old purchase token, original external transaction id, proration mode. */
            public String a;
            public String b;
            public int c;
        }
    }
}
