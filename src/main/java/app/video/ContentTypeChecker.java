/*
 * Adapts loader events to a Callback2 tagged with the URL given at construction: a matching type
 * reports true, a mismatch or a load error reports failure, and cancellation reports nothing.
 */
package app.video;

import loader.ContentListener;

import okhttp3.Headers;

/*
检查响应头 Content-Type 是否为 video/mp4 的监听器实现。
 */
public class ContentTypeChecker implements ContentListener {
    public final Callback2<Boolean> callback;
    public final String url;

    public ContentTypeChecker(Callback2<Boolean> callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onFailure(String errMsg) {
        // A "Canceled" message is dropped, so cancelled requests produce no callback.
        if (callback != null && !errMsg.equals("Canceled")) {
            callback.onFailure(url, new Exception(errMsg));
        }
    }

    @Override
    public void onSuccess(Object responseHeaderBuilder, Object responseData) {
        Headers header = (Headers) responseHeaderBuilder;
        // A null header object produces no callback at all.
        if (header != null) {
            String contentType = header.get("Content-Type");

            if (contentType != null && contentType.toLowerCase().contains("video/mp4")) {
                callback.onSuccess(url, true);
            } else {
                callback.onFailure(url, new Exception("Content-Type not correct"));
            }
        }
    }
}
