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
         * Each builder holds one draft instance, and its private constructor means only this class
         * can create a builder.
         */
        public InnerGooglePlayBillingParam draftParam =new InnerGooglePlayBillingParam();

        private Builder(){
        }

    }
}
