/*
 * Collects relative endpoint paths, event names and numeric action codes for auth and payment
 * requests. It also has two helpers that classify a request path by its suffix. Most path fields
 * are non-final statics and can be reassigned at runtime, and the helpers compare against whatever
 * values the fields hold when called.
 */
package cloud.welsalia.sdk.auth;

public class AuthConst {
    public static final String ORDER_URL_NEW_EX = "/payorder/v3/Order";
    public static final String RETRY_ORDER_URL = "/payorder/v3/RetryOrder";

    public interface SIGN_OUT_TYPE {

        /**
         * String names for the two token kinds a sign-out can target.
         */
        String ACCESS_TOKEN = "access_token";
        String REFRESH_TOKEN = "refresh_token";
    }

    public interface REFRESH_TOKEN_ACTION {
        /**
         * Integer codes 400 to 402 that mark what triggered a token refresh.
         */
        int USER_AUTO_LOGIN = 400;
        int AUTO_REFRESH = 401;
        int RECONNECT = 402;
    }
    public static String GOOGLE__PLAY_INAPP_PAY = "/payorder/v3/IAP";
    public final static String LOGIN_SUCCESS_EVENT = "login-success";
    public final static String LOGIN_ERROR_EVENT = "login-error";
    public final static String LOGOUT_EVENT = "logout";

    public static String CAPTCHA_INIT_URL = "/v1/shield/captcha/init";
    public static String ANONYM_URL = "/v1/auth/signup/anonymously";
    public static String DEVICE_CODE_URL = "/v1/auth/device/code";
    public static String VERIFICATION_URL = "/v1/auth/verification";
    public static String AUTH_TOKEN_URL = "/v1/auth/token";
    public static String PROVIDER_URI_URL = "/v1/auth/provider/uri";
    public static String PROVIDER_TOKEN_URL = "/v1/auth/provider/token";
    public static String VERIFY_URL = "/v1/auth/verification/verify";
    public static String AUTH_SIGN_IN_URL = "/v1/auth/signin";
    public static String AUTH_SIGN_IN_WITH_PROVIDER_URL = "/v1/auth/signin/with/provider";
    public static String AUTH_RESET_URL = "/v1/auth/reset";
    public static String AUTH_SIGN_IN_WITH_TOEKN_URL = "/v1/auth/signin/token";
    public static String AUTH_SIGN_UP_URL = "/v1/auth/signup";
    public static String PROVIDER_BIND_URL = "/v1/user/provider/bind";
    public static String PHONE_NUMBER_OR_EMAIL_BIND_URL = "/v1/user/contact";
    public static String DEVICE_AUTHORIZE_URL = "/v1/user/device/authorize";
    public static String USER_ME_URL = "/v1/user/me";
    public static String AUTH_REVOKE_URL = "/v1/auth/revoke";
    public static String PASSWORD_URL = "/v1/user/password";
    public static String SUDO_TOKEN_URL = "/v1/user/sudo";
    public static String ORDER_URL = "/newsdk/order";
    public static String AUTHORIZED_DEVICES_URL = "/v1/user/authorized/devices";
    /**
     * The {device_id} segment is a literal placeholder in this string. Nothing in this class
     * substitutes it.
     */
    public static String REVOKE_AUTHORIZED_DEVICES_URL = "/v1/user/authorized/devices/{device_id}";
    public static String USER_PROFILE = "/v1/user/profile";



    public static boolean checkIsLoginUrl(String path) {

        return (path.endsWith(AUTH_SIGN_IN_URL) || path.endsWith(AUTH_SIGN_IN_WITH_PROVIDER_URL) ||
                path.endsWith(AUTH_SIGN_IN_WITH_TOEKN_URL) || path.endsWith(AUTH_SIGN_UP_URL));
    }

    /**
     * Only the revoke path counts as logout, using the same suffix rule. "/api/v1/auth/revoke"
     * returns true, while "/v1/auth/revoke/x" returns false.
     */
    public static boolean checkIsLogoutUrl(String path) {
        if (path.endsWith(AUTH_REVOKE_URL)) {
            return true;
        }

        return false;
    }
}
