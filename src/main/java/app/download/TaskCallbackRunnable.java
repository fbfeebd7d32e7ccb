/*
 * Defers a markNewTask call on the task creator, carrying the state and task info to the executor
 * thread. Both switch branches make the same call, so param does not change what run does.
 */
package app.download;

import com.wellenix.downloader.download.data.TaskInfo;

public final class TaskCallbackRunnable implements Runnable {
    public final int param;
    public final TaskCreatorImpl service;
    public final int state;
    public final TaskInfo xlTaskInfo;

    @Override
    public final void run() {
        switch (param) {
            case 0:
                this.service.markNewTask(this.state, this.xlTaskInfo);
                return;
            default:
                this.service.markNewTask(this.state, this.xlTaskInfo);
                return;
        }
    }

    public TaskCallbackRunnable(TaskCreatorImpl service, int state, TaskInfo xlTaskInfo, int param) {
        this.param = param;
        this.service = service;
        this.state = state;
        this.xlTaskInfo = xlTaskInfo;
    }
}
