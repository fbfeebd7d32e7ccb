/*
 * Adapts an UpdateWindowTask to CallbackList: invoke casts each listener it receives to
 * BrowserTabListener and calls onTabSwitched with the task's page.
 */
package app.browser.window;

import browser.web.BrowserTabListener;

import app.task4.CallbackList;

public class UpdateWindowCallback implements CallbackList.Callback {

	public final UpdateWindowTask task;

	public UpdateWindowCallback(UpdateWindowTask task) {
		this.task = task;
	}

	@Override
	public void invoke(Object listener, Object[] params) {
		((BrowserTabListener) listener).onTabSwitched(task.page);
	}
}
