/*
 * Wraps a pay task as a Runnable so a queue or executor can start its run method.
 */
package cloud.welsalia.sdk.task;

/**
 * 任务队列的任务执行
 */

public class XbasePayTaskRunnable implements Runnable {
    public final XbasePayTask task;

    public XbasePayTaskRunnable(XbasePayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
