package web.bridge;

import java.util.List;

/**
 * Supplies page scripts, a handling status for resource requests, and related URLs for a
 * WebViewCore.
 */
public interface WebScriptProvider {
    void onAttach(WebViewCore webView);

    /**
     * 获取需要注入页面的脚本
     *
     * @param webView XWebView
     * @param url     需要注入的页面url
     * @return Script列表
     */
    List<String> getScriptsFor(WebViewCore webView, String url, int loadMode);

    /**
     * 返回资源请求的处理状态
     *
     * @param url     原始url
     */
    int resolveRequestStatus(WebViewCore webView, String url, ResourceRequest request);

    /**
     * 获取相关url
     *
     * @return 相关url
     */
    List<String> getRelatedUrls(WebViewCore webView, String url);
}
