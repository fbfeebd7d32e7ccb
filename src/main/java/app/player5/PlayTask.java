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
    public VodPlayerController controller = null;
    /** One id for a play and its resolution switches. */
    public String sessionId;
    /** When the last prepare was asked for, and when play first started after it, in ms. */
    public long prepareTime = 0;
    public long startTime = 0;
    @Nullable
    public TaskInfo taskInfo;
    public BTSubTaskInfo subTaskInfo;

    /**
     * Falls back to "" when there is no data source.
     */
    public String getSourceFrom() {
        return dataSource != null ? dataSource.getFrom() : "";
    }

    /** From prepare to the first start, in ms; -1 until both have happened. */
    public long getPrepareCost() {
        return prepareTime > 0 && startTime >= prepareTime ? startTime - prepareTime : -1;
    }
}
