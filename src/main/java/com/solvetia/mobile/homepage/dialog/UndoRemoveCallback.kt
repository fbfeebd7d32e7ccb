/*
 * Completes a removal from the history row: a true argument reinserts the dialog's record at its
 * stored position and re-sorts, a false one finalizes it through removeVideoRecord with storage
 * updated.
 */
package com.solvetia.mobile.homepage.dialog

// Puts the record back at its old position, or removes it for good
class UndoRemoveCallback(private val owner: VideoHistoryMoreDialog) : (Boolean) -> Unit {
    override fun invoke(withUndo: Boolean) {
        if (withUndo) {
            val dialog = owner
            val viewModel = dialog.mHomeViewModel
            val record = dialog.mVideoPlayRecord
            val position = dialog.position
            // Nothing is restored while history is hidden.
            if (viewModel.canShowVideoHistory()) {
                if (!viewModel.dataList.contains(viewModel.historyItemHolder)) {
                    viewModel.dataList.add(viewModel.historyItemHolder)
                }
                // Assumes records is non-null; a position beyond its size makes add throw
                // IndexOutOfBoundsException.
                viewModel.historyItemHolder.records!!.add(position, record)
                viewModel.updateDataList(true)
            }
        } else {
            val dialog = owner
            val viewModel = dialog.mHomeViewModel
            val record = dialog.mVideoPlayRecord
            viewModel.removeVideoRecord(record, false)
        }
    }
}
