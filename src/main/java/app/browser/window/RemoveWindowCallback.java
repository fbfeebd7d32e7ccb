/*
 * Adapts a RemoveWindowTask to CallbackList: invoke casts each listener it receives to
 * BrowserTabListener and calls onTabOpened with the task's page.
 */
package app.browser.window;

import browser.web.BrowserTabListener;

import app.task4.CallbackList;

public class RemoveWindowCallback implements CallbackList.Callback {

	public final RemoveWindowTask task;

	public RemoveWindowCallback(RemoveWindowTask task) {
		this.task = task;
	}

	@Override
	public void invoke(Object listener, Object[] params) {
		((BrowserTabListener) listener).onTabOpened(task.page);
	}
}
