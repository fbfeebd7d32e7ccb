/*
 * Common contract for a browser view: navigation and history, script injection and evaluation,
 * page settings, state save and restore, and service lookup, with WebChromeHandler and
 * WebViewClientHandler receiving events. WebViewErrorView implements it as a placeholder, so code
 * holding this type works with either.
 */
package web.bridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.wellenix.service.IService;
import com.wellenix.service.IServiceProvider;

import java.io.File;
import java.util.List;

public interface WebViewCore {

    void addJavascriptInterface(Object object, String name);

    boolean canGoBackOrForward2(int steps);

    boolean canGoBack();

    boolean canGoForward();

    boolean canScrollHorizontally(int direction);

    boolean canScrollVertically(int direction);

    void clearHistory();

    void destroy();

    <T extends IService> T getService(String Name);

    void saveState2(Bundle outState);

    void resumeTimers();

    int getBackForwardSize();

    int getContentHeight();

    Bitmap getFavicon();

    File getFaviconFile();

    float getScale();

    int getScaleState();

    int getScrollHorizontal();

    int getScrollVertically();

    int getState();

    File getThumbnailFile();

    String getTitle();

    String getUrl();

    String getUserAgent();

    /**
     * Returns the Android view to place in a layout; for WebViewErrorView that is the error text
     * view itself.
     */
    View getView();

    HitTestResult getXHitTestResult();

    void goBack();

    void goForward();

    void restoreState2(Bundle outState);

    /**
     * Results arrive asynchronously through the callback, not as a return value; WebViewErrorView
     * never calls it.
     */
    void evaluateJavascript2(String script, ResultCallback<String> callback);

    void loadUrl(String url);

    void addHistoryItem(BrowserMenuItem item);

    void removeHistoryItem(BrowserMenuItem item);

    void setPaused(boolean paused);

    /**
     * May return null, as WebViewErrorView does, so callers must check before iterating.
     */
    List<BrowserMenuItem> getHistoryItems(String filter);

    void reload();

    void removeJavascriptInterface(String name);

    void clearHistoryItem(BrowserMenuItem item);

    void setCacheMode(int cacheMode);

    void setDebuggingEnabled(boolean enabled);

    void setDownloadListener(XDownloadListener listener);

    void setFaviconPath(String path);

    void setFontScale(float scale);

    void setForceDark(int forceDarkMode);

    void setGeolocationEnabled(boolean enabled);

    void setLoadsImagesAutomatically(boolean enabled);

    void setMediaPlaybackRequiresUserGesture(boolean require);

    void setPermissionRequestMode(int mode);

    /**
     * In WebViewErrorView this must precede getService, which delegates lookups to the stored
     * provider.
     */
    void setServiceProvider(IServiceProvider provider);

    void setSupportZoom(boolean support);

    void setThumbnailLevel(int arg0);

    void setThumbnailPath(String thumbnailPath);

    void setUseWideViewPort(boolean use);

    void setUserAgent(String userAgent);

    void setWebChromeClient(WebChromeHandler handler);

    void setWebViewClient(WebViewClientHandler handler);

    void stopLoading();

    boolean isPaused();
}
