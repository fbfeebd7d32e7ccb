/*
 * Device authorization request with the client id, the user code entered, the requested scope and
 * a state value. state is an enum reference and stays null until it is set.
 */
package cloud.welsalia.sdk.auth.model;

public class DeviceAuthRequest {

    /**
     * 向外提供的系统凭证
     */
    public String clientId;
    /**
     * 用户输入的用户码
     */
    public String userCode;
    /**
     * 请求凭证类型
     */
    public String scope;
    /**
     * 接口鉴权状态
     */
    public DeviceAuthorizeState state;

    /**
     * Declaration order gives ordinals 0 to 3, with ACCOMPLISHED first. Reordering the constants
     * changes their ordinal() values.
     */
    public enum DeviceAuthorizeState {
        /**
         * DeviceAuthorize_state_ACCOMPLISHED 接口鉴权状态
         */
        ACCOMPLISHED,

        /**
         * DeviceAuthorize_state_WAITING_CONSENT
         */
        WAITING_CONSENT,

        /**
         * DeviceAuthorize_state_WAITING_BINDING
         */
        WAITING_BINDING,

        /**
         * DeviceAuthorize_state_ACCESS_DENIED
         */
        ACCESS_DENIED,
    }

}
