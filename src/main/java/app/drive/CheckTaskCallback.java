/*
 * Turns the previous step's TaskList into its errorCode and passes it on as an Integer; a null
 * list passes 0, which PollingRunnable takes as the next interval and so stops polling.
 */
package app.drive;

import app.resource.TaskList;
import app.task4.MainThreadTaskRunner;

public class CheckTaskCallback extends MainThreadTaskRunner.MainThreadTask {
    public CheckTaskCallback(SyncManager outer) {
        super();
    }

    @Override
    public void execute(MainThreadTaskRunner c, Object data) {
        TaskList result = (TaskList) data;
        int code = 0;
        if (result != null) {
            code = result.errorCode;
        }
        c.runNext(Integer.valueOf(code));
    }
}
