package cloud.welsalia.sdk.utils;

import cloud.welsalia.sdk.oauth.Runner;

/**
 * run never runs the command; throw null raises a NullPointerException on every call.
 */
public class XbaseApiClientProxy$3 implements Runner {
    @Override
    public void run(final Runnable command) {
        throw null;
    }
}
