package app.browser.window;

import android.text.TextUtils;

import app.storage.Page;
import app.util.AppLogger;
import com.wellenix.browser.XLBrowserFragment;
import web.bridge.WebViewCore;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 浏览器单例管理类，用于管理当前页面的浏览器状态
 */
public class BrowserWebManager {

	public static BrowserWebManager instance;
	public WebViewCore webView;
	public XLBrowserFragment fragment;
	public final ConcurrentHashMap<String, String> urlCache = new ConcurrentHashMap<>();
	public boolean initialized = false;
	public WebManagerListener listener;
	/** Set just before the listener hears a home-tab click. */
	public boolean tabRequested;
	public Page currentPage;

	/**
	 * Lazily created under the class lock.
	 */
	public static BrowserWebManager getInstance() {
		synchronized (BrowserWebManager.class) {
			if (instance == null) {
				instance = new BrowserWebManager();
			}
		}
		return instance;
	}

	public static interface WebManagerListener {
		void onHomeTabClick();
	}

	/**
	 * The web view is taken from the fragment at call time; fragment must not be null.
	 */
	public void setFragment(XLBrowserFragment fragment) {
        this.fragment = fragment;
        this.webView = fragment.webView;
    }

    /** Forgets the fragment, its web view and the current page. */
    public void reset() {
        this.fragment = null;
        this.webView = null;
        this.currentPage = null;
    }

    /**
     * Falls back to the current page's URL when the web view has none; "about:blank" is reported
     * as "", after logging.
     */
    public String getCurrentUrl() {
		String url = webView != null ? webView.getUrl() : "";
		if (TextUtils.isEmpty(url) && currentPage != null) {
			url = currentPage.url;
		}
        AppLogger.target.info("GlobalBrowserWebMgr", "getUrl: url=" + url);
		if (TextUtils.equals(url, "about:blank")) {
			url = "";
		}
		return url;
	}

	public void reloadCurrent() {
		XLBrowserFragment fragment = this.fragment;
		if (fragment != null) {
			// The user agent is updated before reloading so the reload uses it.
			fragment.updateUserAgent();	
	        fragment.webView.reload();
	        fragment.lastLoadedUrl = "";
		}
        AppLogger.target.info("GlobalBrowserWebMgr", "reloadCurrent");
    }
}
