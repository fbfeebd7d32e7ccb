/*
 * Shows the download sub-task list held by SubTaskViewModel and lets the user select and delete
 * tasks. onCreate wires the edit action bar and starts a file observer. It then launches
 * coroutines that collect the view model's UI state, one-shot actions and open events, plus a
 * task-state observation bound to the lifecycle. When the file observer or a file-change receiver
 * reports a deletion while the list is empty, the empty text fades in through the shared
 * objectAnimator. deleteSyncTask is cleared by changes under GlobalDataObserver.treeUri. It then
 * chooses the sync icon in the delete dialog and gates the empty-state fade in collectUiState.
 */
package com.solvetia.mobile.transport.download.sub

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.CheckBoxCenterDialog
import com.solvetia.mobile.databinding.DlSubTaskListActivityBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DLSubTaskListActivity : BasePurchaseActivity() {

  override fun showActionBar(): Boolean = false
  override fun statusBarColor(): Int = Color.WHITE
  override fun icDarkTheme(): Boolean = true

  private val viewModel by lazy {
    getViewModel(SubTaskViewModel::class.java)
  }

  private val viewBinding by lazy {
    DlSubTaskListActivityBinding.inflate(layoutInflater)
  }

  private val fileObserver = FileChangeManager.FileObserver()
  /**
   * Starts true and is only set to false, once a change under GlobalDataObserver.treeUri arrives
   * while the task list is empty.
   */
  private var deleteSyncTask = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(viewBinding.root)

    viewBinding.actionLayout.setActionListener(object : ActionStatusListener() {
      override fun onAllClick(checked: Boolean) {
        viewModel.toggleSelectAll(checked)
      }

      override fun onCancelClick() {
        viewModel.cancelDelete()
      }

      override fun onConfirmClick() {
        showDeleteDialog()
      }
    })

    // The callback may arrive off the main thread, so the fade is started through runOnUiThread; a
    // null uris list counts as no match.
    fileObserver.setCallback { uris, deleteFile ->
      if (uris?.contains(GlobalDataObserver.treeUri.toString()) == true
        && viewModel.uiState.value.taskList.isEmpty()) deleteSyncTask = false
      if (deleteFile && viewModel.uiState.value.taskList.isEmpty()) {
        objectAnimator = ObjectAnimator.ofFloat(viewBinding.emptyTv, "alpha", 0f, 1f)
        objectAnimator?.duration = 600
        runOnUiThread {
          objectAnimator?.start()
        }
      }
    }
    fileObserver.startObserver()
    subscribeState()
  }

  private fun showDeleteDialog() {
    // Selected tasks are taken from the state current when the dialog is built; for example three
    // selected ids give a message formatted with 3.
    val items = viewModel.uiState.value.taskList
      .filter { viewModel.uiState.value.selectedTaskIds.contains(it.id) }
    val includeSync = items.any { GlobalDataObserver.isCloudSyncItem(it) }
    val builder = CheckBoxCenterDialog.Builder(this)
      .setTitle(app.resource2.getString2(R.string.dl_delete_task))
      .setMessage(
        String.format(app.resource2.getString2(R.string.download_del_task_desc), items.size)
      )
    // The sync checkbox appears only when at least one selected task is a cloud sync item.
    if (includeSync) builder.setCheckSync(
      app.resource2.getString2(R.string.file_deep_clean_sync_desc),
      if (deleteSyncTask) R.mipmap.file_delete_check_sync_source else R.mipmap.file_delete_check_actual
    )

    builder.setConfirmCallback(object : CheckBoxCenterDialog.ConfirmCallback {
      override fun onConfirm(sure: Boolean, checked: Boolean) {
        // Deletion reads the selected ids at confirm time, which may differ from the items counted
        // in the message; checked carries the sync checkbox state.
        if (sure) viewModel.deleteDLTask(viewModel.uiState.value.selectedTaskIds, checked)
      }
    }).setCancel(R.string.cancel).setConfirm(R.string.delete).apply {
      setTipsText(R.string.file_clean_mark_tips)
      setTipsDrawableStart(R.drawable.file_clean_mark_icon)
    }.build().show()
  }

  private fun subscribeState() {
    // The first four collectors run until lifecycleScope is cancelled when the activity is
    // destroyed; observeTaskState runs only while the activity is at least STARTED and restarts
    // each time it returns there.
    lifecycleScope.launch {
      launch { collectUiState() }
      launch { collectActions() }
      launch { collectOpenEvents() }
      launch { collectTaskIds() }
      launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
          observeTaskState()
        }
      }
    }
  }

  private suspend fun collectTaskIds() {
    GlobalDataObserver(lifecycleScope)

    // Repeats the fileObserver callback's handling, but only while the list is empty: a path
    // containing treeUri clears deleteSyncTask and an ACTION_DELETE event fades in the empty text.
    registerFileChangeReceiver(object : FileChangeReceiver() {
      override fun onReceiverChanged(absolutePath: String, event: Int) {
        if (viewModel.uiState.value.taskList.isEmpty()) {
          if (absolutePath.contains(GlobalDataObserver.treeUri.toString())) deleteSyncTask = false
          if (event == ACTION_DELETE) {
            objectAnimator = ObjectAnimator.ofFloat(viewBinding.emptyTv, "alpha", 0f, 1f)
            objectAnimator?.duration = 600
            runOnUiThread {
              objectAnimator?.start()
            }
          }
        }
      }
    })
  }

  /**
   * Shared by both file callbacks and collectUiState; each fade replaces the reference, and only
   * collectUiState cancels the previous animator first.
   */
  private var objectAnimator: ObjectAnimator? = null

  private suspend fun collectOpenEvents() {
    viewModel.openEvents.collectLatest {
      runOnUiThread {
        PlayUtils.openFile2(
          this, it.taskId, msgId = it.msgId, keepState = it.keepState
        )
      }
    }
  }

  private suspend fun collectUiState() {
    viewModel.uiState.collectLatest { state ->
      viewBinding.viewTvCount.text =
        "${app.resource2.getString2(R.string.file_browse)}  ${state.browseCount}"
      viewBinding.actionLayout.updateItemSize(state.browseCount)

      // An empty taskIds leaves the previously set download view infos in place.
      if (state.taskIds.isNotEmpty()) {
        viewBinding.contentLl.setDownloadViewInfos(state.taskIds)
      }
      val newItems = ArrayList(state.taskList)
      // If the current items are not an ArrayList the cast yields null and the whole list is
      // replaced.
      val oldItems = viewBinding.contentLl.items as? ArrayList<DownloadViewInfo>
      if (oldItems.isNullOrEmpty() || newItems.isEmpty()) {
        viewBinding.contentLl.setItems(newItems)
      } else {
        // Equal sizes with the same names are treated as updates only. Each old instance is mutated
        // in place, so the list keeps its objects.
        val (addedList, updatedList) = if (oldItems.size == newItems.size
          && newItems.all { newItem -> oldItems.any { it.fileName == newItem.fileName } }) {
          // 只有更新的数据
          emptyList<DownloadViewInfo>() to newItems.map { newItem ->
            val oldItem = oldItems.first { it.fileName == newItem.fileName }
            oldItem.updateBy(newItem)
            oldItem
          }
        } else {
          // 有更新也有新增，暂时按照有新增的看待
          val addedList = newItems.filter { newItem ->
            val oldItem = oldItems.firstOrNull { it.fileName == newItem.fileName }
            // A matched item is updated in place and let { false } keeps it out of addedList; for
            // example old [a, b] and new [a, b, c] update a and b and give addedList [c], with
            // oldItems as the updated list.
            if (oldItem == null) true else oldItem.updateBy(newItem).let { false }
          }
          addedList to oldItems
        }
        // This removes the additions from the local copy only; state.taskList is left as it is and
        // the emptiness check below reads it.
        newItems.removeAll(addedList.toSet())
        viewBinding.contentLl.updateDownload(addedList, updatedList)
      }
      // lifecycleScope collects on the main thread, so runOnUiThread runs these blocks at once; an
      // empty list with deleteSyncTask still true restarts the fade, and with no start delay the
      // running-animator check below then returns without touching visibility.
      runOnUiThread {
        if (state.taskList.isEmpty() && deleteSyncTask) {
          objectAnimator?.cancel()
          objectAnimator = ObjectAnimator.ofFloat(viewBinding.emptyTv, "alpha", 0f, 1f)
          objectAnimator?.duration = 600
          runOnUiThread {
            objectAnimator?.start()
          }
        }
        if (viewBinding.emptyTv.alpha > 0.9f) return@runOnUiThread
        if (objectAnimator?.isRunning == true) return@runOnUiThread
        // Visibility is set only when no fade is running and the text is not already nearly
        // opaque; it shows when the state's getOrNull<Unit>() is null.
        viewBinding.emptyTv.isVisible = state.getOrNull<Unit>() == null
      }

      // Edit widgets are refreshed on every emission, not only when editState changes.
      changeEdit(state.editState)
    }
  }

  private suspend fun collectActions() {
    viewModel.actions.collectLatest { action ->
      when (action) {
        DLSubTaskAction.ShowError -> {
          viewBinding.reloadBtn.isVisible = true
        }

        DLSubTaskAction.Finish -> {
          finish()
        }

        DLSubTaskAction.ExitEdit -> {
          viewBinding.contentLl.changeInEdit(false)
        }

        else -> {}
      }
    }
  }

  private fun changeEdit(inEdit: Boolean) {
    viewBinding.actionLayout.isVisible = inEdit
    // The all-selected flag comes from the view model's current state, not from the state being
    // collected.
    viewBinding.actionLayout.setAllViewsChecked(viewModel.uiState.value.isAllSelected)
    viewBinding.viewTvCount.isVisible = !inEdit
    viewBinding.editBtn.text = app.resource2.getString2(if (inEdit) R.string.cancel_editing else R.string.editing)
  }

  companion object {
    fun launch(
      context: Context
    ) {
      // Activities go through startIntent with the WHITE2 navigation bar style; other contexts
      // need FLAG_ACTIVITY_NEW_TASK to start an activity.
      if (context is AppCompatActivity) context.startIntent(DLSubTaskListActivity::class.java, option = NavigationBarStyle.WHITE2)
      else context.startActivity(
        Intent(context, DLSubTaskListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      )
    }
  }
}

/**
 * Copies the named download fields from new onto the receiver, so the same instance stays in the
 * list with fresh values; fields not named here keep their old values.
 */
private fun DownloadViewInfo.updateBy(new: DownloadViewInfo) {
  fileName = new.fileName; fileSize = new.fileSize; remainTime = new.remainTime
  remainLength = new.remainLength; process = new.process; serverType = new.serverType
  state = new.state; speed = new.speed; lastErrorCode = new.lastErrorCode
  lastError = new.lastError; getTimeCost = new.getTimeCost
}
