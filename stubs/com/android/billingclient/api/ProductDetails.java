// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    /** Product id, type, title, name, description. */
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    /** The subscription offers, null for a one-time product. */
    public List<SubscriptionOfferDetails> j;
    private OneTimePurchaseOfferDetails oneTime;

    public ProductDetails(String productId, String productType, String title, String name, String description,
                          OneTimePurchaseOfferDetails oneTime, List<SubscriptionOfferDetails> offers) {
        this.c = productId;
        this.d = productType;
        this.e = title;
        this.f = name;
        this.g = description;
        this.oneTime = oneTime;
        this.j = offers;
    }

    /** The one-time purchase offer, null for a subscription. */
    public OneTimePurchaseOfferDetails a() {
        return oneTime;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + c + "', productType='" + d + "', title='" + e + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        /** The offer token. */
        public String a;

        public OneTimePurchaseOfferDetails(String offerToken) {
            this.a = offerToken;
        }
    }

    public static final class SubscriptionOfferDetails {
        /** Offer id, offer token, pricing phases, offer tags. */
        public String a;
        public String b;
        public PricingPhases c;
        public List<String> d;

        public SubscriptionOfferDetails(String offerId, String offerToken, PricingPhases phases, List<String> tags) {
            this.a = offerId;
            this.b = offerToken;
            this.c = phases;
            this.d = tags;
        }
    }

    public static final class PricingPhases {
        public List<PricingPhase> a;

        public PricingPhases(List<PricingPhase> phases) {
            this.a = phases;
        }
    }

    public static final class PricingPhase {
        /** Formatted price, price in micros, currency code, billing period, cycle count, recurrence mode. */
        public String a;
        public long b;
        public String c;
        public String d;
        public int e;
        public int f;

        public PricingPhase(String formattedPrice, long priceMicros, String currency, String period, int cycles, int recurrence) {
            this.a = formattedPrice;
            this.b = priceMicros;
            this.c = currency;
            this.d = period;
            this.e = cycles;
            this.f = recurrence;
        }
    }
}
