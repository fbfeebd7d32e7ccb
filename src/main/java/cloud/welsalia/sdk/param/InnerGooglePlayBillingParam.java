package cloud.welsalia.sdk.param;

/**
 * Fields are public and set directly; extraParam and extraParam2 start empty, the rest start null.
 */
public class InnerGooglePlayBillingParam {
    public String userId;
    public String productId;
    public String orderId;
    public String payToken;

    public XbaseGooglePlayBillingParam.GGSubParam ggSubParam;

    public String extraParam="";
    public String extraParam2="";

    public static final class Builder{
        /**
         * Each builder holds one draft instance.
         */
        public InnerGooglePlayBillingParam draftParam =new InnerGooglePlayBillingParam();

        private Builder(){
        }

        /**
         * Starts from a copy of from, or from an empty param when from is null. The setters fill the
         * fields that GooglePlayBillingActivity and GooglePlayBillingManager read: the obfuscated
         * account and profile ids go in productId and orderId, the Play product id in userId, its
         * type (inapp or subs) in payToken, and the offer id and token in the two extra fields.
         */
        public Builder(InnerGooglePlayBillingParam from){
            if (from != null) {
                draftParam.userId = from.userId;
                draftParam.productId = from.productId;
                draftParam.orderId = from.orderId;
                draftParam.payToken = from.payToken;
                draftParam.ggSubParam = from.ggSubParam;
                draftParam.extraParam = from.extraParam;
                draftParam.extraParam2 = from.extraParam2;
            }
        }

        public Builder setAccountId(String accountId){
            draftParam.productId = accountId;
            return this;
        }

        public Builder setProfileId(String profileId){
            draftParam.orderId = profileId;
            return this;
        }

        public Builder setProductId(String productId){
            draftParam.userId = productId;
            return this;
        }

        public Builder setSkuType(String skuType){
            draftParam.payToken = skuType;
            return this;
        }

        public Builder setOfferId(String offerId){
            draftParam.extraParam = offerId;
            return this;
        }

        public Builder setOfferToken(String offerToken){
            draftParam.extraParam2 = offerToken;
            return this;
        }

        public Builder setSubParam(XbaseGooglePlayBillingParam.GGSubParam subParam){
            draftParam.ggSubParam = subParam;
            return this;
        }

        public InnerGooglePlayBillingParam build(){
            return draftParam;
        }

    }
}
