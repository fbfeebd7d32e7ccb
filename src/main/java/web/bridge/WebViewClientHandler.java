/*
 * Receiver for page events forwarded by a WebViewCore: load start, commit, history updates and
 * errors, plus hooks that may substitute a ResourceResponse or override navigation.
 */
package web.bridge;

import android.graphics.Bitmap;

public interface WebViewClientHandler {

    void onPageCommitVisible(WebViewCore view, String url);

    void onPageStarted(WebViewCore view, String url, Bitmap favicon);

    ResourceResponse shouldInterceptRequest(WebViewCore view, ResourceRequest request,
                                            boolean originResult);

    void onDoUpdateVisitedHistory(WebViewCore view, String url, boolean isReload);

    boolean shouldOverrideUrlLoading(WebViewCore view, ResourceRequest request);

    void onReceivedError(WebViewCore view, int errorCode, String description,
                         String failingUrl);
}
