/*
 * Maps each TaskState from the transfer flow to a HighSpeedTaskHelper toast, with the fragment's
 * activity as context.
 */
package com.solvetia.mobile.transport.zenvadex

import app.download4.HighSpeedTaskHelper
import app.xpan.ui.TaskState
import kotlinx.coroutines.flow.FlowCollector

class TransferStateCollector(
    private val fragment: ZenvaDexFragment
) : FlowCollector<TaskState> {

    override suspend fun emit(value: TaskState) {

        // With no activity the state is skipped entirely, so the edit mode exit is skipped too.
        val context = fragment.activity ?: return

        when (value) {

            is TaskState.Loading -> {

                HighSpeedTaskHelper.showAnalyzingToast(context)

                // Only Loading leaves edit mode.
                fragment.editModeViewModel.exitEditMode()

            }

            is TaskState.Success -> {

                // first() needs a non-empty taskInfoIds. Only that first id reaches the toast.
                val taskId = value.taskInfoIds.first()

                HighSpeedTaskHelper.showDownloadStartedToast(context, taskId)

            }

            is TaskState.Error -> {

                // A null taskId is passed on as 0L.
                HighSpeedTaskHelper.showCreateResultToast(
                    context,
                    value.msg,
                    value.taskId ?: 0L
                )

            }

        }

    }

}
