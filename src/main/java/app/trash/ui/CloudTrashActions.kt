/*
 * Handles file-list events for the cloud trash fragment, mostly by logging, and opens a per-file
 * menu for the more action. The menu is the generic file dialog with its delete entry relabelled,
 * wired to a callback that holds the fragment. From that menu, the move action restores the file
 * and the delete action deletes it, both through the fragment's XPan view model, and each reports
 * a trash stats event.
 */
package app.trash.ui

import androidx.fragment.app.FragmentActivity
import app.cloud.stats.CloudTrashStats
import app.resource2.getString as getString2
import app.util.AppLogger
import com.android.billingclient.api.DataAndContextHelpers
import com.wellenix.mobile.R
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.transport.trash.CloudTrashFragment
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView
import com.solvetia.mobile.xpan.widget.XPanFilesView
import ui.filedialog.FileOperateDialog

class CloudTrashActions(val fragment: CloudTrashFragment) :
    XPanFileNavigateView.NavigateViewListener {

    override fun onViewCreated(view: XPanFilesView) {
        AppLogger.logger.d("CloudTrashFragment", "onFilesViewCreated")
    }

    override fun onRefreshRequested(
        view: XPanFilesView,
        manual: Boolean,
        completed: Boolean
    ) {
        AppLogger.logger.d("CloudTrashFragment", "onRefresh,manual:$manual, completed:$completed")
    }

    override fun onFileMoreAction(file: XFile) {
        AppLogger.logger.d("CloudTrashFragment", "onMoreAction")
        // When the fragment has no activity, no menu is shown and no click is reported.
        fragment.activity?.let {
            TrashFileMenuDialog(
                it, file,
                36, 36, TrashMenuCallback(
                    fragment
                )
            )
                .apply {
                    setOnDismissListener(TrashCancelDismissListener.INSTANCE)
                }.show()
            // The first stats argument is true when the fragment is not in edit mode.
            CloudTrashStats.reportCloudTrashClick(
                !fragment.editModeViewModel.isEditMode(),
                "more_action"
            )
        }
    }

    override fun onCurrentViewChanged(view: XPanFilesView) {
        AppLogger.logger.d("CloudTrashFragment", "onStartEditMode")
        // Every current-view change calls the edit-mode controller with the same fixed arguments.
        fragment.editModeController.setEditMode(9, 0)
    }

    override fun onNavigated(view: XPanFilesView, fromHistory: Boolean) {
        AppLogger.logger.d("CloudTrashFragment", "onNavigate")
    }

    /**
     * Reuses the generic file dialog and relabels its delete action with the permanently-delete
     * string.
     */
    class TrashFileMenuDialog(
        activity: FragmentActivity,
        file: XFile,
        initialWidth: Int,
        initialHeight: Int,
        callback: TrashMenuCallback
    ) : FileOperateDialog(
        activity, initialWidth, initialHeight, file,
        callback
    ) {
        override fun onBindingReady() {
            // super runs first so the binding is set up before the delete label is overwritten.
            super.onBindingReady()
            getBinding().fileDelete.text = getString2(R.string.permanently_delete)
        }
    }

    class TrashMenuCallback(val mFragment: CloudTrashFragment) :
        FileOperateDialog.FileOperateCallback {

        override fun onShared() {
        }

        /**
         * In the trash menu, the move action restores the file instead of moving it.
         */
        override fun onMove(file: XFile) {
            AppLogger.logger.d("CloudTrashFragment", "onTrashRestore")
            CloudTrashFragment.getXPanViewModel(mFragment)
                .restoreFiles(DataAndContextHelpers.arrayListOf(file))
            CloudTrashStats.reportCloudTrashMoreActionClick("restore", false)
        }

        override fun onRename(file: XFile) {
        }

        override fun onCopy(file: XFile) {
        }

        override fun onDelete(file: XFile) {
            AppLogger.logger.d("CloudTrashFragment", "onDelete")
            CloudTrashFragment.getXPanViewModel(mFragment)
                .deleteFiles(DataAndContextHelpers.arrayListOf(file), false)
            // A single-file delete clears the fragment's clearAllMode flag.
            mFragment.clearAllMode = false
            CloudTrashStats.reportCloudTrashMoreActionClick("delete_file", false)
        }

        override fun onDetails(file: XFile) {
        }

        override fun onClose() {
        }

        override fun onSavedToAlbum() {
        }

    }
}
