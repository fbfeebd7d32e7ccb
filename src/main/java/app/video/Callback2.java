/*
 * Delivers either a result or an exception, each tagged with a URL.
 */
package app.video;

public interface Callback2<T> {
    void onSuccess(String url, T result);

    void onFailure(String url, Exception e);
}
