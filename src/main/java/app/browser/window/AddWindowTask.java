/*
 * Runnable posted by RemoteWindowStore.onPageRemoved; run passes an AddWindowCallback for the same
 * page to the owner's listeners.invokeAll.
 */
package app.browser.window;

import app.storage.Page;

public class AddWindowTask implements Runnable {
    public final RemoteWindowStore owner;
    public final Page page;

    public AddWindowTask(RemoteWindowStore active, Page page) {
        this.owner = active;
        this.page = page;
    }

	@Override
	public void run() {
		this.owner.listeners.invokeAll(new AddWindowCallback(this));
	}
}
