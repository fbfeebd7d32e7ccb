/*
 * Runnable posted by RemoteWindowStore.onPageSelected; run passes a RemoveWindowCallback for the
 * page to the owner's listeners.invokeAll.
 */
package app.browser.window;

import app.storage.Page;

public class RemoveWindowTask implements Runnable {

	public final RemoteWindowStore owner;
	public final Page page;

	public RemoveWindowTask(RemoteWindowStore active, Page page) {
		this.owner = active;
		this.page = page;
	}

	@Override
	public void run() {
		this.owner.listeners.invokeAll(new RemoveWindowCallback(this));
	}
}
