/*
 * Handles the result of a file request made for the playlist. On success it runs an
 * XPanFilesLoadTask for the returned file on a main-thread task runner, with a
 * PlaylistLoadCallback queued after it. On failure it passes false to the callback and logs the
 * error message.
 */
package app.player.controller;

import androidx.arch.core.util.Function;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.xpan.bean.XFile;

import app.drive.ResultListenerAdapter;
import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;

public class XFileTaskCallback extends ResultListenerAdapter {
    public final String tag;
    public final XLPlayerDataSource dataSource;
    public final Function<Boolean, Void> callback;
    public final PlaylistController owner;

    public XFileTaskCallback(
            PlaylistController owner,
            String tag,
            XLPlayerDataSource dataSource,
            Function<Boolean, Void> callback
    ) {
        this.owner = owner;
        this.tag = tag;
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public boolean onResult(int taskId, Object requestObj, int errorCode, String errorMsg, Object data) {
        // The request object must be a String and the data an XFile, or these casts throw
        // ClassCastException.
        String sourceUrl = (String) requestObj;
        XFile file = (XFile) data;

        if (errorCode == 0) {
            // An errorCode of zero counts as success. runNext(null) starts the load task.
            MainThreadTaskRunner taskRunner = MainThreadTaskRunner.of(
                    new XPanFilesLoadTask(this, file)
            );
            taskRunner.enqueue(new PlaylistLoadCallback(this));
            taskRunner.runNext(null);
        } else {
            if (callback != null) {
                callback.apply(false);
            }
            AppLogger.log(PlaylistController.TAG, errorMsg);
        }
        // Returns true on both success and failure.
        return true;
    }
}
