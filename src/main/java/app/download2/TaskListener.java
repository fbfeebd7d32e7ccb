/*
 * A callback that receives one changed TaskInfo.
 */
package app.download2;

import com.wellenix.downloader.download.data.TaskInfo;

public interface TaskListener {
    public void onTaskChanged(TaskInfo param);
}
