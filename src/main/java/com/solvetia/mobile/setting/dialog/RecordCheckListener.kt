/*
 * Copies a checkbox's new state into its ClearInfo holder, then asks the owning ClearRecordsDialog
 * to refresh its clear button.
 */
package com.solvetia.mobile.setting.dialog

import android.widget.CompoundButton

class RecordCheckListener(private val holder: ClearRecordsDialog.ClearInfo, private val dialog: ClearRecordsDialog) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        holder.isChecked = isChecked
        dialog.updateClearButton()
    }
}
