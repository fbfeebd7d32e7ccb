/*
 * Copies the confirmed name straight into the custom download dialog's name text view.
 */
package sniff.dialogs

import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog

class CustomRenameCallback(
    val dialog: SniffDownloadCustomDialog
) : SniffRenameDialog.RenameCallback {

    override fun onRename(str: String) {
        dialog.mNameTv.setText(str)
    }
}
