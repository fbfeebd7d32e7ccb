/*
 * Runnable that submitPayTask posts so a pay task's run executes on the handler's thread.
 */
package cloud.welsalia.sdk.utils;

import cloud.welsalia.sdk.task.XbasePayTask;

public class XbaseApiClientProxy$7 implements Runnable {
    public final XbasePayTask task;

    public XbaseApiClientProxy$7(XbaseApiClientProxy proxy, XbasePayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
