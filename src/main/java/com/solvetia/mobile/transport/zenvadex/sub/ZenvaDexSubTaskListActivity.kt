package com.solvetia.mobile.transport.zenvadex.sub

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listeners.ActionClickListener
import com.solvetia.mobile.R
import com.solvetia.mobile.base.widget.XEditModeHolder
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.databinding.ActivityZenvaDexSubTaskListBinding
import com.solvetia.mobile.databinding.ItemTypeTaskListBinding
import com.solvetia.mobile.databinding.XTitleBarBinding
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.transport.zenvadex.ZenvaDexListAdapter
import com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel
import kotlinx.coroutines.launch

/**
 * The sub-tasks of one cloud save task (TASK_ID, titled TASK_TITLE), as the cloud save list opens
 * them from a folder row: the same list and edit bars, over the task's statuses.
 */
class ZenvaDexSubTaskListActivity : Hilt_ZenvaDexSubTaskListActivity() {

    companion object {
        const val REQUEST_CODE = 0
    }

    val viewModel: ZenvaDexViewModel by viewModels()
    val editModeViewModel: EditModeViewModel by viewModels()
    private val editModeHolder = XEditModeHolder()

    lateinit var binding: ActivityZenvaDexSubTaskListBinding
    lateinit var adapter: ZenvaDexListAdapter

    /** The edit button's click switches the edit bars on: bottom items 1, nothing selected. */
    inner class TaskManager {
        fun switchMode(showItem: Int, enableItem: Int) = editModeViewModel.setEditMode(showItem, enableItem)
    }

    val taskManager = TaskManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_zenva_dex_sub_task_list, null) as ConstraintLayout
        binding = ActivityZenvaDexSubTaskListBinding(
            root,
            XTitleBarBinding.bind(root.findViewById(R.id.title_bar)),
            root.findViewById(R.id.bottom_bar),
            root.findViewById(R.id.top_bar),
            root.findViewById(R.id.loading_view),
            root.findViewById(R.id.sticky_header),
            ItemTypeTaskListBinding.bind(root.findViewById(R.id.item_type_task_list)),
            root.findViewById(R.id.recycler_view)
        )
        setContentView(root)
        val taskId = intent.getStringExtra("TASK_ID") ?: ""
        binding.titleBar.centerText.text = intent.getStringExtra("TASK_TITLE") ?: ""
        binding.titleBar.backIcon.visibility = View.VISIBLE
        binding.titleBar.backIcon.setOnClickListener { finish() }
        binding.titleBar.rightIcon1.setOnClickListener(ActionClickListener(this))

        adapter = ZenvaDexListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null

        editModeHolder.initEditModeHolder(lifecycleScope, this, editModeViewModel, binding.topBar, binding.bottomBar)
        lifecycleScope.launch {
            launch {
                viewModel.uiState.collect { state ->
                    binding.loadingView.visibility = if (state.loading) View.VISIBLE else View.GONE
                    binding.titleBar.rightIcon1.isEnabled = !viewModel.isTaskListEmpty()
                    editModeViewModel.updateSelection(state.choiceIds.size,
                        state.completeList.size + state.failList.size + state.savingList.size)
                    editModeViewModel.setTotalCount(state.bottomBarEnableItem)
                    adapter.updateItems(state)
                }
            }
            launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    editModeViewModel.editStateObservable.collect { state ->
                        if (state.isEditMode) viewModel.enterEditMode() else viewModel.exitEditMode()
                    }
                }
            }
            launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    editModeViewModel.selectStateObservable.collect { state ->
                        when (state.selectState) {
                            XEditTopBar.SelectState.SELECT_ALL -> viewModel.selectAll(true)
                            XEditTopBar.SelectState.SELECT_NONE -> viewModel.selectAll(false)
                            else -> {}
                        }
                    }
                }
            }
        }
        viewModel.fetchZenvaDexList(taskId, true)
    }

    override fun onBackPressed() {
        // Edit mode is left first.
        if (editModeViewModel.isEditMode()) {
            editModeViewModel.reset()
            return
        }
        super.onBackPressed()
    }
}
