// Stand-in for the WeChat open SDK: WeChat is not on this machine, so no request reaches it and it
// signs no one in and takes no payment. It reads a response that an intent carries.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
