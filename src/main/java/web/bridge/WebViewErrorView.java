/*
 * A centered TextView shown in place of a working web engine, telling the user the system WebView
 * kernel failed and suggesting a restart or update, optionally with error detail. It implements
 * WebViewCore so callers keep one code path. Navigation queries return false, numeric getters
 * zero, file and bitmap getters null, string getters empty, and most mutators do nothing. Only
 * setServiceProvider stores state: getService delegates to it and getView returns the view itself.
 */
package web.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wellenix.service.IService;
import com.wellenix.service.IServiceProvider;

import java.io.File;
import java.util.List;

public class WebViewErrorView extends TextView implements WebViewCore {

    /**
     * Null until setServiceProvider runs; getService called before that throws
     * NullPointerException.
     */
    public IServiceProvider provider;

    /**
     * TextUtils.isEmpty treats null and "" alike, giving the two-line message; any other error,
     * e.g. "init failed", adds a third line with that detail.
     */
    public WebViewErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, String error) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(error)) {
            this.setText("系统WebView内核异常\n请尝试重启或更新WebView内核");
        } else {
            this.setText("系统WebView内核异常\n请尝试重启或更新WebView内核\n异常信息：" + error);
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {

    }

    /**
     * Always false for any step count, as there is no history to move through.
     */
    @Override
    public boolean canGoBackOrForward2(int i) {
        return false;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public <T extends IService> T getService(String name) {
        return provider.getService(name);
    }

    @Override
    public void saveState2(Bundle outState) {

    }

    @Override
    public void resumeTimers() {

    }

    @Override
    public int getBackForwardSize() {
        return 0;
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public File getFaviconFile() {
        return null;
    }

    @Override
    public float getScale() {
        return 0;
    }

    @Override
    public int getScaleState() {
        return 0;
    }

    @Override
    public int getScrollHorizontal() {
        return 0;
    }

    @Override
    public int getScrollVertically() {
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public File getThumbnailFile() {
        return null;
    }

    /**
     * Empty strings rather than null, so callers can use the title, URL and user agent without a
     * null check.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getUserAgent() {
        return "";
    }

    /**
     * Returning this lets the caller add this error text to its layout exactly where a real web
     * view would go.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * A fresh result of type 0 with empty extra on each call, never null, so reading its fields is
     * always possible.
     */
    @Override
    public HitTestResult getXHitTestResult() {
        return new HitTestResult(0, "");
    }

    @Override
    public void goBack() {

    }

    @Override
    public void goForward() {

    }

    @Override
    public void restoreState2(Bundle outState) {

    }

    /**
     * The callback is never invoked, so anything awaiting a script result gets no reply.
     */
    @Override
    public void evaluateJavascript2(String js, ResultCallback<String> resultCallback) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void addHistoryItem(BrowserMenuItem menuItem) {

    }

    @Override
    public void removeHistoryItem(BrowserMenuItem menuItem) {

    }

    @Override
    public void setPaused(boolean arg0) {

    }

    /**
     * Returns null, not an empty list.
     */
    @Override
    public List<BrowserMenuItem> getHistoryItems(String s) {
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public void removeJavascriptInterface(String name) {

    }

    @Override
    public void clearHistoryItem(BrowserMenuItem item) {

    }

    @Override
    public void setCacheMode(int mode) {

    }

    @Override
    public void setDebuggingEnabled(boolean enabled) {

    }

    @Override
    public void setDownloadListener(XDownloadListener configData) {

    }

    @Override
    public void setFaviconPath(String path) {

    }

    @Override
    public void setFontScale(float scale) {

    }

    @Override
    public void setForceDark(int forceDark) {

    }

    @Override
    public void setGeolocationEnabled(boolean enabled) {

    }

    @Override
    public void setLoadsImagesAutomatically(boolean enable) {

    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {

    }

    @Override
    public void setPermissionRequestMode(int mode) {

    }

    @Override
    public void setServiceProvider(IServiceProvider provider) {
        this.provider = provider;
    }

    @Override
    public void setSupportZoom(boolean support) {

    }

    @Override
    public void setThumbnailLevel(int level) {

    }

    @Override
    public void setThumbnailPath(String path) {

    }

    @Override
    public void setUseWideViewPort(boolean use) {

    }

    @Override
    public void setUserAgent(String ua) {

    }

    @Override
    public void setWebChromeClient(WebChromeHandler handler) {

    }

    @Override
    public void setWebViewClient(WebViewClientHandler handler) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Stays false even after setPaused(true), because setPaused stores nothing.
     */
    @Override
    public boolean isPaused() {
        return false;
    }
}
