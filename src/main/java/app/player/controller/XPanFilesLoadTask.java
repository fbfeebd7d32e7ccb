/*
 * Background step that lists the folder holding parentFile, using its space and parent id with the
 * load state's tag and the video filter. It drops every entry that cannot be played, logs the
 * remaining count, and dispatches the list through the runner for the next task to consume.
 */
package app.player.controller;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.xpan.bean.XFile;
import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import xpan.file.DriveManager;
import xpan.file.FileHelper;
import pan.task.CallbackUtils;

import java.util.Iterator;
import java.util.List;

public class XPanFilesLoadTask extends MainThreadTaskRunner.BackgroundTask {
    public final XFile parentFile;
    public final XFileTaskCallback state;

    public XPanFilesLoadTask(XFileTaskCallback xPanFilesLoadState, XFile xFile) {
        this.state = xPanFilesLoadState;
        this.parentFile = xFile;
    }

    @Override
    public void run(MainThreadTaskRunner runner, Object obj) {
        List<XFile> queryFiles = DriveManager.queryFiles(this.parentFile.getSpace(), this.parentFile.getParentId(), 1, this.state.tag, false, DriveManager.videoFilter);
        Iterator<XFile> iterator = queryFiles.iterator();

        // keep only playable video files
        while (iterator.hasNext()) {
            XFile next = iterator.next();
            // Because && binds tighter than ||, folders and non-videos are always dropped. A
            // sensitive video is dropped only when it has no local copy; with one, it stays.
            if (!next.isFile() || !FileHelper.isVideo(next) || next.isSensitive() && !XLPlayerDataSource.hasLocalFile(next)) {
                iterator.remove();
            }
        }

        StringBuilder builder = new StringBuilder("setSelectVideoDataWithXPan, files size : ");
        builder.append(queryFiles.size());
        builder.append("  ");
        AppLogger.logTarget.debug(PlaylistController.TAG, builder.toString());
        // Slot 0 holds the filtered list, which PlaylistLoadCallback reads with get(0).
        Object[] objArr = new Object[2];
        objArr[0] = queryFiles;
        objArr[1] = 0;
        CallbackUtils.dispatchResult(objArr, runner);
    }
}
