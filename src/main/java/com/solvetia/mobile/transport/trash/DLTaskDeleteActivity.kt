package com.solvetia.mobile.transport.trash

import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.databinding.ActivityDlTaskDeleteBinding
import com.solvetia.mobile.transport.download.DLTaskListAdapter
import com.solvetia.mobile.transport.download.DLTaskTabType
import com.solvetia.mobile.transport.download.DownloadViewModel
import app.resource2.getString
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import task.dialog.DeleteConfirmDialog

/**
 * Picks download tasks to delete. TASK_ID names a task to start with (Long.MIN_VALUE for none);
 * the top bar selects all or none and closes, and the title deletes the picked tasks after a
 * confirmation.
 */
class DLTaskDeleteActivity : BaseActivity() {
    private lateinit var binding: ActivityDlTaskDeleteBinding
    private val viewModel: DownloadViewModel by viewModels()
    private val adapter = DLTaskListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_dl_task_delete, null) as ConstraintLayout
        binding = ActivityDlTaskDeleteBinding(
            root, root.findViewById(R.id.tip_group), root.findViewById(R.id.title_text),
            root.findViewById(R.id.top_bar), root.findViewById(R.id.recycler_view)
        )
        setContentView(binding.root)
        viewModel.switchTab(DLTaskTabType.TYPE_NORMAL)
        viewModel.enterEditMode()
        val taskId = intent.getLongExtra("TASK_ID", Long.MIN_VALUE)
        if (taskId != Long.MIN_VALUE) {
            viewModel.getTabStateFlow().update {
                val ids = setOf(taskId)
                it.copy(choiceIds = ids, bottomBarEnableItem = viewModel.getManageMenuType(ids))
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.topBar.setOnTopBarListener(object : XEditTopBar.OnTopBarListener {
            override fun onClose() {
                finish()
            }

            override fun onSelectStateChanged(selectState: XEditTopBar.SelectState) {
                viewModel.onSelectAll(selectState == XEditTopBar.SelectState.SELECT_ALL)
            }
        })
        binding.titleText.setOnClickListener {
            val count = viewModel.getTabStateFlow().value.choiceIds.size
            if (count > 0) {
                DeleteConfirmDialog(this, count, object : DeleteConfirmDialog.DeleteListener {
                    override fun onDelete() {
                        viewModel.deleteSelectedTasks(true)
                        finish()
                    }
                }, false).show()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getTabStateFlow().collect { state ->
                    adapter.submitState(state, adapter.modeEdit)
                    val count = state.choiceIds.size
                    val total = state.downloadingTaskList.size + state.completeTaskList.size
                    binding.topBar.setSelectCount(count)
                    binding.topBar.setSelectState(
                        when {
                            count == 0 -> XEditTopBar.SelectState.SELECT_NONE
                            count >= total -> XEditTopBar.SelectState.SELECT_ALL
                            else -> XEditTopBar.SelectState.SELECT_PART
                        }
                    )
                    binding.titleText.text = getString(R.string.delete) + " ($count)"
                    binding.titleText.isEnabled = count > 0
                }
            }
        }
    }
}
