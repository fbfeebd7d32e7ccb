/*
 * Takes a Runnable to execute; Options holds one as its callbackRunner.
 */
package cloud.welsalia.sdk.oauth;

public interface Runner {
    void run(Runnable runnable);
}
