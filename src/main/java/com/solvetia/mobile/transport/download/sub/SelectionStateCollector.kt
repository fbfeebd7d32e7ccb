/*
 * On each long-click event, starts a selection through the activity's selection helper unless one
 * is already active; the event's contents are ignored.
 */
package com.solvetia.mobile.transport.download.sub

import app.download.ui.LongClickEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SelectionStateCollector(private val activity: DLSubTaskListActivity) : FlowCollector<LongClickEvent> {
    override suspend fun emit(value: LongClickEvent) {
        if (!activity.selectionHelper().isSelecting) {
            activity.selectionHelper()
                .updateSelection(1, 0)
        }
    }
}
