/*
 * Turns edit-toolbar action events into statistics reports and fragment actions. Select-all turns
 * edit mode off, lock only reports a click, and delete opens a confirmation dialog whose result
 * goes to a listener built for this fragment.
 */
package com.solvetia.mobile.transport.download

import task.dialog.DeleteConfirmDialog
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionEvent
import app.ui.state.EditActionLockEvent
import app.ui.state.EditActionSelectAllEvent
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger
import app.cloud.stats.DownloadStats

/**
 * EditStateCollector - 编辑操作事件收集器
 * 用于 DLTaskListDownloadingFragment.subscribeEditState
 */
internal class EditStateCollector(
    private val fragment: DLTaskListDownloadingFragment
) : FlowCollector<EditActionEvent> {

    override suspend fun emit(event: EditActionEvent) {
        val logTag = fragment.logTag
        AppLogger.d(logTag, "editActionEvent,$event")

        when (event) {
            is EditActionSelectAllEvent -> {
                DownloadStats.reportMultiDeleteClick("cancel")
                fragment.setEditMode(false)
            }
            is EditActionLockEvent -> {
                DownloadStats.reportMultiDeleteClick("multi_choose_button")
            }
            is EditActionDeleteEvent -> {
                DownloadStats.reportMultiDeleteClick("delete")
                // A detached fragment has no context, so the dialog is skipped even though the
                // click was already reported above.
                val context = fragment.context ?: return
                val listener = DownloadingDeleteListener(fragment)
                // The event's count is passed to the dialog as the number of items to confirm.
                DeleteConfirmDialog(context, event.count, listener, false).show()
            }
            else -> Unit
        }
    }
}
