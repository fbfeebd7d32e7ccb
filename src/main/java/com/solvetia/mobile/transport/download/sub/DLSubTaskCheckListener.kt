package com.solvetia.mobile.transport.download.sub

import com.solvetia.mobile.base.view.CheckBoxCenterDialog

class DLSubTaskCheckListener(private val activity: DLSubTaskListActivity) : CheckBoxCenterDialog.ConfirmCallback {
    override fun onConfirm(confirm: Boolean, isChecked: Boolean) {
        // Cancelling does nothing. On confirm, the chosen sub tasks are deleted, their local files
        // too when the box is checked.
        if (confirm) {
            activity.viewModel.deleteDLTask(activity.viewModel.uiState.value.choiceIds, isChecked)
        }
    }
}
