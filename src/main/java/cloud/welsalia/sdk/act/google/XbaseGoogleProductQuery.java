/*
 * A product id and product type pair, filled in with a fluent Builder.
 */
package cloud.welsalia.sdk.act.google;

public class XbaseGoogleProductQuery {
    public String productId;
    public String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private XbaseGoogleProductQuery mIns;

        private Builder() {
            mIns = new XbaseGoogleProductQuery();
        }

        /**
         * Returns the builder's single instance, not a copy, so setter calls made after build
         * still change the returned object.
         */
        public XbaseGoogleProductQuery build() {
            return mIns;
        }

        public Builder setProductId(String productId) {
            mIns.productId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            mIns.productType = productType;
            return this;
        }
    }
}
