/*
 * Collects taskViewModel's task list state and, for every emission, updates the adapter, the edit
 * counter, the empty-state views and the folder icon. The function suspends for as long as the
 * flow runs, so callers must start it in a coroutine.
 */
package com.solvetia.mobile.secret.activity

import android.view.View
import app.cloud.stats.PrivateFolderStats
import app.util.AppLogger
import kotlinx.coroutines.flow.collect

internal suspend fun PrivateFolderActivity.subscribeTaskListState() {
  taskViewModel.taskListState.collect {
    AppLogger.d(tag, "privateTaskListUiState, size=${it.privateTaskList.size}")
    mAdapter.apply {
      // Partial selection edits with existing data use showTasks; e.g. edit mode, 2 chosen,
      // selectAll false, 5 rows gives showTasks, anything else refreshes fully.
      if (it.isEditMode && it.choiceIds.isNotEmpty() && !it.selectAll && data.isNotEmpty()) {
        showTasks(it, highlightPosition)
      } else {
        refreshTasks(it, highlightPosition)
      }
    }
    //当前已选择的个数,总个数刷新
    if (it.isEditMode) {
      editViewModel.updateCount(it.choiceIds.size, it.privateTaskList.size)
    }
    // The count is taken from the adapter after the update, not from privateTaskList.
    PrivateFolderStats.fileCount = mAdapter.data.size
    if (mAdapter.data.isEmpty()) {
      mBinding.folderList.visibility = View.GONE
      mBinding.container.visibility = View.VISIBLE
      mBinding.titleBar.content.visibility = View.GONE
    } else {
      mBinding.folderList.visibility = View.VISIBLE
      mBinding.container.visibility = View.GONE
      mBinding.titleBar.content.visibility = View.VISIBLE
    }
    //已经选择的个数：>0显示选中状态
    mBinding.folderIcon.isSelected = taskViewModel.selectedIds().isNotEmpty()
  }
}
