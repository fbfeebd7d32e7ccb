/*
 * Drives the bottom bar's edit button from edit events. When editing is allowed, the button is
 * enabled only if the view model of the page shown in the pager has a non-empty selection.
 * Otherwise the button stays disabled.
 */
package com.solvetia.mobile.transport

import app.download.ui.EnableEditEvent
import kotlinx.coroutines.flow.FlowCollector

class ButtonStateCollector<T>(
    private val fragment: TransFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every emitted value must be an EnableEditEvent. Any other type throws
        // ClassCastException.
        val event = value as EnableEditEvent
        if (event.enableEdit) {
            // The edit button follows the selection of the page currently shown
            if (fragment.binding.viewPager.currentItem == 0) {
                fragment.binding.bottomBar.editButton.isEnabled =
                    !fragment.downloadViewModel.isSelectionEmpty()
            } else {
                fragment.binding.bottomBar.editButton.isEnabled =
                    !fragment.zenvaDexViewModel.isSelectionEmpty()
            }
        } else {
            fragment.binding.bottomBar.editButton.isEnabled = false
        }
    }
}
