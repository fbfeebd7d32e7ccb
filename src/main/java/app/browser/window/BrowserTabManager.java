/*
 * Process-wide singleton that drives tabs held by a remote browser session: it adds, selects,
 * removes and syncs pages by sending Page bundles to the BrowserSession obtained with pageStore's
 * context. Session callbacks arrive in RemoteWindowStore, reach the BrowserTabListener registered
 * in the constructor, and are re-raised through windowEvents, which logs each event and forwards
 * it to each WindowEventListener in listeners. Local actions such as addWindow, selectPage and
 * removePage call the session first and then raise the matching windowEvents method themselves.
 * Selection and updates also write BrowserWebManager.currentPage, so both singletons share the
 * current page. Page operations catch and drop session exceptions, so a missing session gives a
 * count of 0 and an empty page list instead of an error.
 */
package app.browser.window;

import android.content.Context;
import android.text.TextUtils;

import app.context.AppContext;
import app.storage.Page;
import app.task4.CallbackList;
import app.util.AppLogger;
import browser.web.BrowserTabListener;
import com.wellenix.browser.BrowserSession;
import com.wellenix.browser.R;
import com.wellenix.browser.XLBrowserService;
import com.wellenix.service.XToast;
import web.bridge.WebViewCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BrowserTabManager {

	/**
	 * Taken from AppContext.context at construction; also handed to pageStore and used for toasts
	 * and icon paths.
	 */
	public final Context context;
	/**
	 * Created on the first getInstance call.
	 */
	public static BrowserTabManager instance;
    public final Map<String, Page> pagesById = new HashMap<>();
	/**
	 * Receivers of every windowEvents call, walked in insertion order.
	 */
	public final List<WindowEventListener> listeners = new ArrayList<>();
	/**
	 * Relay: each method passes its event to logPageEvent, then forwards the same arguments to
	 * each entry of listeners.
	 */
	public final WindowEventListener windowEvents = new WindowEventListener(){
		
		@Override
		public void onWindowAdded(Page page, WindowHost host) {
			logPageEvent(BrowserTabManager.this, "onWindowAdded", page);
			for (WindowEventListener listener: listeners) {
				listener.onWindowAdded(page, host);
			}
		}
		
		@Override
		public void onWindowUpdated(Page page) {
			logPageEvent(BrowserTabManager.this, "onWindowUpdated", page);
			BrowserWebManager webMgr = BrowserWebManager.getInstance();
			// Page.equals decides whether the updated page is the current one; swapping in the new
			// object keeps BrowserWebManager holding the fields just read from the session.
			if (webMgr.currentPage != null && webMgr.currentPage.equals(page)) {
				webMgr.currentPage = page;
				AppLogger.target.info("GlobalBrowserWebMgr", "updateSelectedWindow: page=" + page);
			}

			for (WindowEventListener listener: listeners) {
				listener.onWindowUpdated(page);
			}
		}

		@Override
		public void onWindowRemovedAll() {
			logPageEvent(BrowserTabManager.this, "onWindowRemovedAll", null);
			for (WindowEventListener listener: listeners) {
				listener.onWindowRemovedAll();
			}
		}

		@Override
		public void onWindowSelected(Page page) {
			logPageEvent(BrowserTabManager.this, "onWindowSelected", page);
			for (WindowEventListener listener: listeners) {
				listener.onWindowSelected(page);
			}
		}

		@Override
		public void onWindowRemoved(Page page) {
			logPageEvent(BrowserTabManager.this, "onWindowRemoved", page);
			for (WindowEventListener listener: listeners) {
				listener.onWindowRemoved(page);
			}
		}

		@Override
		public void onWindowCountChanged(int count, boolean updateNow) {
			logPageEvent(BrowserTabManager.this, "onWindowCountChanged count:" + count, null);
			for (WindowEventListener listener: listeners) {
				listener.onWindowCountChanged(count, updateNow);
			}
		}
	};
	/**
	 * Bridge to the session; the constructor fills in its ready flag, context and listener list
	 * before any listener is added.
	 */
	public final RemoteWindowStore pageStore;

	public BrowserTabManager() {
		Context context = AppContext.context;
		this.context = context;
		pageStore = new RemoteWindowStore();
		// ready mirrors ghost mode at creation; the private-mode listener is registered under
		// pageStore.toString(), the key the store also uses with the session.
		pageStore.ready = ConfigUtils.isGhostMode(context);
		pageStore.context = context;
		// Must exist before addListener, which synchronizes on it and reads its size.
		pageStore.listeners = new CallbackList();
		ConfigUtils.registerPrivateModeListener(context, pageStore.toString(), new AppHandler(pageStore));
		// triggerNow is true, so onProgressChanged runs at once; listeners is still empty here, so
		// that first count only reaches logPageEvent. Opened and closed tab events are ignored.
		pageStore.addListener(new BrowserTabListener(){

				@Override
				public void onTabSwitched(Page page) {
					windowEvents.onWindowUpdated(page);
				}

				@Override
				public void onTabOpened(Page page) {

				}

				@Override
				public void onProgressChanged(int count, boolean updateNow) {
					windowEvents.onWindowCountChanged(count, updateNow);
				}

				@Override
				public void onTabClosed(Page page) {

				}
			}, true);
	}

	/**
	 * Creates the manager under the class lock on first call; creation already registers with the
	 * session.
	 */
	public static BrowserTabManager getInstance() {
		synchronized (BrowserTabManager.class) {
			if (instance == null) {
				instance = new BrowserTabManager();
			}
		}
		return instance;
	}

	/**
	 * Each call asks the session; no count is cached here.
	 */
	public int countWindows() {
		return pageStore.getWindowCount();
	}

	public Page getActivePage() {
		return pageStore.getActivePage();
	}

	public int getWindowCount() {
		return pageStore.getWindowCount();
	}

	public List<Page> getPages() {
		return pageStore.getPages();
	}

	/**
	 * isAtLimit and isFull apply the same test; with maxPages 20, exactly 20 open pages already
	 * count as full.
	 */
	public boolean isAtLimit() {
        return pageStore.getWindowCount() >= RemoteWindowStore.maxPages;
	}

	public boolean isFull() {
        return pageStore.getWindowCount() >= RemoteWindowStore.maxPages;
	}

	/**
	 * When full, the host gets onBrowserAttached(null) and no page is created. A null host means
	 * no placement rule, so the page keeps index equal to the current count.
	 */
	public void addWindow(WindowHost host) {
		if (isFull()) {
			if (host != null) {
				host.onBrowserAttached(null);
			}
			return;
		}
		// 创建新窗口
		Page page = newBlankPage();
		// Default is append: with 3 open pages the index is 3.
		int index = getWindowCount();
		if (host != null) {
			if (index != 0) {
				// 已有页面时，按宿主指定的方式决定插入位置
				int flag = host.getNewPageIndex();
				if (flag == 0) {
					// 插入到当前页面后
					Page activePage = getActivePage();
					// E.g. active page at pageIndex 1 gives index 2; with no active page the new
					// one goes first.
					if (activePage != null) {
						index = activePage.pageIndex + 1;
					} else {
						index = 0;
					}
				} else if (flag != 1) {
					index = 0;
				}
				// flag == 1 时追加到末尾
			} else {
				// 没有页面时插入到开头
				index = 0;
			}
		}
		page.pageIndex = index;
		AppLogger.target.info("GlobalBrowserTabMgr", "addWindowAndBrowser: page=" + page);
		// attachPage drops session errors, so onWindowAdded still fires if the session never took
		// the page.
		attachPage(page);
		windowEvents.onWindowAdded(page, host);
	}

	/**
	 * Shows a toast with the limit when full; otherwise adds through defaultHost, which places the
	 * page right after the active one.
	 */
	public boolean tryAddWindow() {
		if (isFull()) {
			XToast.show(context, context.getString(R.string.page_count_maximum) + " " + RemoteWindowStore.maxPages);
			return false;
		}
		addWindow(defaultHost);
		return true;
	}

	/**
	 * Asks the session to remove each non-null open page, one call per page, and raises no
	 * windowEvents itself.
	 */
	public void closeAllWindows() {
		// 关闭所有窗口
		RemoteWindowStore store = this.pageStore;
		for (Page page : new ArrayList<>(store.getPages())) {
			if (page == null) {
				continue;
			}
			// A failure on one page is caught inside the loop, so the remaining pages are still
			// removed.
			try {
				BrowserSession browser = XLBrowserService.getBrowser(store.context);
				if (browser != null) {
					browser.removePage(page.toBundle());
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * onWindowRemoved is raised even when detachPage could not reach the session.
	 */
	public void removePage(Page page) {
		detachPage(page);
		windowEvents.onWindowRemoved(page);
	}

    /**
     * An unknown id yields a new blank page, never null, and that page is not attached to the
     * session.
     */
    public Page findPageById(String id) {
        for (Page page : pageStore.getPages()) {
            if (page.pageId.equals(id)) {
                return page;
            }
        }
        return newBlankPage();
    }

    /**
     * Adds a listener of window events once; the listener removes itself from listeners.
     */
    public void addListener(WindowEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Selects the open page whose pageId is id; an id that no open page has changes nothing.
     */
    public void switchTab(String id) {
        for (Page page : pageStore.getPages()) {
            if (page.pageId.equals(id)) {
                selectPage(page);
                return;
            }
        }
    }

	/**
	 * about:blank is the url that selectPage and BrowserWebManager.getCurrentUrl treat as empty.
	 */
	public Page newBlankPage() {
		return createPage("about:blank");
	}

	/**
	 * Builds a Page not yet known to the session; icon and thumbnail paths are built from its
	 * pageId, e.g. pageId p1 gives p1-icon.png and p1-thumb.png passed to ConfigUtils.getFilePath.
	 */
	public Page createPage(String url) {
		Page page = new Page();
		page.title = "BLANK_TITLE";
		page.url = url;
		page.icon = ConfigUtils.getFilePath(context, page.pageId + "-icon.png");
		page.thumb =  ConfigUtils.getFilePath(context, page.pageId + "-thumb.png");
		return page;
	}

	/**
	 * page must be non-null. currentPage is set before the session call, then the store selects it
	 * and onWindowSelected is raised.
	 */
	public void selectPage(Page page) {
		AppLogger.target.debug("GlobalBrowserTabMgr", "selectBrowserWindow currentPage: " + page);
        BrowserWebManager manager = BrowserWebManager.getInstance();
		manager.currentPage = page;
		// For a blank page the stored web view and fragment are cleared, so the previous page's
		// view is not kept for it.
		if ("about:blank".equals(page.url)) {
			manager.webView = null;
			manager.fragment = null;
            AppLogger.target.info("GlobalBrowserWebMgr", "reset");
		}
		AppLogger.target.info("GlobalBrowserWebMgr", "selectBrowserWindow: page=" + page);
		pageStore.selectWindow(page);
		windowEvents.onWindowSelected(page);
	}

	/**
	 * Counterpart of RemoteWindowStore.addListener: once the last listener is gone the store is
	 * unregistered under its toString key, and the next addListener registers it again.
	 */
	public void removePageListener(BrowserTabListener listener) {
		RemoteWindowStore store = this.pageStore;
		store.listeners.remove(listener);
		int size;
		synchronized (store.listeners) {
			size = store.listeners.size();
		}
		if (size == 0) {
			// 已无监听器，取消事件注册
			try {
				BrowserSession browser = XLBrowserService.getBrowser(store.context);
				if (browser != null) {
					browser.unregisterListener(store.toString());
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Pushes the page to the session with no url check, unlike syncPageIfNamed.
	 */
	public void syncPage(Page page) {
		RemoteWindowStore pageStore2 = this.pageStore;
		try {
			BrowserSession browser = XLBrowserService.getBrowser(pageStore2.context);
			if (browser != null) {
				browser.updatePage(page.toBundle());
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Throws NullPointerException when mgr is null; a null page, as for onWindowRemovedAll, is
	 * skipped.
	 */
	public static void logPageEvent(BrowserTabManager mgr, String tag, Page page) {
		Objects.requireNonNull(mgr);
		if (page != null) {
			page.toString();
		}
	}

	/**
	 * Opposite test to getActivePage: returns the first page whose flag1 is clear, or null when
	 * every open page has it set or none are open.
	 */
	public Page findBackgroundPage() {
        for (Page page : pageStore.getPages()) {
            if (!page.isFlag1Set()) {
                return page;
            }
        }
        return null;
    }

    /**
     * Null is ignored; otherwise the session receives the page as a bundle.
     */
    public void detachPage(Page page) {
        if (page == null) {
            return;
        }
        RemoteWindowStore pageStore2 = this.pageStore;
        try {
            BrowserSession browser = XLBrowserService.getBrowser(pageStore2.context);
            if (browser != null) {
                browser.removePage(page.toBundle());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Null is ignored; otherwise the session receives the page as a bundle.
     */
    public void attachPage(Page page) {
        if (page == null) {
            return;
        }
        RemoteWindowStore pageStore2 = this.pageStore;
        try {
            BrowserSession browser = XLBrowserService.getBrowser(pageStore2.context);
            if (browser != null) {
                browser.addPage(page.toBundle());
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Sends only when url is non-empty or force is true; e.g. a null or empty url with force false
     * sends nothing.
     */
    public final void syncPageIfNamed(Page page, String label, boolean force) {
        if (!TextUtils.isEmpty(page.url) || force) {
            RemoteWindowStore pageStore2 = this.pageStore;
            try {
                BrowserSession browser = XLBrowserService.getBrowser(pageStore2.context);
                if (browser != null) {
                    browser.updatePage(page.toBundle());
                }
            } catch (Exception ignored) {
            }
        }
    }

	public interface PageObserver {
	}

	public interface WindowEventListener {
		void onWindowAdded(Page page, WindowHost host);

		void onWindowUpdated(Page page);

		void onWindowRemovedAll();

		void onWindowSelected(Page page);

		void onWindowRemoved(Page page);

		void onWindowCountChanged(int count, boolean updateNow);
	}

	/**
	 * addWindow reads getNewPageIndex for placement and, when full, calls onBrowserAttached with
	 * null.
	 */
	public interface WindowHost {
		boolean isNewPageBlocked();

		void onBrowserAttached(WebViewCore browser);

		/**
		 * 新窗口的插入方式：0 插入到当前页面后，1 追加到末尾，其他插入到开头
		 */
		int getNewPageIndex();

		boolean isOpenInBackground();
	}

	/**
	 * Host used by tryAddWindow; getNewPageIndex returns 0, so new pages go right after the active
	 * page.
	 */
	public final WindowHost defaultHost = new WindowHost(){

		@Override
		public boolean isNewPageBlocked() {
			return false;
		}

		@Override
		public void onBrowserAttached(WebViewCore browser) {
		}

		@Override
		public int getNewPageIndex() {
			return 0;
		}

		@Override
		public boolean isOpenInBackground() {

			return false;
		}
	};

}
