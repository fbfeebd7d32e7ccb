/*
 * Backs a page that lists the children of one download task: the child tasks of a group task, or
 * the BT sub-tasks of a torrent task plus torrent files that have no sub-task yet. A main-thread
 * ticker calls refreshTaskState once a second, which rebuilds the lists and section labels in
 * uiState from DownloadTaskManager. The first call made while taskId is still 0 also parses the
 * task's torrent file, and the call then stores the id it was given. Each item carries callbacks
 * for delete, choice, open, long click, add and drive lookup, and these report through the shared
 * flows below. onCleared stops the ticker.
 */
package com.solvetia.mobile.transport.download.sub

import androidx.annotation.StringRes
import androidx.collection.arraySetOf
import androidx.lifecycle.viewModelScope
import app.alrenex.ActionRunnable
import app.context.AppContext
import app.download.ui.LoadState
import app.download.ui.LongClickEvent
import app.download.ui.OpenPlayerEvent
import app.download.ui.startDownloadTasks
import app.download.ui.TaskListEvent
import com.solvetia.mobile.transport.download.DownloadViewModel
import app.download.ui.TaskListUiState
import app.download2.DownloadTaskManager
import app.ui.state.EditActionEvent
import app.drive.ResultListenerAdapter
import app.inject2.SubTaskResultCallback
import app.inject2.TorrentParseCallback
import kotlinx.coroutines.Dispatchers
import app.util.AppLogger
import app.util2.MainHandler
import extensions.launchScope
import com.android.billingclient.api.DataAndContextHelpers
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.download.TorrentParser
import com.wellenix.downloader.download.data.BTSubTaskInfo
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloadlib.parameter.TorrentFileInfo
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.R
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import com.solvetia.mobile.transport.download.DlTaskLabelUiState
import com.solvetia.mobile.transport.download.TasksItemUiState
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import xpan.file.DriveManager

class SubTaskViewModel @Inject constructor(): BaseViewModel() {
    /**
     * Used as the log tag in onCleared.
     */
    val tag = SubTaskViewModel::class.java.simpleName
    /**
     * Id of the parent task whose children are shown; 0 means none has been stored yet.
     * refreshTaskState checks it to parse the torrent once, and the ticker passes it back each
     * second.
     */
    var taskId: Long = 0

    /**
     * Files of the parsed torrent, read by the BT branch of refreshTaskState; while it is empty,
     * noDownloadList stays empty.
     */
    var torrentFiles: List<TorrentFileInfo> = emptyList()

    /**
     * Single source of list, label and selection state; every writer goes through update or a
     * whole new value.
     */
    val uiState = kotlinx.coroutines.flow.MutableStateFlow(
        TaskListUiState(
            isSubPage = true
        )
    )

    val uiStateFlow: StateFlow<TaskListUiState> = uiState
    @JvmField
    val actionEvents =
        MutableSharedFlow<LoadState>(extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val actionEventsFlow: SharedFlow<LoadState> = actionEvents
    /**
     * One extra slot with the default overflow policy, so a tryEmit made while the slot is still
     * full returns false and that open request is dropped.
     */
    val openEvents = MutableSharedFlow<OpenPlayerEvent>(extraBufferCapacity = 1)

    val openEventsFlow: SharedFlow<OpenPlayerEvent> = openEvents
    val taskIdEvents = MutableSharedFlow<LongClickEvent>(extraBufferCapacity = 1)
    val taskIdEventsFlow: SharedFlow<LongClickEvent> = taskIdEvents
    val fileEvents = MutableSharedFlow<TaskListEvent>(extraBufferCapacity = 1)
    val fileEventsFlow: SharedFlow<TaskListEvent> = fileEvents

    /** Where a sub-task's file was found in the drive (ActionRunnable looks it up). */
    val locateEvent by lazy { DownloadViewModel.EventPoster(fileEvents) }

    // 每秒刷新一次任务状态
    val refreshTicker = object : Runnable {
        // Refreshes and then re-posts itself, so ticking continues until onCleared removes the
        // callback.
        override fun run() {
            refreshTaskState(taskId)
            MainHandler.handler.postDelayed(this, 1000)
        }
    }

    init {
        // The first tick runs one second after construction and uses whatever taskId holds at that
        // moment.
        MainHandler.handler.postDelayed(refreshTicker, 1000)
    }

    /**
     * Deletes the chosen children on IO. Group tasks go through DownloadTaskManager delete and
     * remove calls. BT tasks start a file-delete runnable and then either remove the parent or
     * reselect only the surviving sub-task indices. The trailing number handed to
     * SubTaskResultCallback differs per path (2, 0, 1).
     */
    fun deleteDLTask(ids: Set<Long>, isDeleteLocal: Boolean) {
        viewModelScope.launchScope(Dispatchers.IO) {
            actionEvents.emit(LoadState.LoadingState(ids = ids))
            // Compares only counts, not membership, against the downloading plus complete lists;
            // noDownloadList is not counted. Example: 3 downloading and 2 complete with 5 ids
            // gives true.
            val allSelected =
                ids.size == uiState.value.downloadingTaskList.size + uiState.value.completeTaskList.size
            // If the parent task is gone, only the loading state has been emitted and nothing else
            // happens.
            val taskInfo = DownloadTaskManager.INSTANCE.getTask(taskId)
            taskInfo?.also {
                if (it.isGroupTask) {
                    if (allSelected) {
                        // Every child is chosen, so the children are deleted and the parent itself
                        // is removed. The inverse of isDeleteLocal is passed to both calls.
                        DownloadTaskManager.INSTANCE.deleteTasks(!isDeleteLocal, *ids.toLongArray())
                        DownloadTaskManager.INSTANCE.removeTasks(!isDeleteLocal, arraySetOf(taskId),
                            SubTaskResultCallback(this@SubTaskViewModel, ids, isDeleteLocal, 2))
                    } else {
                        // Partial delete: the boolean result decides between Success and Error
                        // directly, without a callback.
                        val effect = DownloadTaskManager.INSTANCE.deleteTasks(!isDeleteLocal, *ids.toLongArray())
                        if (effect) {
                            actionEvents.tryEmit(LoadState.SuccessState(ids = ids, isDeleteLocal = isDeleteLocal))
                        } else {
                            actionEvents.tryEmit(
                                LoadState.ErrorState(ids = ids, msg = "", isDeleteLocal = isDeleteLocal)
                            )
                        }
                    }
                } else {
                    // Taken before the executor runs, so the runnable and the index list below
                    // work from the same snapshot.
                    val subTasks = DownloadTaskManager.INSTANCE.getSubTasks(taskId)
                    // The file deletion runs on the write executor in both branches, alongside the
                    // remove or select call that follows.
                    XLThreadPool.ReadWriteExecutors.writeExecutor.execute(
                        SubTaskFileDeleteRunnable(subTasks, isDeleteLocal, this@SubTaskViewModel, ids)
                    )
                    if (allSelected) {
                        DownloadTaskManager.INSTANCE.removeTasks(!isDeleteLocal, arraySetOf(taskId),
                            SubTaskResultCallback(this@SubTaskViewModel, ids, isDeleteLocal, 0)
                        )
                    } else {
                        // Keeps the BT indices of sub-tasks not being deleted. Example: sub-tasks
                        // at indices 0, 1 and 2 with the one at 1 chosen gives [0, 2], and
                        // selecting those drops index 1. A null sub-task list gives an empty
                        // array.
                        val indexes = subTasks?.filter { !ids.contains(it.taskId) }?.map {
                            it.mBTSubIndex.toLong()
                        } ?: emptyList()
                        DownloadTaskManager.INSTANCE.selectBtSubTasks(
                            taskId, indexes.toLongArray(),
                            SubTaskResultCallback(this@SubTaskViewModel, ids, isDeleteLocal, 1)
                        )
                    }
                }
            }
        }
    }

    /**
     * Rebuilds uiState for the given parent. Group tasks read their child tasks. BT tasks read
     * btSubTaskInfos and add a placeholder for each torrent file without a sub-task. A missing
     * task resets the state.
     */
    fun refreshTaskState(taskId: Long) {
        val task = DownloadTaskManager.INSTANCE.getTask(taskId)
        if (this.taskId == 0L) {
            val path = task!!.url.removePrefix("file://")
            val torrentFile = File(path)
            val torrentParser = TorrentParser(AppContext.context, TorrentParseCallback(this))
            torrentParser.parse(torrentFile)
        }
        // Stored after the check, so the parse runs only on a call made while the field is 0.
        this.taskId = taskId
        task?.also {
            if (it.isGroupTask) {
                val downloadingTasks = mutableListOf<TaskInfo>()
                val completeTasks = mutableListOf<TaskInfo>()
                DownloadTaskManager.INSTANCE.getChildTasks(it.taskId).forEach { subTask ->
                    if (subTask.taskStatus == 8) {
                        completeTasks += subTask
                    } else {
                        downloadingTasks += subTask
                    }
                }
                // A child in status 2 makes the downloading label's click pause rather than start.
                val hasDownloading = downloadingTasks.any { task -> task.taskStatus == 2 }
                uiState.update { state ->
                    state.copy(
                        downloadingTaskList = downloadingTasks.map { t ->
                            makeTasksItemUiState(taskInfo = t)
                        },
                        downloadingLabel = makeDLTaskLabelUiState(
                            labelRes = R.string.dl_label_downloading,
                            hasRunningTask = hasDownloading,
                            taskIds = downloadingTasks.map { it.taskId }
                        ),
                        completeTaskList = completeTasks.map { t ->
                            makeTasksItemUiState(taskInfo = t)
                        },
                        completeLabel = makeDLTaskLabelUiState(
                            labelRes = R.string.dl_label_download_completed,
                            hasRunningTask = false,
                            taskIds = completeTasks.map { t -> t.taskId }
                        )
                    )
                }
            } else {
                val downloadingTasks = mutableListOf<BTSubTaskInfo>()
                val completeTasks = mutableListOf<BTSubTaskInfo>()
                val needSelectTasks = mutableListOf<BTSubTaskInfo>()
                val btSubTaskInfos = it.btSubTaskInfos
                btSubTaskInfos.forEach { subTask ->
                    if (subTask.taskStatus == 8) {
                        completeTasks += subTask
                    } else {
                        downloadingTasks += subTask
                    }
                }
                // Example: torrent files at indices 0, 1 and 2 with sub-tasks only at 0 and 2
                // yield one placeholder, for index 1.
                torrentFiles.forEach { torrentFileInfo ->
                    // 寻找是否有同 index 的文件已经建立了任务，没有就添加为未选中文件
                    if (!btSubTaskInfos.any { t ->
                            t.btSubIndex == torrentFileInfo.mFileIndex
                        }
                    ) {
                        val btSubTaskInfo = BTSubTaskInfo()
                        btSubTaskInfo.title = torrentFileInfo.mFileName
                        btSubTaskInfo.fileSize = torrentFileInfo.mFileSize
                        // Placeholders get status 19 and the torrent file's index, name and size,
                        // so onAddSubTask can select them by index.
                        btSubTaskInfo.mTaskStatus = 19
                        btSubTaskInfo.btSubIndex = torrentFileInfo.mFileIndex
                        needSelectTasks += btSubTaskInfo
                    }
                }
                val hasDownloading = downloadingTasks.any { task -> task.taskStatus == 2 }

                uiState.update { state ->
                    state.copy(
                        downloadingTaskList = downloadingTasks.map { t ->
                            makeTasksItemUiState(btSubTaskInfo = t)
                        },
                        downloadingLabel = makeDLTaskLabelUiState(
                            labelRes = R.string.dl_label_downloading,
                            hasRunningTask = hasDownloading,
                            taskIds = downloadingTasks.map { it.taskId }
                        ),
                        completeTaskList = completeTasks.map { t ->
                            makeTasksItemUiState(btSubTaskInfo = t)
                        },
                        completeLabel = makeDLTaskLabelUiState(
                            labelRes = R.string.dl_label_download_completed,
                            hasRunningTask = false,
                            taskIds = completeTasks.map { t -> t.taskId }
                        ),
                        noDownloadList = needSelectTasks.map { t ->
                            makeTasksItemUiState(btSubTaskInfo = t)
                        },
                        noDownloadLabel = makeDLTaskLabelUiState(
                            labelRes = R.string.dl_label_download_pause,
                            hasRunningTask = false,
                            taskIds = needSelectTasks.map { it.taskId }
                        )
                    )
                }
            }
        } ?: let {
            // When the task is gone, the state is replaced with defaults. This keeps the
            // isSubPage = true set at construction.
            uiState.value = TaskListUiState(isSubPage = true)
        }
    }

    /** Edit actions of the page's own top bar (its close). */
    val editEvents = MutableSharedFlow<EditActionEvent>(extraBufferCapacity = 1)

    /** Whether the list is in selection (edit) mode. */
    val isSelecting: Boolean get() = uiState.value.isEditMode

    /**
     * Mode 1 enters selection mode with nothing chosen, any other mode leaves it; enableItem is the
     * bottom bar item enabled at the start.
     */
    fun switchMode(mode: Int, enableItem: Int) {
        // Any switch also clears the choice set, the position and select-all, so no selection
        // carries across modes.
        uiState.update { state ->
            state.copy(
                isEditMode = mode == 1,
                choiceIds = setOf(),
                choicePosition = -1,
                selectAll = false,
                bottomBarEnableItem = enableItem
            )
        }
    }

    /** A long click's selection start: the same switch, under the name the selection collector calls. */
    fun updateSelection(mode: Int, enableItem: Int) = switchMode(mode, enableItem)

    /** A finished delete (success or error) leaves selection mode. */
    fun clearDelete() = switchMode(0, 0)

    /**
     * Select-all takes the ids of the downloading and complete lists only; placeholders are never
     * chosen this way.
     */
    fun setSelectAll(selectAll: Boolean) {
        uiState.update { state ->
            val select = if (selectAll) {
                arraySetOf<Long>().apply {
                    this += state.downloadingTaskList.map { t -> t.taskId }
                    this += state.completeTaskList.map { t -> t.taskId }
                }
            } else {
                setOf()
            }
            // The bottom bar item depends on the set, not the flag: select-all over two empty
            // lists still yields 0.
            state.copy(
                selectAll = selectAll,
                choiceIds = select,
                choicePosition = -1,
                bottomBarEnableItem = if (select.isEmpty()) 0 else 1
            )
        }
    }



    /**
     * The label's count comes from taskIds, but its click always acts on the parent taskId as read
     * at click time, not on the listed ids.
     */
    fun makeDLTaskLabelUiState(
        @StringRes labelRes: Int,
        hasRunningTask: Boolean,
        taskIds: List<Long>
    ) = DlTaskLabelUiState(
        titleRes = labelRes,
        count = taskIds.size,
        hasRunningTask = hasRunningTask,
        onClick = {
            if (hasRunningTask) {
                // A running section pauses the parent; otherwise the parent is started.
                DownloadTaskManager.INSTANCE.pauseTasks(DataAndContextHelpers.arrayListOf(arrayOf(taskId)), null)
            } else {
                startDownloadTasks(arraySetOf(taskId))
            }
        }
    )

    override fun onCleared() {
        super.onCleared()
        AppLogger.instance.d(tag, "onCleared")
        // Without this the handler would keep re-posting the ticker, and the ticker would keep
        // this view model reachable.
        MainHandler.handler.removeCallbacks(refreshTicker)
    }

    /**
     * Builds one row for either a group child (taskInfo) or a BT sub-task (btSubTaskInfo). The
     * parent is looked up again on each call.
     */
    fun makeTasksItemUiState(taskInfo: TaskInfo? = null, btSubTaskInfo: BTSubTaskInfo? = null): TasksItemUiState {
        val task = DownloadTaskManager.INSTANCE.getTask(taskId)
        // A sub-task in status 1 under a parent in status 4 is shown as 4; otherwise the
        // sub-task's own status is used, or 0. Example: parent 4 and sub 1 give 4, while parent 2
        // and sub 1 give 1.
        val taskStatus = if (task?.taskStatus == 4 && btSubTaskInfo?.taskStatus == 1) {
            4
        } else btSubTaskInfo?.taskStatus ?: 0
        return TasksItemUiState(
            taskInfo = taskInfo,
            btSubTaskInfo = btSubTaskInfo,
            createTime = taskInfo?.createTime ?: task?.createTime ?: 0,
            taskStatus = taskInfo?.taskStatus ?: taskStatus,
            onDelete = { isChecked ->
                taskInfo?.also {
                    // A row delete uses the same path as a multi-select delete, with a one-element
                    // set.
                    deleteDLTask(arraySetOf(it.taskId), isChecked)
                } ?: kotlin.run {
                    btSubTaskInfo?.also {
                        deleteDLTask(arraySetOf(it.taskId), isChecked)
                    }
                }
            },
            onChoice = {
                val taskId = taskInfo?.taskId ?: btSubTaskInfo?.taskId ?: 0
                if (taskId > 0) {
                    // Toggles this id in a fresh copy of the set. Example: {5, 7} with 7 clicked
                    // becomes {5}; clicking 7 again restores {5, 7}. Ids of 0 or less are ignored.
                    uiState.update { state ->
                        val choiceIds = arraySetOf<Long>().apply {
                            addAll(state.choiceIds)
                            if (state.choiceIds.contains(taskId)) remove(taskId) else add(taskId)
                        }
                        state.copy(
                            choiceIds = choiceIds,
                            choicePosition = it,
                            selectAll = false,
                            bottomBarEnableItem = if (choiceIds.isEmpty()) 0 else 1
                        )
                    }
                }
            },
            onOpenPlayer = {
                if (taskInfo?.isGroupSubTask == true && taskInfo.taskStatus == 8) {
                    // Only group children in status 8 open from their taskInfo.
                    openEvents.tryEmit(OpenPlayerEvent(taskInfo, btSubTaskInfo))
                } else if (btSubTaskInfo?.taskStatus == 8) {
                    // A finished BT sub-task has no taskInfo, so its parent is fetched by
                    // parentTaskId for the event.
                    val task = taskInfo ?: DownloadTaskManager.INSTANCE.getTask(btSubTaskInfo.parentTaskId)
                    openEvents.tryEmit(OpenPlayerEvent(task!!, btSubTaskInfo))
                }
            },
            onLongClick = {
                taskIdEvents.tryEmit(LongClickEvent(taskInfo?.taskId ?: 0))
            },
            onAddSubTask = {
                // 添加子任务
                if (btSubTaskInfo != null) {
                    // Appends this file's index to the indices already selected, so existing
                    // sub-tasks are kept. Example: selected [0, 2] plus placeholder 1 gives [0, 2,
                    // 1].
                    val mainTaskInfo = DownloadTaskManager.INSTANCE.getTask(taskId)!!
                    val indexes = mainTaskInfo.btSubTaskInfos.map { info ->
                        info.btSubIndex.toLong()
                    }.toMutableList()
                    indexes += btSubTaskInfo.btSubIndex.toLong()
                    DownloadTaskManager.INSTANCE.selectBtSubTasks(
                        taskId, indexes.toLongArray(),
                        SubTaskSelectCallback(mainTaskInfo, this)
                    )
                }
            },
            onViewXFile = {
               // 打开当前网盘文件
                taskInfo?.also {
                    // Only rows with a taskInfo (group children) look up their drive file.
                    DriveManager.repository.queryXFileByTaskId(
                        it.taskId, 0, object: ResultListenerAdapter<Long, XFile>() {
                            override fun onResult(type: Int, key: Long, code: Int, msg: String?, xFile: XFile?): Boolean {
                                if (xFile == null) {
                                    // With no file found, an ActionRunnable runs on the background
                                    // executor for this child.
                                    XLThreadPool.backgroundExecutor.execute(ActionRunnable(it, this@SubTaskViewModel))
                                } else if (!xFile.isTrashed) {
                                    // A live file opens with its id and parent id.
                                    fileEvents.tryEmit(TaskListEvent.ViewXFile(xFile.id, xFile.parentId))
                                } else {
                                    // A trashed file still emits the event, with empty id and
                                    // parent id.
                                    fileEvents.tryEmit(
                                        TaskListEvent.ViewXFile("", "")
                                    )
                                }
                                return false
                            }

                        }
                    )
                }

            }
        )
    }
}
