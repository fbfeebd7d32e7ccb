package cloud.welsalia.sdk.config;

/**
 * Pay type codes of the pay center: W... is WeChat (W1 in-app), S... is Alipay (SP, SQ), G... is
 * Google Play (GA one-time, GS subscription).
 */
public class XbasePayType {
    public static boolean isWxPay(String payType) {
        return payType != null && payType.startsWith("W");
    }

    public static boolean isAliPay(String payType) {
        return payType != null && payType.startsWith("S");
    }
}
