/*
 * Handles navigation view events for XPanFragment: starting edit mode, giving new file views the
 * drive sort order, opening the per-file action dialog, and switching between the file list and
 * empty view after a refresh. The nested MoreActionListener receives the dialog's choices;
 * download goes to the fragment's download queue and delete first opens a confirmation dialog.
 * Most handlers also report usage stats. The one-time tab-show report is sent on refresh
 * completion, guarded by the shared XPanFragment.trackingEnabled flag.
 */
package app.xpan.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.cloud.stats.StatReporter
import app.cloud.stats.XlpanTabStats
import app.dialog2.ClickDispatcher
import app.dialog2.CommonDialog
import app.util.AppLogger
import com.wellenix.mobile.R
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.homepage.report.StatEvent
import com.solvetia.mobile.xpan.XPanFragment
import com.solvetia.mobile.xpan.widget.XPanFSFilesView
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView
import com.solvetia.mobile.xpan.widget.XPanFilesView
import ui.filedialog.FileOperateDialog
import xpan.file.DriveManager
import xpan.file.FileHelper
import analytics.Analytics

private const val TAG = "XPanFragment"

class FileNavigateListener (val fragment: XPanFragment) : XPanFileNavigateView.NavigateViewListener {

    /**
     * Receives choices from the FileOperateDialog opened by onFileMoreAction; activity hosts the
     * delete confirmation dialog.
     */
    class MoreActionListener(val fragment: XPanFragment,
                             val activity: FragmentActivity) : FileOperateDialog.FileOperateCallback {

        override fun onMove(file: XFile) {
        }

        override fun onDownload(file: XFile) {
            AppLogger.d(TAG, "onDownload")
            fragment.getDownloadQueue().enqueue(listOf(file))
            XlpanTabStats.reportFileMoreActionClick("download")
        }

        override fun onDelete(file: XFile) {
            AppLogger.d(TAG, "onDelete")
            // Cancel goes to the shared MoreActionCancelClickListener; the confirm button's
            // ClickDispatcher is given the fragment and the file to act on.
            val confirm = CommonDialog(activity,
                        fragment.getString(R.string.xpan_delete_files),
                        fragment.getString(R.string.xpan_delete_files_content),
                        fragment.getString(R.string.xpan_file_cancel),
                        fragment.getString(R.string.xpan_file_delete),
                        MoreActionCancelClickListener.INSTANCE,
                        ClickDispatcher(fragment, file))
            confirm.setOnDismissListener(MoreActionDismissListener.INSTANCE)
            confirm.show()
            XlpanTabStats.reportFileMoreActionClick("delete")
            XlpanTabStats.reportDeleteFileShow("more_action")
        }

        override fun onDetails(file: XFile) {
        }

        override fun onShared() {
        }

        override fun onCopy(file: XFile) {
        }

        override fun onSavedToAlbum() {
        }

        override fun onClose() {
            XlpanTabStats.reportFileMoreActionClick("return")
        }
    }

    override fun onCurrentViewChanged(view: XPanFilesView) {
        AppLogger.d(TAG, "onStartEditMode")
        // The stats below record edit mode as entered by long press, plus whether the drive path
        // is non-empty.
        fragment.getTabController().setEditMode(3, 0)
        XlpanTabStats.reportTabClick(fragment.logName, !fragment.xpanBinding.xpanNavigateView.isPathEmpty, "long_press")
        XlpanTabStats.reportMultiChoosePageShow("long_press")
    }

    override fun onViewCreated(view: XPanFilesView) {
        AppLogger.d(TAG, "onFilesViewCreated")
        if (view is XPanFSFilesView) {
            // New views take the current sort order so they match views FsFilterListener already
            // updated.
            view.setFSFilter(DriveManager.getSortOrder())
        }
    }

    override fun onNavigated(view: XPanFilesView, isBackNavigation: Boolean) {
        AppLogger.d(TAG, "onNavigate")
    }

    override fun onFileMoreAction(file: XFile) {
        AppLogger.d(TAG, "onMoreAction")
        val activity = fragment.activity ?: return
        // opts is a bit set of dialog actions: folders and files not available locally get 6,
        // local files 70, local images or videos 198; each larger set contains the smaller, since
        // 70 = 6 | 64 and 198 = 70 | 128.
        var opts = 6
        if (FileHelper.isLocallyAvailable(file) && !file.isFolder) {
            opts = 70
            if (FileHelper.isImage(file) || FileHelper.isVideo(file)) {
                opts = 198
            }
        }

        // 已有下载任务时切换下载选项
        val hasDownloadTask = FileHelper.hasDownloadTask(file)
        // Every opts value has bit 2 set, so xor 2 clears it: 70 becomes 68, leaving that option
        // listed in opts but missing from enabledOpts.
        val enabledOpts = if (hasDownloadTask) opts xor 2 else opts

        FileOperateDialog(activity, opts, enabledOpts, file, MoreActionListener(fragment, activity)).show()

        XlpanTabStats.reportTabClick(fragment.logName, !fragment.xpanBinding.xpanNavigateView.isPathEmpty, "more_action")
        // The same event goes to Analytics and, if a listener is registered, to StatReporter; a
        // missing attribute1 is sent as an empty string.
        val statEvent = StatEvent.build("android_xlpan_tab").addString("attribute1", "xlpan_file_more_action_pop_show")
        Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
        StatReporter.getListener()?.onEvent(
            statEvent.mEventId,
            statEvent.getExtraData().get("attribute1") ?: "",
            statEvent.extraData
        )
    }

    override fun onRefreshRequested(view: XPanFilesView?, isManual: Boolean, completed: Boolean) {
        AppLogger.d(TAG, "onRefresh,manual:$isManual, completed:$completed")
        // Only a completed refresh changes the UI; earlier calls just log.
        if (completed) {
            val binding = fragment.xpanBinding
            // An empty drive path hides the list and disables pull-to-refresh so the empty view is
            // shown instead.
            if (binding.xpanNavigateView.isPathEmpty) {
                binding.xpanNavigateView.currentView?.setPullRefreshEnabled(false)
                binding.xpanNavigateView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.xpanNavigateView.currentView?.setPullRefreshEnabled(true)
                binding.xpanNavigateView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }

            // tabCallback names an item to highlight once; clearing it stops later refreshes from
            // repeating the highlight.
            if (fragment.tabCallback.isNotEmpty()) {
                view?.highlight(fragment.tabCallback, 0L, 4500)
                fragment.tabCallback = ""
            }

            // trackingEnabled lives on XPanFragment, so the tab-show report is sent only on the
            // first completed refresh until the flag is reset.
            if (!XPanFragment.trackingEnabled) {
                XPanFragment.trackingEnabled = true
                XlpanTabStats.reportTabShow(fragment.logName, !fragment.xpanBinding.xpanNavigateView.isPathEmpty)
            }
        }
    }
}
