// Stand-in for the Xiaomi account OAuth SDK: no Xiaomi account service is on this machine, so a
// request for a code ends cancelled and signs no one in.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String code;
    private final String macAlgorithm;
    private final int errorCode;
    private final String errorMessage;

    XiaomiOAuthResults(String code, String macAlgorithm, int errorCode, String errorMessage) {
        this.code = code;
        this.macAlgorithm = macAlgorithm;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getCode() {
        return code;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
