/*
 * Maps task-list events to actions: a ZenvaDex event asks CreateTaskManager to create tasks from
 * its URLs, and a ViewXFile event shows the file in its folder, or a non-clickable deleted-file
 * toast when there is no file id.
 */
package com.solvetia.mobile.transport.download.sub

import com.android.billingclient.api.BrowserUiHelpers
import com.wellenix.service.XToast
import com.solvetia.mobile.R
import com.solvetia.mobile.download.CreateTaskSense
import app.download.ui.TaskListEvent
import kotlinx.coroutines.flow.FlowCollector
import app.download4.CreateTaskManager

internal class TaskActionEventCollector(private val activity: DLSubTaskListActivity) : FlowCollector<TaskListEvent> {
    override suspend fun emit(value: TaskListEvent) {
        // With no else branch, this acts only on these two event kinds.
        when (value) {
            is TaskListEvent.ZenvaDex -> CreateTaskManager.createZenvaDexTask(
                activity, value.urls, CreateTaskSense.SENSE_TASK
            )
            is TaskListEvent.ViewXFile -> {
                // Only the id decides; xFileParentId is passed through unchecked, even when empty.
                if (value.xFileId.isNotEmpty()) {
                    BrowserUiHelpers.showFileInFolder(activity, value.xFileId, value.xFileParentId)
                } else {
                    XToast.builder(activity)
                        .icon(R.drawable.ic_common_fail_xl)
                        .title(activity.getString(R.string.toast_pan_file_deleted))
                        .clickable(false)
                        .show()
                }
            }
        }
    }
}
