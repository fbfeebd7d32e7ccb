package web.bridge;

/**
 * What a WebViewCore hands its downloads to. The view keeps the listener and reads the owner of
 * the download from it (see browser.BrowserDownloadListener).
 */
public interface XDownloadListener {
}
