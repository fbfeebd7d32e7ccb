/*
 * Ignores the new name and redraws only the given row of the custom dialog's resolution list.
 */
package sniff.dialogs

import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog

import rename.ItemRenameCallback

class ResolutionRefreshCallback(
    val dialog: SniffDownloadCustomDialog,
    val position: Int
) : ItemRenameCallback() {

    override fun onRename(name: String?) {
        dialog.mResolutionAdapter.notifyItemChanged(position)
    }
}
