/*
 * Turns task state emissions from the view model into toasts: success reports the first task id,
 * error reports its message, and loading shows an analyzing toast.
 */
package com.solvetia.mobile.xpan

import app.download4.HighSpeedTaskHelper
import kotlinx.coroutines.flow.FlowCollector
import app.xpan.ui.TaskState

/**
 * 任务状态收集器
 */
class ActivityEventCollector(
    private val fragment: com.solvetia.mobile.xpan.XPanFragment
) : FlowCollector<TaskState> {

    override suspend fun emit(value: TaskState) {
        // Drops the event when the fragment is detached, since every toast needs an activity.
        val activity = fragment.activity ?: return
        val event = value
            when (event) {
                is TaskState.Success -> {
                    HighSpeedTaskHelper.showDownloadStartedToast(
                        activity,
                        event.taskInfoIds.first().toLong()
                    )
                }
                is TaskState.Error -> {
                    // A null taskId is passed on as 0.
                    HighSpeedTaskHelper.showCreateResultToast(
                        activity, event.msg, event.taskId ?: 0L
                    )
                }
                is TaskState.Loading -> {
                    HighSpeedTaskHelper.showAnalyzingToast(activity)
                    XPanFragment.getLoadingDialog(fragment).dismiss()
                }
            }
    }
}
