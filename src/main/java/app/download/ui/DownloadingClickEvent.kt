/*
 * Event carrying the TaskInfo of a clicked downloading task.
 */
package app.download.ui

import com.wellenix.downloader.download.data.TaskInfo

data class DownloadingClickEvent(val taskInfo: TaskInfo)
