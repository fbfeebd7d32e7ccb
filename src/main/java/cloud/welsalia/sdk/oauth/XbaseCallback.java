/*
 * Reports a typed result on success or an ErrorException on failure. Options supplies a no-op one
 * when none is set.
 */
package cloud.welsalia.sdk.oauth;

public interface XbaseCallback<T> {

    void onSuccess(T result);

    void onError(ErrorException error);
}
