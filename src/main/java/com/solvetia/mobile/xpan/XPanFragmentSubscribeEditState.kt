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
import com.wellenix.common.widget.ChoiceRecyclerAdapter
import com.solvetia.mobile.R
import com.solvetia.mobile.base.widget.XEditTopBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 订阅多选模式 UI 状态
 */
internal fun CoroutineScope.subscribeEditState(fragment: XPanFragment) {
    launch {
        // Collection stops whenever the view drops below RESUMED and restarts on resume, so each
        // flow only drives the UI while visible.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.sharedModel().editModeFlow.collect { uiState ->
                AppLogger.logTarget.d("XPanFragment", "editModeUiState:$uiState")
                // Updates that arrive while the container is busy are dropped, not deferred.
                if (fragment.requireBinding().container.isBusy()) {
                    return@collect
                }
                if (uiState.isEditMode) {
                    // This check keeps repeated edit-mode emissions from registering a second
                    // listener and observer.
                    if (!fragment.requireBinding().container.filesView().isChoiceMode()) {
                        fragment.requireBinding().container.filesView().setChoiceChangedListener(
                            CallbackDispatcher(fragment)
                        )
                        // 进入多选模式
                        val adapter = fragment.requireBinding().container.filesView().adapter
                        adapter.choiceMode = 2
                        // The same observer instance is registered and kept in choiceObserver.
                        adapter.registerAdapterDataObserver(
                            ChoiceRecyclerAdapter.ChoiceDataObserver(adapter).also { adapter.choiceObserver = it }
                        )
                        // This refreshes every row, so already-bound items redraw in choice mode.
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    fragment.requireBinding().container.filesView().adapter.clearChoices()
                    fragment.requireBinding().container.filesView().setChoiceChangedListener(null)
                }
            }
        }
    }
    launch {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.sharedModel().selectFlow.collect { uiState ->
                AppLogger.logTarget.d("XPanFragment", "selectUiState:$uiState")
                if (fragment.requireBinding().container.isBusy()) {
                    return@collect
                }
                // Select states other than these two are ignored, and both branches report the
                // same stats event.
                when (uiState.selectState) {
                    XEditTopBar.SelectState.SELECT_ALL -> {
                        XlpanTabStats.reportMultiChoosePageClick("multi_choose_button")
                        fragment.requireBinding().container.filesView().selectAll(true)
                    }
                    XEditTopBar.SelectState.SELECT_NONE -> {
                        fragment.requireBinding().container.filesView().selectAll(false)
                        XlpanTabStats.reportMultiChoosePageClick("multi_choose_button")
                    }
                    else -> {}
                }
            }
        }
    }
    launch {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.sharedModel().editActionFlow.collect { action ->
                AppLogger.logTarget.d("XPanFragment", "editActionEvent:$action")
                when (action) {
                    is EditActionDeleteEvent -> {
                        // With no activity attached, no dialog is shown, but both stats events
                        // below are still reported.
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
                    // This event only reports stats and changes no selection.
                    EditActionSelectAllEvent -> {
                        XlpanTabStats.reportMultiChoosePageClick("cancel")
                    }
                    MoveAction -> {
                        // The choices are read when the event arrives, so the download covers the
                        // current selection.
                        val choices = fragment.requireBinding().container.filesView().choices
                        fragment.xpanViewModel().downloadXPanFile(choices)
                        XlpanTabStats.reportMultiChoosePageClick("download")
                    }
                    else -> {}
                }
            }
        }
    }
}
