/*
 * Runnable that thirdPartyLogin posts so a login task's execute runs on the handler's thread.
 */
package cloud.welsalia.sdk.utils;

import cloud.welsalia.sdk.task.UserTask;

public class XbaseApiClientProxy$6 implements Runnable {
    public final UserTask task;

    public XbaseApiClientProxy$6(XbaseApiClientProxy proxy, UserTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }
}
