/*
 * Chain step before creating tasks: a batch of more than one task first checks the user's
 * cloud-add quota through CreateTaskResultCallback, while a single task or an empty list skips the
 * check and reports success with code 0 and an empty message.
 */
package app.drive;

import app.task4.MainThreadTaskRunner;

import java.util.List;

import pan.task.CallbackUtils;

public class CreateTasksCallback extends MainThreadTaskRunner.ChainedTask {

    public final List tasks;
    public final String userId;

    public CreateTasksCallback(SyncManager outer, List tasks, String userId) {
        this.tasks = tasks;
        this.userId = userId;
    }

    @Override
    public void execute(MainThreadTaskRunner c, Object data) {
        if (this.tasks.size() > 1) {
            DriveApi.getInstance().getQuota(this.userId, new CreateTaskResultCallback(this, c));
        } else {
            Object[] result = new Object[]{
                    0, // no error
                    ""
            };
            CallbackUtils.dispatchResult(result, c);
        }
    }

}
