/*
 * Starts the review screen for this task and ends the task on any result. It uses the shared proxy
 * instance instead of taking a proxy argument, and prepare does nothing.
 */
package cloud.welsalia.sdk.task.review;

import cloud.welsalia.sdk.act.ReviewActivity;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class XbaseUserReviewTask extends UserTask {
    protected XbaseUserReviewTask() {
        super(XbaseApiClientProxy.ApiClientHolder.instance);
    }

    @Override
    public void prepare() {

    }

    @Override
    public boolean execute() {
        // The task id lets the screen's result be matched back to this task; no extra data is
        // passed.
        ReviewActivity.review(proxy.context, taskId, null);
        return false;
    }

    @Override
    public void onReview(int errorCode, String errorDesc, String creditKey) {
        // Every outcome, code 0 included, goes to fail with removal set, so one review result ends
        // the task.
        fail(errorCode, true);
    }
}
