/*
 * Background step in a MainThreadTaskRunner chain: it takes the OfflineTask from the step before,
 * applies each stored name through FileObserverRegistry.applyName, then passes the same task on.
 */
package app.drive;

import android.text.TextUtils;

import com.wellenix.xpan.bean.XFile;

import java.util.List;

import app.resource.OfflineTask;
import app.task4.MainThreadTaskRunner;

public class NameSyncCallback extends MainThreadTaskRunner.BackgroundTask {

    public final boolean overwrite;
    public final List names;
    public final FileObserverRegistry service;

    public NameSyncCallback(FileObserverRegistry service, List names, boolean overwrite) {
        this.service = service;
        this.names = names;
        this.overwrite = overwrite;
    }

    @Override
    public void run(MainThreadTaskRunner taskRunner, Object obj) {
        OfflineTask task = (OfflineTask)obj;
        // The raw list is read as String elements, and empty or null names are skipped.
        for (String name : (List<String>)this.names) {
            if (!TextUtils.isEmpty(name)) {
                XFile file = task.getFile();
                // Uses the delete time of the task's file, or "" when the task has no file.
                FileObserverRegistry.applyName(this.service, name, this.overwrite,
                        file != null ? file.getDeleteTime() : "");
            }
        }
        taskRunner.runNext(task);
    }
}
