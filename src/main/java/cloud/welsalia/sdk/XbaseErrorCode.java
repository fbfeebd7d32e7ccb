/*
 * Defines integer error codes in groups: client transport failures in the 10001xxx range, client
 * business failures in 10002xxx, and small server codes plus a few derived from ERROR_SERVER_FLAG.
 * It also maps codes and labels to readable text. The text lookups ask XbaseResPackageResolver for
 * a string using the SDK context and the "xbase_sdk_" prefix, then fall back to XbasePayErrorCode
 * constants or to "unknown". All three text lookups read the context from
 * XbaseApiClientProxy.ApiClientHolder.instance, so that instance has to exist before they are
 * called.
 */
package cloud.welsalia.sdk;

import android.text.TextUtils;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.base.tools.XbaseResPackageResolver;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class XbaseErrorCode {


    /* =============== 客户端错误码定义 开始 ========================*/
    public static final int ERROR_SERVER_FLAG = 10000;

    //SSL错误
    public static final int CLIENT_SSL_ERROR = 10001002;

    //未能解包错误
    public static final int CLIENT_UNPACKAGE_ERROR = 10001003;

    //DNS解析错误
    public static final int CLIENT_SOCK_EXCEPTION = 10001004;

    //Socket连接错误
    public static final int CLIENT_NO_ROUTE_TO_HOST = 10001005;

    //端口号错误
    public static final int CLIENT_PORT_UNREACHABLE = 10001006;

    //链接失败
    public static final int CLIENT_CONNECT_FAIL = 10001007;

    //客户端未知错误
    public static final int CLIENT_UNKNOWN_ERROR = 10001001;

    //Socket连接超时
    public static final int CLIENT_CONNECT_TIMEOUT = 10001009;

    //由于未知原因，域名解析失败
    public static final int CLIENT_UNKNOWN_HOST = 10001010;

    /**
     * Codes in this group are not declared in numeric order (10001001 comes after 10001007), so
     * check the whole group before picking a new value; 10001008 fills the gap between 10001007
     * and 10001009.
     */
    public static final int CLIENT_SOCK_TIME_OUT = 10001008;

    public static final int CLIENT_HTTP_NO_RESPONSE = 10001011;

    public static final int CLIENT_HTTP_RESPONSE_ERROR = 10001012;

    public static final int CLIENT_HTTP_PROTOCOL_ERROR = 10001013;

    public static final int CLIENT_HTTP_ERROR = 10001014;

    //客户端错误码结束
    /* =============== 客户端错误码定义 结束 ========================*/

    /* =============== 客户端业务逻辑错误码定义 开始 ================*/

    public static final int CLIENT_TUSER_BIND_MOBILE_ERROR = 10002000;

    public static final int CLIENT_TUSER_BIND_MOBILE_CANCEL = 10002001;

    public static final int CLIENT_ACCESS_TOKEN_INVALID = 10002002;

    public static final int CLIENT_REVIEW_FAILURE = 10002003;

    public static final int CLIENT_REVIEW_CANCLE = 10002004;

    public static final int CLIENT_CAPTCHA_TOKEN_FAILED = 10002005;


    public static final int CLIENT_THIRD_LOGIN_ERROR = 10002006;
    public static final int CLIENT_THIRD_LOGIN_CANCEL = 10002007;

    public static final int CLIENT_USER_MODIFY_PS_CANCEL = 10002008;
    public static final int CLIENT_USER_MODIFY_PS_ERROR = 10002009;

    public static final int CLIENT_SMS_VERIFICATION_CODE_ERROR = 10002010;

    public static final int CLIENT_PHONE_NUMBER_OR_EMAIL_FORMAT_ERROR = 10002011;

    public static final int CLIENT_WX_LOGIN_ERROR = 10002012;

    public static final int CLIENT_XM_LOGIN_ERROR = 10002013;
    public static final int CLIENT_XM_LOGIN_CANCEL = 10002014;
    public static final int CLIENT_ALI_LOGIN_ERROR = 10002015;
    public static final int CLIENT_ALI_LOGIN_CANCEL = 10002016;
    public static final int CLIENT_ALI_LOGIN_CHECK_ERROR = 10002017;
    public static final int CLIENT_QQ_LOGIN_ERROR = 10002018;
    public static final int CLIENT_QQ_LOGIN_CANCEL = 10002019;
    public static final int CLIENT_WB_LOGIN_ERROR = 10002020;
    public static final int CLIENT_WB_LOGIN_CANCEL = 10002021;

    /**
     * The QR code statuses run consecutively from 10002022 to 10002027, and CLIENT_USER_LOGOUT
     * continues at 10002028.
     */
    public static final int CLIENT_QRCODE_ERPIRED = 10002022;//二维码已过期
    public static final int CLIENT_QRCODE_USER_DENIED = 10002023;//用户拒绝
    public static final int CLIENT_QRCODE_WAITING_CONNECT = 10002024;//等待链接
    public static final int CLIENT_QRCODE_WAITING_CONSENT = 10002025;//等待用户同意
    public static final int CLIENT_QRCODE_ERROR = 10002026;//二维码错误
    public static final int CLIENT_QRCODE_URL_INVALID = 10002027;//无效URL

    public static final int CLIENT_USER_LOGOUT = 10002028;//用户退出

    /* =============== 客户端业务逻辑错误码定义 结束 ================*/

    /* =============== 服务器端错误码定义 开始 ======================*/

    //服务器端序列号(Key)不满足条件.
    public static final int INVALID_LOGIN_KEY = 15;

    //失败次数太多,需要验证.
    public static final int LOGIN_SECURE_VERIFY = 17;

    //登陆时需要绑定手机号
    public static final int LOGIN_NEED_BIND_MOBILE = 18;

    //登陆无效的用户
    public static final int UNREACHABLE = 19;

    /**
     * Server codes 0 to 19 are split around this block: 15, 17, 18 and 19 are declared above, and
     * 14 and 16 below.
     */
    public static final int SUCCESS = 0;
    //用户认证失败
    public static final int SESSION_ILLEGAL = 1;
    //账号不存在：用户未注册、用户被删除、账号未激活
    public static final int ACCOUNT_INVALID = 2;
    //用户密码错误,重新输入用户名和密码
    public static final int PASSWORD_ERROR = 3;
    //踢人
    public static final int SESSIONID_KICKOUT = 4;
    //token无效
    public static final int SESSIONID_TIMEOUT = 5;

    public static final int ACCOUNT_ABNORMAL = 6;

    public static final int ACCOUNT_LOCKED = 7;

    public static final int SYSTEM_IMPROVING = 8;

    public static final int RSAKEY_EXPIRED = 9;

    public static final int TOKEN_INVALID = 10;

    public static final int APP_NAME_NOT_MATCH = 11;

    public static final int INVALID_DEVICE_ID = 12;

    public static final int INVALID_PARAM = 13;

    public static final int LOGIN_KEY_EXPIRE = 14;

    public static final int LOGIN_KEY_DEAD = 16;


    //注册错误码开始
    public static final int ERR_PSW_INVALID = 1001;	/* 密码由6-16位a-z,A-Z,0-9组成 */
    public static final int ERR_REVIEW = 1007;//提审中


    /**
     * 请求失败
     */
    public static final int ERR_REJECT = 28;

    /**
     * 短信发送失败
     */
    public static final int ERR_SEND_MSG = 32;
    /**
     * 短信验证失败
     */
    public static final int ERR_VERIFY_MSG = 33;
    /**
     * 已经注册
     */
    public static final int ERR_REGED_MSG = 34;

    /**
     * 登录超时
     */
    public static final int ERR_MSG_LOGIN_REJECT = 35;
    /**
     * 密码过于简单
     */
    public static final int ERR_PSW_TOO_SIMPLE = 36;
    /**
     * 验证码过期，请重新发送
     */
    public static final int ERR_MOBILE_MESSAGE_EXPIRE = 37;
    /**
     * 该账号已经注册过或为系统保留账号
     */
    public static final int ERR_ACC_REJECT = 38;

    public static final int ERR_ACC_FREEZE = 50;

    //注册错误码结束

    /**
     * 内部错误
     */

    public static final int SERVER_BUSY = ERROR_SERVER_FLAG * 2;
    /**
     * With ERROR_SERVER_FLAG at 10000 these evaluate to 20001 and 20002, right after SERVER_BUSY
     * at 20000.
     */
    public static final int SERVER_REFUSE = ERROR_SERVER_FLAG * 2 + 1;
    public static final int SERVER_DB_ERROR = ERROR_SERVER_FLAG * 2 + 2;

    /* =============== 服务器端错误码定义 结束 ======================*/

    static public String getErrorDesc(int code) {
        XbaseApiClientProxy api = XbaseApiClientProxy.ApiClientHolder.instance;
        // The resolver gets this class, the code and the prefix; the first non-empty text found is
        // returned.
        String errorDesc = XbaseResPackageResolver.getStringByKey(api.context,XbaseErrorCode.class,code,"xbase_sdk_");
        XbaseLog.v("XbaseErrorCode", "errorCode = "+code+"#errorDesc = "+errorDesc);
        if(!TextUtils.isEmpty(errorDesc)){
            return errorDesc;
        }

        // Reached only when XbaseErrorCode gives no text, so a value defined in both classes
        // resolves to XbaseErrorCode's text.
        errorDesc = XbaseResPackageResolver.getStringByKey(api.context,XbasePayErrorCode.class,code,"xbase_sdk_");
        if(!TextUtils.isEmpty(errorDesc)){
            return errorDesc;
        }
        // TextUtils.isEmpty treats null as empty, so callers get "" and never null when neither
        // class yields text.
        return "";
    }

    static public String getErrorDescByLabel(String label) {
        XbaseApiClientProxy api = XbaseApiClientProxy.ApiClientHolder.instance;
        // Looks up by a resource label instead of a numeric code; a miss gives "" as in
        // getErrorDesc.
        String errorDesc = XbaseResPackageResolver.getStringByLabel(api.context,label,"xbase_sdk_");
        XbaseLog.v("XbaseErrorCode", "label = "+label+"#errorDesc = "+errorDesc);
        if(!TextUtils.isEmpty(errorDesc)){
            return errorDesc;
        }
        return "";
    }


    /**
     * Same label lookup, but on a miss it retries with the label "unknown" and, if that has no
     * text either, returns the literal "unknown", so the result is never empty.
     */
    static public String getErrorDescByLabelWithDef(String label) {
        XbaseApiClientProxy api = XbaseApiClientProxy.ApiClientHolder.instance;
        String errorDesc = XbaseResPackageResolver.getStringByLabel(api.context,label,"xbase_sdk_");
        XbaseLog.v("XbaseErrorCode", "label = "+label+"#errorDesc = "+errorDesc);
        if(!TextUtils.isEmpty(errorDesc)){
            return errorDesc;
        }
        errorDesc = XbaseResPackageResolver.getStringByLabel(api.context,"unknown","xbase_sdk_");
        XbaseLog.v("XbaseErrorCode", "default label = "+"unknown"+"#errorDesc = "+errorDesc);
        if(!TextUtils.isEmpty(errorDesc)){
            return errorDesc;
        }
        return "unknown";
    }

    static public String getNameByCode(int code) {
        // Needs no context: the name is resolved from the class and the code alone, trying
        // XbaseErrorCode first, then XbasePayErrorCode, and "unknown" on a miss.
        String errorName = XbaseResPackageResolver.getNameByCode(XbaseErrorCode.class, code);
        XbaseLog.v("XbaseErrorCode", "errorCode = "+errorName+"#error = "+errorName);
        if(!TextUtils.isEmpty(errorName)){
            return errorName;
        }

        errorName = XbaseResPackageResolver.getNameByCode(XbasePayErrorCode.class,code);
        XbaseLog.v("XbaseErrorCode", "paycode errorCode = "+errorName+"#error = "+errorName);
        if(!TextUtils.isEmpty(errorName)){
            return errorName;
        }
        return "unknown";
    }

}
