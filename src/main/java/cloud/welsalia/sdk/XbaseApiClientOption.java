/*
 * Holds the settings a client is built with: the client ID and secret fixed at construction, plus
 * optional values set through chained setters. Each setter returns the same instance so the calls
 * can be strung together. Getters just hand back the stored fields, and nothing is checked here.
 */
package cloud.welsalia.sdk;

import cloud.welsalia.common.stat.StatOption;

public class XbaseApiClientOption {

    /**
     * 客户端ID和secret
     */
    private String clientID;
    /**
     * Neither credential has a setter, so both can only be set through the constructor.
     */
    private String clientSecret;


    /**
     * 用户在本地是否同意了隐私政策，true表示同意
     */
    private boolean userAgreePrivacy = true;

    /**
     * 客户端的版本号
     */
    private String clientVersion;

    /**
     * 是否开启H5加速，默认不开启加速。
     */
    private boolean speedUpH5 = false;

    /**
     * 游戏上传日志配置项
     */
    private StatOption statOption;

    public XbaseApiClientOption(String clientID, String clientSecret) {
        this.clientID = clientID;
        this.clientSecret = clientSecret;
    }

    public boolean isUserAgreePrivacy() {
        return userAgreePrivacy;
    }


    public String getClientID() {
        return clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Unlike isUserAgreePrivacy this boolean getter uses a get prefix; it gives false unless
     * setSpeedUpH5(true) was called.
     */
    public boolean getSpeedUpH5() {
        return speedUpH5;
    }

    /**
     * Stays null until setStatOption is called, since no default is assigned.
     */
    public StatOption getStatOption() {
        return statOption;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public XbaseApiClientOption setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    /**
     * 设置用户是否同意了隐私政策。
     * 不选择默认使用true
     */
    public XbaseApiClientOption setUserAgreePrivacy(boolean userAgreePrivacy) {
        this.userAgreePrivacy = userAgreePrivacy;
        return this;
    }

    public XbaseApiClientOption setSpeedUpH5(boolean speedUpH5) {
        this.speedUpH5 = speedUpH5;
        return this;
    }

    public XbaseApiClientOption setStatOption(StatOption statOption) {
        this.statOption = statOption;
        return this;
    }

}
