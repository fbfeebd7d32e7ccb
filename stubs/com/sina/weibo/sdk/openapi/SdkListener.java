// Stand-in for the Weibo SDK: Weibo is not on this machine, so an authorization reports an error
// and signs no one in.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
