// Stand-in for the WeChat open SDK: WeChat is not on this machine, so no request reaches it and it
// signs no one in and takes no payment. It reads a response that an intent carries.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
