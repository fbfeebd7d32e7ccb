/*
 * Extends PrivateFolderActivity with two coroutines in the given scope that collect editViewModel
 * flows while the activity is resumed. The select-state flow drives taskViewModel's select-all
 * flag. The edit-action flow ends editing, opens a restyled delete confirmation whose callback
 * deletes private tasks, or reports an unlock statistic.
 */
package com.solvetia.mobile.secret.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.cloud.stats.PrivateFolderStats
import app.cloud.stats.StatReporter
import app.ui.TextColorUtils
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionLockEvent
import app.ui.state.EditActionSelectAllEvent
import app.ui.state.EditActionUnLockEvent
import app.util.AppLogger
import com.solvetia.mobile.R
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.databinding.DialogDlTaskDeleteConfirmBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import task.dialog.DeleteConfirmDialog

internal fun PrivateFolderActivity.subscribeEditState(scope: CoroutineScope) {
  scope.launch {
    // Collection is cancelled when the activity drops below RESUMED and restarted when it returns,
    // so selection changes are not applied while paused.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
      editViewModel.selectState.collect { selectUiState ->
        AppLogger.d(tag, "selectUiState:$selectUiState")
        // Only explicit all or none changes the task selection; every other select state leaves
        // taskViewModel untouched.
        when (selectUiState.selectState) {
          XEditTopBar.SelectState.SELECT_ALL -> {
            taskViewModel.setSelectAll(true)
          }

          XEditTopBar.SelectState.SELECT_NONE -> {
            taskViewModel.setSelectAll(false)
          }

          else -> {}
        }
      }
    }
  }

  scope.launch {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
      editViewModel.editActions.collect { editEvent ->
        when (editEvent) {
          is EditActionSelectAllEvent -> {
            setEditing(false)
          }

          is EditActionLockEvent -> {
          }

          is EditActionDeleteEvent -> {
            // The callback deletes first and only then leaves edit mode; the event's count is
            // passed through for the dialog to show.
            val dialog = DeleteConfirmDialog(
              this@subscribeEditState, editEvent.count, {
                taskViewModel.deletePrivateTasks()
                setEditing(false)
              }, true
            )
            // The restyling below runs after show() and casts binding to the delete-confirm
            // binding, so the `as` throws if the dialog holds a different binding type.
            dialog.show()
            (dialog.binding as DialogDlTaskDeleteConfirmBinding).let {
              it.root.setBackgroundResource(R.drawable.bg_private_folder_dialog)
              TextColorUtils.setTextColor(dialog, R.color.white, it.titleTv)
              TextColorUtils.setTextColor(dialog, R.color.text_caption, it.descTv)
              TextColorUtils.setTextColor(dialog, R.color.white, it.deleteBtn)
              TextColorUtils.setTextColor(dialog, R.color.brand_primary_dark, it.cancelBtn)
            }
          }

          is EditActionUnLockEvent -> {
            val count = editEvent.count
            // Reports the multi-select unlock with the event's count as change_num, for example 3
            // unlocked files gives change_num 3.
            StatReporter.event(
              PrivateFolderStats.privateFolderMoreFunction("multi", "unlock").add("change_num", count)
            )

          }

          else -> {}
        }
      }
    }
  }
}
