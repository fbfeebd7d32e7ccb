/*
 * Receives page events from the remote browser session as a PageListener stub and relays them to
 * local BrowserTabListener objects. Each event callback builds a Page from the bundle and posts a
 * task through MainHandler, so listeners run from that handler instead of inside the incoming
 * call. It also wraps session queries for the count, the page list, the active page and selection.
 * Registration with the session follows the listener list: the first addListener registers this
 * object under its toString key.
 */
package app.browser.window;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import app.storage.Page;
import app.task4.CallbackList;
import app.util2.MainHandler;
import browser.web.BrowserTabListener;

import com.wellenix.browser.BrowserSession;
import com.wellenix.browser.PageListener;
import com.wellenix.browser.XLBrowserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程窗口集合
 */
public class RemoteWindowStore extends PageListener.Stub {
	/**
	 * Static, so every store shares one bound and setMaxPages changes it for all.
	 */
	public static int maxPages = 20;

	/** The main screen sets the bound from the web config's "browser_window_max_num". */
	public void setMaxPages(int max) {
		maxPages = max;
	}

	public Context context;
	public boolean ready;
	/**
	 * Must be set before addListener, which synchronizes on it.
	 */
	public CallbackList<BrowserTabListener> listeners;

	/**
	 * Posts an AddWindowTask, which calls onTabClosed on the listeners.
	 */
	@Override
	public void onPageRemoved(Bundle bundle) throws RemoteException {
		final Page page = new Page(bundle);
		MainHandler.post(new AddWindowTask(this, page));
	}

	@Override
	public void onPageCountChanged(final int progress) throws RemoteException {
		// The count is read from the session on the calling thread and captured; the progress
		// argument is not passed on.
		final int windowCount = getWindowCount();
		MainHandler.post(new Runnable(){

				@Override
				public void run() {
					listeners.invokeAll(new CallbackList.Callback(){
							@Override
							public void invoke(Object listener, Object[] params) {
								((BrowserTabListener) listener).onProgressChanged(windowCount, false);
							}});
				}
			});
	}

	/**
	 * Posts a RemoveWindowTask, which calls onTabOpened on the listeners.
	 */
	@Override
	public void onPageSelected(Bundle bundle) throws RemoteException {
		Page page = new Page(bundle);
		MainHandler.post(new RemoveWindowTask(this, page));
	}

	/**
	 * Posts an UpdateWindowTask, which calls onTabSwitched; BrowserTabManager turns that into
	 * onWindowUpdated.
	 */
	@Override
	public void onPageUpdated(Bundle bundle) throws RemoteException {
		Page page = new Page(bundle);
		MainHandler.post(new UpdateWindowTask(this, page));
	}

	/**
	 * Registers with the session only when the list was empty before this call; with triggerNow
	 * the listener gets the current count at once on the caller's thread.
	 */
	public void addListener(BrowserTabListener listener, boolean triggerNow) {
		int size;
		synchronized (this.listeners) {
			size = this.listeners.size();
		}
		if (size == 0) {
			// 首次添加监听器，注册事件监听
			BrowserSession browser = XLBrowserService.getBrowser(context);
			if (browser != null) {
				try {
					browser.registerListener(this.toString(), this);
				} catch (Exception ignored) {
				}
			}
		}
		this.listeners.add(listener);
		if (triggerNow) {
			listener.onProgressChanged(getWindowCount(), false);
		}
	}

	public Page getActivePage() {
		List<Page> pages = getPages();
		for (Page page : pages) {
			if (page.isFlag1Set()) {
				return page;
			}
		}
		return null;
	}

	/**
	 * Returns 0 when there is no session or the call throws.
	 */
	public int getWindowCount() {
		try {
			BrowserSession browser = XLBrowserService.getBrowser(context);
			if (browser != null) {
				return browser.getPageCount(0, 0);
			}
		} catch (Exception ignored) {
		}
		return 0;
	}

	/**
	 * An exception partway through returns the pages read so far.
	 */
	public List<Page> getPages() {
		List<Page> history = new ArrayList<>();
		try {
			BrowserSession browser = XLBrowserService.getBrowser(context);
			if (browser != null) {
				int size = browser.getPageCount(2, 0);
                for (int i = 0; i < size; i++) {
                    Bundle bundle = browser.getPage(2, 0, i);
                    history.add(new Page(bundle));
                }
			}
		} catch (Exception ignored) {
		}
		return history;
	}

	public void selectWindow(Page page) {
		if (page == null) {
			return;
		}
		try {
			BrowserSession browser = XLBrowserService.getBrowser(context);
			if (browser != null) {
				browser.selectPage(page.toBundle());
			}
		} catch (Exception ignored) {
		}
	}
}
