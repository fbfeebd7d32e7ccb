/*
 * Defines integer ids 31 to 37 for third-party login platforms, and getXbaseThirdTypeName turns an
 * id back into a lowercase name string.
 */
package cloud.welsalia.sdk;

/**
 * 第三方平台标志
 */
public class XbaseThirdType {
    public final static int XBASE_FB_LOGIN = 31;
    public final static int XBASE_GG_LOGIN = 32;
    public final static int XBASE_WX_LOGIN = 33;
    public final static int XBASE_XM_LOGIN = 34;
    public final static int XBASE_ALI_QL_LOGIN = 35;
    public final static int XBASE_QQ_LOGIN = 36;
    public final static int XBASE_WB_LOGIN = 37;

    /**
     * Compares the id against each constant in turn. Any value outside 31–37, such as 0 or 38,
     * falls through to "unknown", so the result is never null.
     */
    public static final String getXbaseThirdTypeName(int type) {
        if (XBASE_FB_LOGIN == type) {
            return "facebook";
        } else if (XBASE_GG_LOGIN == type) {
            return "google";
        } else if (XBASE_WX_LOGIN == type) {
            return "wechat";
        } else if (XBASE_XM_LOGIN == type) {
            return "xiaomi";
        } else if (XBASE_ALI_QL_LOGIN == type) {
            return "aliql";
        } else if (XBASE_QQ_LOGIN == type) {
            return "qq";
        } else if (XBASE_WB_LOGIN == type) {
            return "weibo";
        } else {
            return "unknown";
        }
    }
}
