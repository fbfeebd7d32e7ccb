/*
 * Main-thread step that stores the first file of the incoming list as speedDownloadFile, keeping
 * the old value for a null or empty list, then passes it on.
 */
package xpan.file;

import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;

import java.util.List;

public class FirstFileLoadCallback extends MainThreadTaskRunner.MainThreadTask {
    @Override
    public void execute(MainThreadTaskRunner runner, Object input) {
        List<XFile> cursor = (List<XFile>) input;
        if (cursor != null && !cursor.isEmpty()) {
            DriveManager.speedDownloadFile = cursor.get(0);
        }
        runner.runNext(DriveManager.speedDownloadFile);
    }
}
