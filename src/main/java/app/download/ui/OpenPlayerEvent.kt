/*
 * Immutable event value pairing a TaskInfo with a BT sub-task, which may be null.
 */
package app.download.ui

import com.wellenix.downloader.download.data.BTSubTaskInfo
import com.wellenix.downloader.download.data.TaskInfo

data class OpenPlayerEvent(val taskInfo: TaskInfo, val subTaskInfo: BTSubTaskInfo?)
