/*
 * Background step that queries the root folder's children whose folder_type is SPEEDDOWNLOAD. It
 * hands the query result to the runner's next step unchanged, with no filtering or sorting beyond
 * that condition.
 */
package xpan.file;

import com.wellenix.xpan.bean.XFile;

import app.drive.FileObserverRegistry;
import app.drive.QueryBuilder;

import app.task4.MainThreadTaskRunner;

public class SpeedDownloadFolderLoader extends MainThreadTaskRunner.BackgroundTask {
    @Override
    public void execute(MainThreadTaskRunner runner, Object input) {
        FileObserverRegistry repository = DriveManager.getRepository();
        String rootId = XFile.getRootFolder().getId();
        QueryBuilder query = new QueryBuilder();
        query.andWhere(0, "folder_type", "SPEEDDOWNLOAD");
        runner.runNext(repository.queryChildren(rootId, query));
    }
}
