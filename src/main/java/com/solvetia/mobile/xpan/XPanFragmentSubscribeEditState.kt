/*
 * Connects the tab controller's three flows to the file list currently shown in xpanNavigateView.
 * Three coroutines are launched in the receiver scope, and each collects one flow only while the
 * fragment's view is at least RESUMED. The edit-state flow turns choice mode on or off on the
 * current view's adapter. The select-state flow selects or clears every item. The event flow opens
 * the delete confirmation dialog, reports stats, or hands the chosen items to the download queue.
 * Every handler looks up currentView when its event arrives, so it acts on whichever list is shown
 * at that moment.
 */
package com.solvetia.mobile.xpan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.billing.CallbackDispatcher
import app.cloud.stats.XlpanTabStats
import app.dialog2.CommonDialog
import app.trash.ui.TrashCancelClickListener
import app.trash.ui.TrashDismissListener
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionSelectAllEvent
import app.ui.state.MoveAction
import app.util.AppLogger
import app.xpan.ui.XPanFragmentClickListener
import com.wellenix.common.widget.ChoiceDataObserver
import com.solvetia.mobile.R
import com.solvetia.mobile.base.widget.XEditTopBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 订阅多选模式 UI 状态
 */
internal fun CoroutineScope.subscribeEditState(fragment: XPanFragment) {
    launch {
        // Collection is cancelled when the view drops below RESUMED and starts again on the next
        // resume, so the same edit state can be collected more than once.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.getTabController().editStateObservable.collect { uiState ->
                AppLogger.logTarget.d("XPanFragment", "editModeUiState:$uiState")
                if (uiState.isEditMode) {
                    // This guard keeps a repeated edit-mode value from setting the listener again
                    // and registering a second data observer on the same adapter.
                    if (!fragment.xpanBinding.xpanNavigateView.currentView.isChoiceMode()) {
                        fragment.xpanBinding.xpanNavigateView.currentView.setChoiceChangedListener(
                            CallbackDispatcher(fragment)
                        )
                        // 进入多选模式
                        val adapter = fragment.xpanBinding.xpanNavigateView.currentView.adapter
                        adapter.mode = 2
                        // The same observer instance is registered and kept in observer.
                        adapter.registerAdapterDataObserver(
                            ChoiceDataObserver(adapter).also { adapter.observer = it }
                        )
                        // A full rebind makes every row redraw under the new adapter mode.
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // Leaving edit mode clears the adapter's choices and then detaches the choice
                    // listener, so the fragment stops getting choice callbacks.
                    fragment.xpanBinding.xpanNavigateView.currentView.adapter.clearChoices()
                    fragment.xpanBinding.xpanNavigateView.currentView.setChoiceChangedListener(null)
                }
            }
        }
    }
    launch {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.getTabController().selectStateObservable.collect { uiState ->
                AppLogger.logTarget.d("XPanFragment", "selectUiState:$uiState")
                // SELECT_ALL and SELECT_NONE report the same click name, and any other select
                // state is ignored.
                when (uiState.selectState) {
                    XEditTopBar.SelectState.SELECT_ALL -> {
                        XlpanTabStats.reportMultiChoosePageClick("multi_choose_button")
                        fragment.xpanBinding.xpanNavigateView.currentView.selectAll(true)
                    }
                    XEditTopBar.SelectState.SELECT_NONE -> {
                        fragment.xpanBinding.xpanNavigateView.currentView.selectAll(false)
                        XlpanTabStats.reportMultiChoosePageClick("multi_choose_button")
                    }
                    else -> {}
                }
            }
        }
    }
    launch {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.getTabController().events.collect { action ->
                AppLogger.logTarget.d("XPanFragment", "editActionEvent:$action")
                when (action) {
                    is EditActionDeleteEvent -> {
                        // When the fragment has no activity, no dialog is shown, but the stats on
                        // the following lines are still reported.
                        fragment.activity?.apply {
                            val dialog = CommonDialog(
                                this,
                                getString(R.string.xpan_delete_files),
                                getString(R.string.xpan_delete_files_content),
                                getString(R.string.xpan_file_cancel),
                                getString(R.string.xpan_file_delete),
                                TrashCancelClickListener.BOTTOM_CANCEL,
                                XPanFragmentClickListener(
                                    fragment,
                                    1
                                )
                            )
                            dialog.setOnDismissListener(TrashDismissListener.BOTTOM_DISMISS)
                            dialog.show()
                        }
                        XlpanTabStats.reportMultiChoosePageClick("delete")
                        XlpanTabStats.reportDeleteFileShow("bottom_button")
                    }
                    // This event only reports a "cancel" click and leaves the selection unchanged.
                    EditActionSelectAllEvent -> {
                        XlpanTabStats.reportMultiChoosePageClick("cancel")
                    }
                    MoveAction -> {
                        // The choices are read at event time from the list shown then, and are
                        // passed to downloadXPanFile rather than moved.
                        val choices = fragment.xpanBinding.xpanNavigateView.currentView.choices
                        fragment.getDownloadQueue().downloadXPanFile(choices)
                        XlpanTabStats.reportMultiChoosePageClick("download")
                    }
                    else -> {}
                }
            }
        }
    }
}
