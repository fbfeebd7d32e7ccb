/*
 * Contract for a page plugin tied to a WebViewCore: it hears page-finished and resource-load
 * events, supplies ScriptLoadSpec lists per load mode, may answer requests with a
 * ResourceResponse, and rewrites URLs, with getPluginId identifying it.
 */
package web.bridge;

import java.util.List;

public interface PluginScriptProvider {

    void onPageFinished(WebViewCore view, String url);

    void onLoadResource(WebViewCore view, String url);

    List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore webView, String url, int loadMode);

    ResourceResponse interceptRequest(WebViewCore webView, String url, ResourceRequest request);

    /**
     * 获取插件id
     */
    String getPluginId();

    String getPluginName();

    /**
     * 转换url成插件Plugin中使用的url
     *
     * @param webView WebView
     */
    String rewriteUrl(WebViewCore webView, String url, String sourceUrl,
                      String matchedTopFrameUrlRegular, String rewritedPageUrl);
}
