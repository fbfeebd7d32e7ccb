/*
 * A MainThreadTaskRunner step that finishes the browser activity and then passes control to the
 * runner's next step with a null result.
 */
package app.browser.callbacks;

import app.task4.MainThreadTaskRunner;

import com.wellenix.browser.XLBrowserActivity;

public class FinishAction extends MainThreadTaskRunner.Task2 {

    public final XLBrowserActivity activity;

    public FinishAction(XLBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override
    public void execute(MainThreadTaskRunner taskRunner, Object result) {
        activity.finish();
        // Without this call the runner is never told this step is done.
        taskRunner.runNext(null);
    }
}
