/*
 * Adapts an AddWindowTask to CallbackList: invoke casts each listener it receives to
 * BrowserTabListener and calls onTabClosed with the task's page.
 */
package app.browser.window;

import browser.web.BrowserTabListener;

import app.task4.CallbackList;

public class AddWindowCallback implements CallbackList.Callback {

	public final AddWindowTask task;

	public AddWindowCallback(AddWindowTask task) {
		this.task = task;
	}

	@Override
	public void invoke(Object listener, Object[] params) {
		((BrowserTabListener) listener).onTabClosed(task.page);
	}
}
