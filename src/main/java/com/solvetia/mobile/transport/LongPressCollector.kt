/*
 * Enters edit mode on each long-press event, and reports the multi-choose show with the source
 * "long_press" before that. Events that arrive while already editing do nothing.
 */
package com.solvetia.mobile.transport

import app.cloud.stats.DownloadStats
import app.zenvadex.ReCreateTaskAction
import kotlinx.coroutines.flow.FlowCollector

class LongPressCollector(private val transFragment: TransFragment) :
    FlowCollector<ReCreateTaskAction> {
    override suspend fun emit(value: ReCreateTaskAction) {
        if (!transFragment.editModeViewModel.isEditing) {
            DownloadStats.reportCloudMultiChooseShow(false, "long_press")
            transFragment.editModeViewModel.enterEditMode(3, 0)
        }
    }
}
