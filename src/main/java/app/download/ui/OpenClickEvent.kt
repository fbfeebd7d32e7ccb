/*
 * Immutable event value wrapping one TaskInfo, compared by data-class equality.
 */
package app.download.ui

import com.wellenix.downloader.download.data.TaskInfo

data class OpenClickEvent(val taskInfo: TaskInfo)
