package app.player5;

import androidx.annotation.Nullable;

import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;

import app.player.controller.VodPlayerController;

/**
 * State for one playback item. taskInfo may be null.
 */
public class PlayTask {
    public long taskId;
    public XLPlayerDataSource dataSource;
    public String name;
    public long lastPosition = 0;
    public VodPlayerController state = null;
    @Nullable
    public TaskInfo taskInfo;
    public BTSubTaskInfo subTaskInfo;

    /**
     * Falls back to "" when there is no data source.
     */
    public String getSourceFrom() {
        return dataSource != null ? dataSource.getFrom() : "";
    }
}
