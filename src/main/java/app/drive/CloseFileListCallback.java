/*
 * Merges one page of results into a shared TaskList: on success it takes the page's message and
 * appends its tasks, so pages accumulate; on failure it clears the message and keeps the tasks
 * already gathered.
 */
package app.drive;

import app.resource.TaskList;
import async.callback.ResultDispatcher;

public class CloseFileListCallback extends ResultDispatcher {

    public final TaskList rootCallback;

    public CloseFileListCallback(FileObserverRegistry registry, TaskList rootCallback) {
        this.rootCallback = rootCallback;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        TaskList source = (TaskList) data;

        if (result == 0) {
            rootCallback.message = source.message;
            rootCallback.tasks.addAll(source.tasks);
        } else {
            rootCallback.message = "";
        }
    }
}
