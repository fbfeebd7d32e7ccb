/*
 * When a delete is confirmed, this deletes every currently selected task, and also deletes the
 * cloud copies when the cloud option was checked.
 */
package com.solvetia.mobile.transport.zenvadex

import com.solvetia.mobile.base.view.CheckBoxCenterDialog

class ZenvaDexCheckListener(val fragment: ZenvaDexFragment) : CheckBoxCenterDialog.ConfirmCallback {
    override fun onConfirm(checked: Boolean, deleteCloud: Boolean) = with(fragment) {
        viewModel.deleteTasks(viewModel.uiState.value.selectedIds.toList(), deleteCloud)
    }
}
