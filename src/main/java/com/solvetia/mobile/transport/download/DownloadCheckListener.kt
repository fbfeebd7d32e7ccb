/*
 * On confirmation, deletes the selected download tasks and passes the dialog's checkbox state
 * along; a cancelled dialog changes nothing.
 */
package com.solvetia.mobile.transport.download

import com.solvetia.mobile.base.view.CheckBoxCenterDialog

class DownloadCheckListener(private val fragment: DownloadFragment) : CheckBoxCenterDialog.ConfirmCallback {
    override fun onConfirm(confirm: Boolean, isChecked: Boolean) {
        if (confirm) {
            fragment.downloadViewModel.deleteSelectedTasks(isChecked)
        }
    }
}
