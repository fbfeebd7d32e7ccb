/*
 * Declares int constants for payment error codes, in several groups: socket and HTTP transport
 * failures in the 10000 range, payment-center codes, generic XLP codes, client codes in the
 * 10003000 range for the CLIENT_GOOGLE_*, CLIENT_ALI_* and CLIENT_WX_* flows, and per-channel XLP
 * result codes in small bands (50s, 100s, 150, 200s, 250s, 300s, 350s) plus a 1000000 band. The
 * class only declares constants and has no method that maps or checks them. The same number can
 * appear in two groups, so a code has a meaning only together with the group that reported it.
 */
package cloud.welsalia.sdk;

/**
 * 错误码
 */
public final class XbasePayErrorCode {
    /**
     * Zero is the only success value, since every other constant in the class is non-zero; a
     * non-zero check therefore separates success from any listed error.
     */
    public static final int SUCCESS = 0;

    /* 连接exception */
    public static final int SOCK_EXCEPTION = 10000;

    /* network unreachable */
    public static final int SOCK_NO_ROUTE_TO_HOST = 10001;

    /* service unrecheable */
    public static final int SOCK_PORT_UNREACHABLE = 10002;

    /* connect fail */
    public static final int SOCK_CONNECT_FAIL = 10003;

    /* connect timeout */
    public static final int SOCK_TIME_OUT = 10010;

    /* connect timeout */
    public static final int SOCK_CONNECT_TIMEOUT = 10011;

    /* unknow host*/
    public static final int SOCK_UNKNOWN_HOST = 10012;

    /* SSL error */
    public static final int SOCK_SSL_ERR = 10013;

    /**
     * HTTP-level codes start at 10020, which leaves a gap after the socket codes that end at
     * 10013.
     */
    public static final int HTTP_NO_RESPONSE = 10020;
    public static final int HTTP_RESPONSE_ERROR = 10021;
    public static final int HTTP_PROTOCOL_ERROR = 10022;


    // 一级错误码
    public static final int PAY_CENTER_BASE = 90000;

    // 2级错误码
    public static final int PAY_CENTER_SERVER_ERROR = 500; // 服务器内部错

    // 3级错误码
    public static final int PAY_CENTER_REQ_INVALID = 400; // 请求无效
    /**
     * The payment-center codes mix small values (201, 202, 400, 401, 500) with 91xxx values and
     * are not in numeric order. Match them by exact value, not by range.
     */
    public static final int PAY_CENTER_SIGN_ERROR = 91033; // 签名错误
    /**
     * 201 and 202 equal XLP_UP_PAY_CANCLE and XLP_UP_PAY_ERROR further down, so the same number
     * means different things depending on which group reported it.
     */
    public static final int PAY_CENTER_NEED_VERIFY = 201; // 风控要求提供 GA 验证码
    public static final int PAY_CENTER_RISK_REJECT = 202; // 命中风控,拒绝服务
    public static final int PAY_CENTER_PARAM_INVALID = 91005; // 参数不正确
    public static final int PAY_CENTER_USER_INVALID = 401; // 用户不存在
    public static final int PAY_CENTER_LOGIN_INVALID = 91001; // 登录信息失效
    public static final int PAY_CENTER_ACC_INVALID = 91002; // 账号异常
    public static final int PAY_CENTER_LACK_UID = 91003;// 缺少 user_id
    public static final int PAY_CENTER_BIZ_INVALID = 91047; // 业务不存在
    public static final int PAY_CENTER_BIZ_CFG_ERROR = 91066; // 业务配置问题
    public static final int PAY_CENTER_ORDER_INVALID = 91018; // 订单不存在
    public static final int PAY_CENTER_CREATE_ORDER_ERROR = 91028; // 创建订单异常
    public static final int PAY_CENTER_PAYWAY_ERROR = 91044; // 支付渠道异常
    public static final int PAY_CENTER_ORDER_UNSP = 91026; // 订单无法支付

    /**
     * 91015, 91058, 91059 and 91052 continue the 91xxx payment-center block.
     */
    public static final int PAY_CENTER_PAY_ERROR = 91015; // 订单支付时异常
    public static final int PAY_CENTER_PAY_INSUCCEED = 91058; // 订单支付未成功
    public static final int PAY_CENTER_SYS_EEROR = 91059; // 系统操作失败
    public static final int PAY_CENTER_BACKEND_EEROR = 91052; // 下游服务执行失败

    /**
     * This code has no description; 91000 is the lowest value in the 91xxx payment-center block,
     * just below 91001.
     */
    public static final int PAY_CENTER_REJECT = 91000;

    /**
     * 502, 503 and 504 match the standard HTTP gateway and availability status numbers. 504 here
     * and 91014 below share the label "gateway request timeout" but stay distinct by value.
     */
    public static final int PAY_CENTER_GATE_ERROR = 502;  // 网关错误
    public static final int PAY_CENTER_BACKEND_INVALID = 503;  // 后端服务不可用
    public static final int PAY_CENTER_GATE_TIMEOUT1 = 504;  // 网关请求超时
    public static final int PAY_CENTER_GATE_SERVER_ERROR = 506;  // 代理服务出错

    /**
     * This is the 91xxx counterpart of PAY_CENTER_GATE_TIMEOUT1 (504); a caller that wants every
     * gateway timeout must check both values.
     */
    public static final int PAY_CENTER_GATE_TIMEOUT = 91014; // 网关请求超时
    /**
     * 91068 and 91069 are adjacent codes under the same ACTID prefix; 91069 has no description.
     */
    public static final int PAY_CENTER_ACTID_INVALID = 91068;//忘记创建的actId
    public static final int PAY_CENTER_ACTID_NOT_OPEN = 91069;

    public static final int PAY_CENTER_DATA_FORMAT_ERROR = 91074; // 后台数据格式错误


    /**
     * 无法识别的未知错误,透传底层错误码
     */
    public static final int XLP_UNKNOWN_ERROR = 1;

    /**
     * 统一错误码
     */
    public static final int XLP_PAY_ERROR = 2;

    /**
     * 谷歌支付错误 start
     */
    // 支付过程中用户取消
    public static final int CLIENT_GOOGLE_PLAY_BILLING_CANCEL = 10003000;
    // 谷歌支付界面调用失败
    public static final int CLIENT_GOOGLE_PLAY_BILLING_ERROR = 10003001;
    // 谷歌支付唤起失败
    public static final int CLIENT_GOOGLE_BILLING_EVOKE_ERROR = 10003002;
    // 谷歌支付时已经有另一笔支付正在进行中。
    public static final int CLIENT_GOOGLE_BILLING_IN_PROCESSING = 10003003;
    // 谷歌支付BillingClient连接失败
    public static final int CLIENT_GOOGLE_BILLING_SERVER_ERROR = 10003004;
    // 谷歌支付解析成功但是Purchase返回值为null
    public static final int CLIENT_GOOGLE_BILLING_PARSE_ERROR = 10003005;
    // 谷歌支付查询商品信息失败
    public static final int CLIENT_GOOGLE_BILLING_QUERY_SKU_ERROR = 10003006;
    // 谷歌支付查询订单失败
    public static final int CLIENT_GOOGLE_BILLING_QUERY_PURCHASE_ERROR = 10003007;
    // 谷歌支付，自己应用请求后端支付订单失败
    public static final int CLIENT_GET_ORDER_ERROR = 10003008;
    /**
     * google支付 end
     */

    /**
     * 支付宝支付错误 start
     */
    // 支付过程中用户取消
    public static final int CLIENT_ALI_PAY_CANCEL = 10003009;
    // 支付宝错误
    public static final int CLIENT_ALI_PAY_ERROR = 10003010;
    /**
     * 支付宝支付错误 end
     */
    /**
     * 微信支付错误 start
     */
    // 手机未安装微信客户端
    public static final int CLIENT_WX_NOT_INSTALL = 10003011;
    // 微信支付请求错误
    public static final int CLIENT_WX_PAY_REQ_ERROR = 10003012;
    // 支付过程中用户取消
    public static final int CLIENT_WX_PAY_CANCEL = 10003013;
    // 微信支付错误
    public static final int CLIENT_WX_PAY_ERROR = 10003014;

    // 微信支付被拒绝
    public static final int CLIENT_WX_PAY_DENIED = 10003015;

    /**
     * 微信支付错误 end
     */

    public static final int CLIENT_GOOGLE_BILLING_VERIFY_ERROR = 10003016;

    /**
     * 谷歌支付错误 end
     */

    /**
     * 错误枚举 start
     */
    // 用户取消
    public static final int XLP_CANCLE_ERROR = 1000001;
    /**
     * 支付宝错误 start
     */
    public static final int XLP_ALI_PAY_ERROR = 100;
    // 取消支付
    public static final int XLP_ALI_CAN_ERROR = 101;
    // 手机未安装支付宝
    public static final int XLP_ALI_NOT_INSTALL = 102;
    // 解约失败
    public static final int XLP_ALI_DISCONTRACT_ERROR = 103;
    // 查询签约失败
    public static final int XLP_ALI_QCONTRACT_ERROR = 104;
    // 已经签约
    public static final int XLP_ALI_QCONTRACT_EXIST = 105;

    // 解约失败
    public static final int XLP_DISCONTRACT_ERROR = 106;

    /**
     * 支付宝错误 end
     */

    /**
     * 微信支付错误 start
     */
    // 微信支付,微信错误
    public static final int XLP_WX_REQ_ERROR = 50;
    // 微信支付 微信支付取消
    public static final int XLP_WX_CAN_ERROR = 51;
    // 微信支付,用户无权限
    public static final int XLP_WX_AUT_ERROR = 52;
    // 微信支付错误
    public static final int XLP_WX_PAY_ERROR = 53;
    // 微信未安装
    public static final int XLP_WX_NOT_INSTALL = 54;

    // 已经签约
    public static final int XLP_WX_QCONTRACT_EXIST = 55;

    // 解约失败
    public static final int XLP_WX_DISCONTRACT_ERROR = 56;

    // 查询签约失败
    public static final int XLP_WX_QCONTRACT_ERROR = 57;

    /**
     * 微信支付错误 end
     */

    /**
     * 银联PRO 业务错误 start
     */

    // 手机未安装银联PRO
    public static final int XLP_UP_APP_NOT_INSTALL = 200;

    // 支付过程中用户取消
    public static final int XLP_UP_PAY_CANCLE = 201;

    // 支付错误
    public static final int XLP_UP_PAY_ERROR = 202;

    // 验签失败
    public static final int XLP_UP_PAY_CHECK_INVALID = 203;

    /**
     * 银联PRO 业务错误 end
     */

    /**
     * 华为支付业务错误 start
     */
    public static final int XLP_HW_PAY_CANCLE = 351;
    /**
     * In this band the error value (350) is below the cancel value (351), the reverse of the 200
     * band, where cancel 201 comes before error 202. Compare against the constants rather than
     * assuming an order.
     */
    public static final int XLP_HW_PAY_ERROR = 350;
    /**
     * 华为支付业务错误 end
     */

    /**
     * 招行支付 start
     */
    public static final int XLP_CMB_PAY_CANCLE = 301;
    /**
     * The same layout as the 350 band: the error is 300 and the cancel is 301.
     */
    public static final int XLP_CMB_PAY_ERROR = 300;
    /**
     * 招行支付 end
     */

    public static final int XLP_COMMON_INVALID_PARAM = 150;

    /**
     * 谷歌支付错误 start
     */
    // 谷歌支付中
    public static final int XLP_GP_PROCESSING = 250;
    // 谷歌支付错误
    public static final int XLP_GP_ERROR = 251;
    // 谷歌用户取消
    public static final int XLP_GP_USER_CANCEL = 252;
    // 已经购买
    public static final int XLP_GP_ALREADY_OWN = 253;
    // 谷歌验签失败
    public static final int XLP_GP_VERIFY_ERROR = 254;
    // 谷歌不支持
    public static final int XLP_GP_DEVICE_NOT_SUPPORT = 255;
    /**
     * 谷歌支付错误 end
     */

    // 获取价格错误
    public static final int XLP_GET_PRICE_ERROR = 1000002;

    // 获取订单号错误
    public static final int XLP_GET_ORDER_ERROR = 1000003;

    // 查询签约失败
    public static final int XLP_CONTRACT_QUERY_ERROR = 1000004;

    // 已经签约
    public static final int XLP_CONTRACT_EXIST = 1000005;

    // 接口错误
    public static final int XLP_NET_GATE_ERROR_BASE = 1000000;

    /**
     * 错误枚举 end
     */
}
