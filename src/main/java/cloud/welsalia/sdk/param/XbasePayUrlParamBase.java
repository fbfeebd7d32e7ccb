/*
 * Contract for the query-string builders. Each builder takes a pay type, except
 * generateOrderUrlV3, which takes a channel and a sub-channel, and each returns a key=value&...
 * string.
 */
package cloud.welsalia.sdk.param;

public abstract class XbasePayUrlParamBase {
    /**
     * Shared value that the builders send as xPlatformVersion.
     */
    public static final String XL_PAY_PLF = "10";
    abstract public String generateCommonPayOrderUrl(String payType);
    abstract public String generateOrderUrl(String payType);
    abstract public String generateOrderUrlNew(String payType);
    abstract public String generateOrderUrlNewEx(String payType);
    abstract public String generateDiscontractUrl(String payType);
    abstract public String generateDiscontractUrlV3(String payType);
    abstract public String generateQuerycontractUrl(String payType);
    abstract public String generateGpBillingOrderUrl(String payType);
    abstract public String generateContractUrl(String payType);
    abstract public String generateSuperContractUrl(String payType);
    abstract public String generateOrderUrlV3(String channel, String subChannel);

}
