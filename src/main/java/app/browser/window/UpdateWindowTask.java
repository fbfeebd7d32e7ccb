/*
 * Runnable posted by RemoteWindowStore.onPageUpdated; run passes an UpdateWindowCallback for the
 * page to the owner's listeners.invokeAll.
 */
package app.browser.window;

import app.storage.Page;

public class UpdateWindowTask implements Runnable {

	public final RemoteWindowStore owner;
	public final Page page;

	public UpdateWindowTask(RemoteWindowStore active, Page page) {
		this.owner = active;
		this.page = page;
	}

	@Override
	public void run() {
		this.owner.listeners.invokeAll(new UpdateWindowCallback(this));
	}
}
