/*
 * Shows the sub tasks of one download task, whose id and title come from the intent, and lets the
 * user select and delete them. onCreate builds the view binding by hand, wires the title bar, the
 * edit bars and the list adapter, asks the view model to load the task's state, and then starts
 * coroutines tied to the lifecycle. Each emitted TaskListUiState redraws the list and the
 * selection counts. It also shows or hides the edit bars, and it closes the screen once every list
 * is empty. Edit events from both view models are turned into stats reports and a delete
 * confirmation dialog, and delete results come back as a loading dialog and toasts.
 */
package com.solvetia.mobile.transport.download.sub

import android.os.Bundle
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listeners.ActionClickListener
import app.zenvadex.DispatchingClickListener
import com.solvetia.mobile.base.widget.XEditBottomBar
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.databinding.ActivityDlSubTaskListBinding
import com.solvetia.mobile.databinding.ItemTypeTaskListBinding
import com.solvetia.mobile.databinding.XTitleBarBinding
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.CheckBoxCenterDialog
import com.solvetia.mobile.transport.download.DLTaskListAdapter
import app.dialog.LoadingDialog
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionEvent
import app.ui.state.EditActionLockEvent
import app.ui.state.EditActionSelectAllEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import app.cloud.stats.DownloadStats
import app.download.ui.LoadState
import app.download.ui.TaskListUiState
import app.ui2.ToastHelper
import extensions.launchScope
import app.resource2.setVisible

/**
 * The sub tasks of one BT or group task (TASK_ID, TASK_TITLE in the intent): downloading,
 * completed and not selected files, with a selection mode to delete them.
 */
class DLSubTaskListActivity : Hilt_DLSubTaskListActivity() {

    /**
     * Created on first access; ViewModelProvider keeps one instance per activity, so it survives
     * configuration changes.
     */
    internal val viewModel: SubTaskViewModel by lazy {
        ViewModelProvider(this)[SubTaskViewModel::class.java]
    }

    /** The selection counts and the edit bars' actions. */
    internal val editModeViewModel: EditModeViewModel by lazy {
        ViewModelProvider(this)[EditModeViewModel::class.java]
    }

    /**
     * Assigned in onCreate before any collector starts, because SubTaskStateCollector reads
     * stickyHeader from it.
     */
    internal lateinit var mBinding: ActivityDlSubTaskListBinding

    /**
     * This accessor and the two below all return the same SubTaskViewModel instance.
     */
    fun viewModelOf() = viewModel

    /** Long clicks enter selection mode through the view model. */
    fun selectionHelper() = viewModel

    /** The title bar's edit click switches the view model's mode. */
    fun getTaskManager() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dl_sub_task_list)
        // The cast requires the layout's root view to be a ConstraintLayout; any other root type
        // throws ClassCastException here.
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ConstraintLayout
        mBinding = ActivityDlSubTaskListBinding(
            root,
            XTitleBarBinding.bind(root.findViewById(R.id.title_bar)),
            root.findViewById(R.id.bottom_bar),
            root.findViewById(R.id.top_bar),
            root.findViewById(R.id.sticky_header),
            ItemTypeTaskListBinding.bind(root.findViewById(R.id.item_type_task_list)),
            root.findViewById(R.id.recycler_view)
        )
        // A missing TASK_TITLE extra leaves the title empty instead of null.
        mBinding.titleBar.centerText.text = intent.getStringExtra("TASK_TITLE") ?: ""
        mBinding.titleBar.backIcon.setOnClickListener(DispatchingClickListener(this))
        mBinding.titleBar.rightIcon1.setOnClickListener(ActionClickListener(this))
        mBinding.topBar.setOnTopBarListener(object : XEditTopBar.OnTopBarListener {
            override fun onClose() {
                // After switchMode(0, 0) an EditActionSelectAllEvent is emitted, which
                // EditActionCollector reports as the "cancel" click.
                viewModel.switchMode(0, 0)
                viewModel.editEvents.tryEmit(EditActionSelectAllEvent)
            }

            override fun onSelectStateChanged(selectState: XEditTopBar.SelectState) {
                // The select-all flag is true only for SELECT_ALL, so every other state clears it,
                // and both view models are told of the change.
                viewModel.setSelectAll(selectState == XEditTopBar.SelectState.SELECT_ALL)
                editModeViewModel.onSelectStateClick(selectState)
            }
        })
        // Only delete has behaviour here; the other bottom bar callbacks do nothing.
        mBinding.bottomBar.setOnBottomBarListener(object : XEditBottomBar.BottomBarListener {
            override fun onZenvaDex() {}
            override fun onDownload() {}
            override fun onUntrash() {}
            override fun onDelete() {
                // The request goes through editModeViewModel, whose events EditActionCollector
                // collects while the activity is resumed.
                editModeViewModel.emitDeleteRequest()
            }
        })
        // Must be set before the subscriptions below, since SubTaskStateCollector uses the
        // lateinit mAdapter on every state.
        mAdapter = DLTaskListAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = mAdapter

        // A missing TASK_ID extra is passed as 0.
        viewModel.refreshTaskState(intent.getLongExtra("TASK_ID", 0))
        subscribeState(lifecycleScope)
        subscribeEditState(lifecycleScope)
        // Both jobs run side by side in separate child coroutines, so neither blocks the other.
        lifecycleScope.launch {
            launch { subscribeSubTaskOpens() }
            launch { repeatOnLifecycle(Lifecycle.State.STARTED) { collectTaskActions() } }
        }
    }

    /** Long clicks enter selection mode; the edit bars show while it lasts. */
    private suspend fun subscribeEditStateFirst() = coroutineScope {
        launch { subscribeSelectionStates() }
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // map plus distinctUntilChanged lets the bars react only when isEditMode flips. For
            // example, the states false, false, true reach this block only as false and then true.
            viewModel.uiStateFlow.map { it.isEditMode }.distinctUntilChanged().collect { inEdit ->
                mBinding.topBar.isVisible = inEdit
                mBinding.bottomBar.isVisible = inEdit
                // Leaving edit mode resets the selection counts so that the next session starts
                // fresh.
                if (!inEdit) editModeViewModel.reset()
            }
        }
    }

    private fun subscribeEditState(scope: CoroutineScope) {
        scope.launchScope {
            // Each subscription runs in its own coroutine, since repeatOnLifecycle suspends until destroyed.
            this.launchScope {
                subscribeEditStateFirst()
            }
            this.launchScope {
                // Collection stops when the activity pauses and starts again on resume. The same
                // holds for the block below.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    editModeViewModel.events.collect(EditActionCollector(this@DLSubTaskListActivity))
                }
            }
            this.launchScope {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.editEvents.collect(EditActionCollector(this@DLSubTaskListActivity))
                }
            }
        }
    }

    /**
     * The UI state is collected while the activity is STARTED, while delete results are handled
     * only while it is RESUMED.
     */
    private fun subscribeState(scope: CoroutineScope) {
        scope.launchScope {
            this.launchScope {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.uiStateFlow.collect(SubTaskStateCollector(this@DLSubTaskListActivity))
                }
            }
            this.launchScope {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    subscribeDeleteResults()
                }
            }
        }
    }

    /**
     * Maps each edit event to a multi-choose stats label. Only a delete event also opens the
     * confirmation dialog, with the selected count in its title.
     */
    private class EditActionCollector(
        private val activity: DLSubTaskListActivity
    ) : FlowCollector<EditActionEvent> {
        override suspend fun emit(event: EditActionEvent) {
            if (event is EditActionSelectAllEvent) {
                DownloadStats.reportMultiChooseClick("cancel")
            } else if (event is EditActionLockEvent) {
                DownloadStats.reportMultiChooseClick("multi_choose_button")
            } else if (event is EditActionDeleteEvent) {
                DownloadStats.reportMultiChooseClick("delete")
                CheckBoxCenterDialog(
                    activity,
                    activity.getString(R.string.dialog_title_confirm_delete_tasks, event.count),
                    activity.getString(R.string.dialog_delete_local_file),
                    activity.getString(R.string.xpan_file_delete),
                    CheckBoxCenterDialog.From.DOWNLOAD,
                    true,
                    DLSubTaskCheckListener(activity)
                ).show()
            }
        }
    }

    private class SubTaskStateCollector(
        private val activity: DLSubTaskListActivity
    ) : FlowCollector<TaskListUiState> {
        override suspend fun emit(state: TaskListUiState) {
            // With edit mode on, choices present and select-all off, only the check marks change.
            // For example, 3 chosen ids with selectAll false call updateChoiceState, while
            // selectAll true submits the whole state in modeEdit.
            if (state.isEditMode && state.choiceIds.isNotEmpty() && !state.selectAll) {
                activity.mAdapter.updateChoiceState(state)
            } else {
                activity.mAdapter.submitState(state, if (state.isEditMode) activity.mAdapter.modeEdit else activity.mAdapter.modeNormal)
            }

            if (state.isEditMode) {
                // Only completed and downloading tasks count toward the total, so 2 completed and
                // 3 downloading give 5 and noDownloadList is left out.
                val totalCount = state.completeTaskList.size + state.downloadingTaskList.size
                activity.editModeViewModel.updateSelection(state.choiceIds.size, totalCount)
                activity.editModeViewModel.updateBottomBar(state.bottomBarEnableItem)
            }

            // The activity closes as soon as a collected state has all three lists empty.
            if (state.downloadingTaskList.isEmpty() && state.completeTaskList.isEmpty() && state.noDownloadList.isEmpty()) {
                activity.finish()
            }

            // The sticky header shows only while the adapter has at least one item.
            activity.mBinding.stickyHeader.setVisible(activity.mAdapter.itemCount > 0)
        }

    }

    lateinit var mAdapter: DLTaskListAdapter

    companion object {
        const val REQUEST_CODE = 0
        const val DEFAULT_SIZE = 0
    }
}

/**
 * Turns the delete LoadState into UI: a loading dialog while the delete runs, then a toast, a
 * clearDelete call on the view model and a stats report tagged "sub_task" with the result and the
 * isDeleteLocal flag.
 */
internal class DeleteResultCollector(
    private val activity: DLSubTaskListActivity
) : FlowCollector<LoadState> {
    override suspend fun emit(state: LoadState) {
        when (state) {
            is LoadState.LoadingState -> {
                LoadingDialog.show(
                    activity, activity.getString(R.string.open_xpan_video_file)
                )
            }

            is LoadState.SuccessState -> {
                LoadingDialog.dismiss()
                ToastHelper.showLongToast(activity.getString(R.string.xpan_file_deleted_toast))
                // clearDelete runs after both success and error, so the view model's delete state
                // is reset whatever the outcome.
                activity.viewModel.clearDelete()
                DownloadStats.reportDeleteDialogResult(
                    "sub_task", "success", state.isDeleteLocal
                )
            }

            is LoadState.ErrorState -> {
                LoadingDialog.dismiss()
                var msg = state.msg
                // A null or empty error message falls back to the generic failure text.
                if (msg.isNullOrEmpty()) {
                    msg = activity.getString(R.string.xpan_file_deleted_fail_toast)
                }
                ToastHelper.showLongToast(msg)
                activity.viewModel.clearDelete()
                DownloadStats.reportDeleteDialogResult(
                    "sub_task", "fail", state.isDeleteLocal
                )
            }

            else -> {}
        }
    }
}
