/*
 * Holds the state of a list of offline save tasks: either the user's top-level list (empty taskId)
 * or the sub-tasks of one parent task. It turns the task manager's events into UI state and
 * one-shot events. fetchZenvaDexList registers the listener once, loads the task map from
 * ZenvaDexRepository and sorts it into complete, saving, failed and unsaved item lists held in one
 * MutableStateFlow. Retries and re-creates mark ids in reTryList or reCreateList, so the next
 * fetch moves those saving tasks into the failed or unsaved lists. Clicks, deletes and downloads
 * leave through separate shared flows. For a sub-task list, a Runnable on MainHandler polls while
 * work is running, and onCleared removes it.
 */
package com.solvetia.mobile.transport.zenvadex

import app.account.AccountUtil
import androidx.collection.ArraySet
import androidx.collection.arraySetOf
import androidx.lifecycle.viewModelScope
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import com.solvetia.mobile.R
import dagger.hilt.android.lifecycle.HiltViewModel
import app.xpan.ui.TaskState
import app.xpan.ui.XPanRepository
import app.resource.OfflineTask
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.cloud.stats.DownloadStats
import app.util.AppLogger
import app.zenvadex.ZenvaDexItemUiState
import app.zenvadex.ZenvaDexListUiState
import app.zenvadex.DeleteTasksAction
import app.zenvadex.DirectoryOpenAction
import app.zenvadex.FileConsumeAction
import app.zenvadex.ReCreateTaskAction
import xpan.file.FileHelper
import xpan.file.DriveManager
import xpan.file.XPanTmInitializer
import app.drive.SyncManager
import app.drive.ResultListenerAdapter
import app.util2.MainHandler
import javax.inject.Inject
import analytics.Analytics

/**
 * Both repositories are injected by Hilt; the view model keeps no reference to the fragment and
 * reaches it only through the flows below.
 */
@HiltViewModel
class ZenvaDexViewModel @Inject constructor(
    private val repository: ZenvaDexRepository,
    private val xPanFileRepository: XPanRepository,
) : BaseViewModel() {
    private val tag = "ZenvaDexViewModel"

    /**
     * Empty means the top-level list; otherwise it is the parent task whose sub-tasks are shown.
     * It is set inside the fetch coroutine, so hasTaskId() reads false until the first fetch has
     * started.
     */
    private var taskId: String = ""

    /**
     * The list starts in the loading state; the first collected fetch result clears it.
     */
    private val _uiState = MutableStateFlow(ZenvaDexListUiState(loading = true))
    val uiStateFlow: StateFlow<ZenvaDexListUiState> = _uiState

    /** The fragment and its collectors read and update the list state under this name. */
    val uiState: MutableStateFlow<ZenvaDexListUiState> get() = _uiState

    /** The transport tab reads the list state under this name. */
    val cloudListState: StateFlow<ZenvaDexListUiState> get() = _uiState

    /**
     * 删除任务 Flow，返回详情看[DeleteTasksAction]
     */
    private val _deleteFlow = MutableSharedFlow<DeleteTasksAction>(
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Capacity 2 with DROP_OLDEST means emit never suspends: if collectors lag, older actions are
     * dropped and the newest are kept.
     */
    val deleteFlow: SharedFlow<DeleteTasksAction> = _deleteFlow

    /**
     * Same buffering as the delete flow: the Loading state and the repository's progress states
     * are emitted without suspending.
     */
    private val _downloadFlow = MutableSharedFlow<TaskState>(
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val downloadFlow: SharedFlow<TaskState> = _downloadFlow
    /**
     * Capacity 1 with the default overflow policy: a tryEmit while a collector is still holding
     * the previous action returns false and the click is lost. With no collector at all, the
     * action is simply discarded.
     */
    private val _directoryFlow = MutableSharedFlow<DirectoryOpenAction>(
        extraBufferCapacity = 1,
    )
    val directoryFlow: SharedFlow<DirectoryOpenAction> = _directoryFlow

    private val _fileOpenFlow = MutableSharedFlow<FileConsumeAction>(
        extraBufferCapacity = 1,
    )
    val fileOpenFlow: SharedFlow<FileConsumeAction> = _fileOpenFlow

    private val _consumptionFlow = MutableSharedFlow<ReCreateTaskAction>(
        extraBufferCapacity = 1,
    )
    val consumptionFlow: SharedFlow<ReCreateTaskAction> = _consumptionFlow

    // The screens' collectors name these flows after what they carry.
    val deleteResult: SharedFlow<DeleteTasksAction> get() = deleteFlow
    /**
     * These getters return the same flow objects as the fields above, so collecting either name
     * sees the same events.
     */
    val transferState: SharedFlow<TaskState> get() = downloadFlow
    val taskSelect: SharedFlow<DirectoryOpenAction> get() = directoryFlow
    val longPressEvents: SharedFlow<ReCreateTaskAction> get() = consumptionFlow
    val shareFlow: SharedFlow<FileConsumeAction> get() = fileOpenFlow

    /**
     * Ids of tasks announced as added (event 1) on the top-level list. Each id is removed once an
     * update reports the complete phase; until then, every update for it triggers a refresh.
     */
    var pendingSaveIds: ArraySet<String> = ArraySet()
    /**
     * It checks only the four shown lists; reTryList and reCreateList are not counted, because
     * their tasks already appear in the failed or unsaved lists after a fetch.
     */
    fun isTaskListEmpty(): Boolean {
        val state = _uiState.value
        return state.savingList.isEmpty() &&
            state.completeList.isEmpty() &&
            state.failList.isEmpty() &&
            state.unSavingList.isEmpty()
    }

    /**
     * Tasks just added on the top-level list (see [pendingSaveIds]) still being saved or retried:
     * a failed one stays pending, for its retry, but no longer runs.
     */
    fun hasTasks(): Boolean = _uiState.value.let { state ->
        pendingSaveIds.any { id -> id in state.reTryList || state.savingList.any { it.taskId == id } }
    }

    /**
     * It drives the edit bar; choiceIds is filled by onChoice or selectAll and cleared by
     * exitEditMode.
     */
    fun isSelectionEmpty(): Boolean = _uiState.value.choiceIds.isEmpty()

    /**
     * The trailing lambda is the label's action, which routes back to onLabelAction with the same
     * resource id.
     */
    fun makeTaskLabelUiState(res: Int, currentCount: Int): TaskLabelUiState {
        return TaskLabelUiState(
            labelRes = res,
            size = currentCount,
        ) {
            onLabelAction(res)
        }
    }

    // 定时刷新任务执行
    private val refreshRunnable = object : Runnable {
        // It fetches again and re-posts itself while work remains. For example, three saving and
        // no retrying tasks give 2000 ms; a fourth saving task gives 3000 ms. With all three lists
        // empty, polling stops until cancelRefresh posts it again.
        override fun run() {
            // On the top-level list the task manager already polls and reports through
            // taskListener, so this loop runs only for sub-task lists.
            if (!hasTaskId()) return
            fetchZenvaDexList(taskId, hasTaskId())
            val state = _uiState.value

            // 如果任何一个列表非空，说明需要继续轮询
            if (state.reTryList.isNotEmpty() || state.reCreateList.isNotEmpty() || state.savingList.isNotEmpty()) {
                // 如果列表数量小于等于3，则间隔2秒刷新，否则3秒刷新
                val delayMs =
                    if (state.reTryList.size <= 3 && state.reCreateList.size <= 3 && state.savingList.size <= 3) {
                        2000L
                    } else {
                        3000L
                    }
                // The runnable posts itself, so removeCallbacks(refreshRunnable) both cancels the
                // next tick and ends the loop.
                MainHandler.postDelayed(this, delayMs)
            }
        }
    }

    /**
     * It guards the one-time subscribe or register in fetchZenvaDexList; later fetches, even with
     * another id, keep the first listener registration.
     */
    private var isSubscribed = false

    /**
     * It is set by the delete callback when files are removed, and cleared by the next update
     * event whose task matches OfflineTask.getCurrent().
     */
    var isDeletingFiles = false

    /**
     * task状态监听
     */
    private val taskListener = object : SyncManager.SyncListener {
        // The task manager calls this with an event code and the affected task, which may be null.
        // The handling below depends on whether this is a top-level or a sub-task list.
        override fun onTaskEvent(event: Int, task: OfflineTask?) {
            AppLogger.d(tag, "onTMEvent: event:$event, id:${task?.id}, name:${task?.name}")
            when (event) {
                // 任务添加
                1 -> {
                    // Only the top-level list tracks newly added tasks; sub-task lists ignore this
                    // event.
                    if (!hasTaskId()) {
                        // A null task is recorded as an empty id, and hasTasks can still report it
                        // if that empty id appears among the retrying or saving ids.
                        pendingSaveIds.add(task?.id ?: "")
                        refreshTasks()
                    }
                }

                // 任务删除
                2 -> {
                    refreshTasks()
                }

                // 任务更新
                3 -> {
                    // Updates without an id fall through to the current-task check further down.
                    if (task != null && !task.id.isNullOrEmpty()) {
                        if (pendingSaveIds.contains(task.id)) {
                            AppLogger.d(
                                tag,
                                "saving id: ${task.id}, phase:${task.phase}, xfileid:${task.file.id}"
                            )
                            refreshTasks()
                            // When a pending task reaches the complete phase, it stops being
                            // pending and its file is sent to retryCreateFile. The result callback
                            // refreshes the list again and returns false.
                            if (task.phase == "PHASE_TYPE_COMPLETE") {
                                pendingSaveIds.remove(task.id)
                                DriveManager.getInstance().retryCreateFile(
                                    task.file.space,
                                    task.file.id,
                                    true,
                                    object : ResultListenerAdapter<String, XFile>() {
                                        override fun onResult(
                                            event: Int,
                                            id: String?,
                                            result: Int,
                                            message: String?,
                                            file: XFile?
                                        ): Boolean {
                                            refreshTasks()
                                            return false
                                        }
                                    }
                                )
                            } else {
                                refreshTasks()
                            }
                        }
                        // The retry check is separate from the pending check, so one update can
                        // both refresh a pending task and end its retry.
                        if (_uiState.value.reTryList.contains(task.id)) {
                            AppLogger.d(
                                tag,
                                "retry size:${_uiState.value.reTryList.size}, id: ${task.id}, phase:${task.phase}"
                            )
                            // A finished retry, whether complete or failed, leaves reTryList, so
                            // the next fetch shows the task under its real state instead of moving
                            // it to the failed list. The polling loop is stopped here as well.
                            if (task.phase == "PHASE_TYPE_COMPLETE" || task.phase == "PHASE_TYPE_ERROR") {
                                _uiState.update {
                                    it.copy(reTryList = ArraySet<String>().apply {
                                        addAll(it.reTryList)
                                        remove(task.id)
                                    })
                                }
                                MainHandler.removeCallbacks(refreshRunnable)
                            }
                            // The top-level list refreshes here because it has no polling loop; a
                            // sub-task list picks the change up on its next tick or fetch.
                            if (!hasTaskId()) {
                                refreshTasks()
                            }
                        }
                        // Re-creation is tracked only on sub-task lists, because the top-level
                        // list never calls reCreateSubTask with a parent id.
                        if (hasTaskId() && _uiState.value.reCreateList.contains(task.id)) {
                            AppLogger.d(
                                tag,
                                "reCreate size:${_uiState.value.reCreateList.size}, id: ${task.id}, phase:${task.phase}"
                            )
                            if (task.phase == "PHASE_TYPE_COMPLETE" || task.phase == "PHASE_TYPE_ERROR") {
                                _uiState.update {
                                    it.copy(reCreateList = ArraySet<String>().apply {
                                        addAll(it.reCreateList)
                                        remove(task.id)
                                    })
                                }
                                MainHandler.removeCallbacks(refreshRunnable)
                            }
                        }
                    } else if (task?.id == OfflineTask.getCurrent().id) {
                        // The flag makes the refresh happen once per file deletion rather than on
                        // every update of the current task.
                        if (isDeletingFiles) {
                            isDeletingFiles = false
                            refreshTasks()
                        }
                    }
                }
            }
        }
    }

    init {
        Analytics.getInstance()
    }

    /**
     * The failed label retries every failed task at once, and the unsaved label re-creates every
     * unsaved task. Other label ids, including the saving label, only fall through with no effect.
     */
    fun onLabelAction(id: Int) {
        if (id == R.string.cloud_save_label_fail) {
            val failListItems = _uiState.value.failList.map { it.taskId }
            retrySubTasks(failListItems.toSet())
            DownloadStats.reportCloudPageClick(
                hasTaskId(),
                "retry_all"
            )
        } else if (id == R.string.cloud_save_lable_unsaved) {
            // reCreateSubTask suspends while it collects the repository flow, so it runs in its
            // own coroutine and the click report below is not delayed.
            val failListItems = _uiState.value.unSavingList.map { it.taskId }.toSet()
            viewModelScope.launch {
                reCreateSubTask(failListItems)
            }
            DownloadStats.reportCloudPageClick(
                hasTaskId(),
                "save_all"
            )
        }
    }

    /** The sticky header's action button: the label id the header shows, or -1. */
    fun performLabelAction(id: Int) = onLabelAction(id)

    /**
     * It resets every selection field together; a bottomBarEnableItem of 0 matches
     * computeSelectionState of an empty set.
     */
    fun exitEditMode() {
        AppLogger.d(tag, "exitEditMode")
        _uiState.update {
            it.copy(
                isEditMode = false,
                choiceIds = emptySet(),
                choicePosition = -1,
                selectAll = false,
                bottomBarEnableItem = 0
            )
        }
    }

    fun enterEditMode() {
        AppLogger.d(tag, "enterEditMode")
        // Entering twice keeps the current choices, because only isEditMode is touched.
        if (_uiState.value.isEditMode) return
        _uiState.update {
            it.copy(isEditMode = true)
        }
    }

    fun refresh() = refreshTasks()

    /**
     * It reuses the stored taskId, so it needs an earlier fetchZenvaDexList call to know which
     * list to load.
     */
    fun refreshTasks() {
        AppLogger.d(tag, "refreshTasks")
        fetchZenvaDexList(taskId, hasTaskId())
    }

    /**
     * Select-all covers only the complete, failed and saving lists; unsaved tasks are never added
     * to choiceIds.
     */
    fun selectAll(isSelectAll: Boolean) {
        AppLogger.d(tag, "onSelectAll:$isSelectAll")
        _uiState.update { old ->
            val choices = if (isSelectAll) {
                ArraySet<String>().apply {
                    addAll(old.completeList.map { it.taskId })
                    addAll(old.failList.map { it.taskId })
                    addAll(old.savingList.map { it.taskId })
                }
            } else emptySet()
            old.copy(
                choiceIds = choices,
                choicePosition = -1,
                selectAll = isSelectAll,
                bottomBarEnableItem = computeSelectionState(
                    choices
                )

            )
        }
    }

    /**
     * 删除任务
     */
    fun delete(
        ids: List<String>,
        isDeleteFile: Boolean,
    ) {
        // 删除任务
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is emitted with the ids before any work, so the screen can mark them busy
            // even if the steps below take time.
            _deleteFlow.emit(DeleteTasksAction.Loading(ids))
            // Each task's file is looked up by task id through the task manager query. All files
            // are sent in one createTasks call using the space of the last file.
            if (isDeleteFile) {
                val files = ids.map {
                    XPanTmInitializer.getXPanTm().query("task_id =? ", arrayOf(it)).file
                }
                xPanFileRepository.createTasks(
                    files.last().space,
                    files.map { it.id },
                    true,
                    object : ResultListenerAdapter<List<String>, OfflineTask>() {
                        override fun onResult(
                            event: Int,
                            ids: List<String>?,
                            result: Int,
                            message: String?,
                            task: OfflineTask?
                        ): Boolean {
                            // The callback only sets the flag; the listener's current-task update
                            // later clears it and refreshes.
                            isDeletingFiles = true
                            return false
                        }
                    }
                )
            }
            // The repository result flow is forwarded action by action, so collectors see its
            // states in order after Loading.
            val result = repository.deleteZenvaDexTasks(ids, isDeleteFile)
            result.collect {
                _deleteFlow.emit(it)
            }
        }

    }

    fun deleteTasks(ids: List<String>, isDeleteFile: Boolean) = delete(ids, isDeleteFile)

    fun downloadXPanFiles(files: List<XFile>) = downloadXPanFile(files)

    /**
     * It runs on the IO dispatcher. It first emits Loading with the file ids, then every TaskState
     * the repository flow produces.
     */
    fun downloadXPanFile(files: List<XFile>) {
        viewModelScope.launch(Dispatchers.IO) {
            _downloadFlow.emit(TaskState.Loading(files.map { it.id }))
            val down = xPanFileRepository.downloadXPanFile(files)
            down.collect {
                _downloadFlow.emit(it)
            }
        }
    }

    /**
     * 判断选择状态：bit0 表示有选中项，bit1 表示选中项中有尚未下载到本地的已完成文件
     */
    fun computeSelectionState(
        set: Set<String>,
    ): Int {
        // Example: two chosen ids, one of them a complete task whose file FileHelper reports as
        // not locally available, give 1 or 2 = 3. Two chosen failed tasks give just 1, and an
        // empty set gives 0.
        var result = if (set.isEmpty()) 0 else 1
        // Only completeList is searched, so chosen failed or saving tasks never set bit 1.
        if (set.any { taskId ->
                _uiState.value.completeList.any {
                    it.taskId == taskId && !FileHelper.isLocallyAvailable(it.xTask.file)
                }
            }

        ) result = result or 2
        return result
    }

    /**
     * taskState is one of the bucket keys used by fetchZenvaDexList. It selects the icon and
     * whether a click opens the file; the callbacks capture this task and call back into the view
     * model.
     */
    fun makeZenvaDexItemUiState(taskState: String, task: OfflineTask): ZenvaDexItemUiState {
        return ZenvaDexItemUiState(
            xTask = task,
            taskId = task.id,
            fileId = task.file.id,
            fileName = task.file.name,
            fileIcon = if (taskState == "COMPLETE")
                FileHelper.getDefaultFile(task.file) else task.file.iconLink,
            fileSize = FileHelper.formatFileSize(task.file.size),
            fileCount = task.statusSize,
            fileCreateTime = FileHelper.formatTime(task.file.createTime),
            isDir = task.file.isFolder,
            onClick = {
                if (task.file.isFolder) {
                    // A folder opens as a directory action in every state, and this check comes
                    // before the state check.
                    _directoryFlow.tryEmit(
                        DirectoryOpenAction(
                            task.id,
                            task.name
                        )
                    )
                    DownloadStats.reportCloudPageClick(
                        hasTaskId(),
                        "dir"
                    )
                } else if (taskState == "COMPLETE") {
                    // A plain file opens only when complete; clicks on saving, failed or unsaved
                    // files do nothing.
                    _fileOpenFlow.tryEmit(FileConsumeAction(task.file))
                    DownloadStats.reportCloudPageClick(
                        hasTaskId(),
                        "file_consumption"
                    )
                }
            },
            onChoice = { position ->
                _uiState.update { old ->
                    val choices = ArraySet<String>().apply {
                        addAll(old.choiceIds)
                        // The tap toggles membership in a fresh copy of the set. Example: choices
                        // {a} tapped on a gives {}, and tapped on b gives {a, b}. selectAll is
                        // cleared either way.
                        if (old.choiceIds.contains(task.id)) {
                            remove(task.id)
                        } else {
                            add(task.id)
                        }
                    }
                    old.copy(
                        choiceIds = choices,
                        choicePosition = position,
                        selectAll = false,
                        bottomBarEnableItem = computeSelectionState(
                            choices
                        )

                    )
                }
            },
            onDelete = { isDeleteFile ->
                AppLogger.d(tag, "onDelete,isDeleteFile:$isDeleteFile")
                delete(listOf(task.id), isDeleteFile)
            },
            onRetry = {
                AppLogger.d(tag, "onRetry")
                retrySubTasks(arraySetOf(task.id))
                DownloadStats.reportCloudPageClick(
                    hasTaskId(),
                    "retry"
                )
            },
            onZenvaDex = {
                AppLogger.d(tag, "onZenvaDex")
                viewModelScope.launch {
                    reCreateSubTask(arraySetOf(task.id))
                }
            },
            onLongClick = {
                if (!hasTaskId()) {
                    // Long press emits an action only on the top-level list.
                    _consumptionFlow.tryEmit(ReCreateTaskAction(task.id))
                }
            },
            onDownload = { files ->
                downloadXPanFile(files)
            },
            taskState = taskState
        )
    }

    private fun hasTaskId(): Boolean {
        return taskId.isNotEmpty()
    }

    /**
     * The first call registers the listener: subscribe for a sub-task list, register for the
     * user's list. Each call then starts one coroutine that keeps collecting the repository flow,
     * so repeated calls add more collectors of fresh fetch flows.
     */
    fun fetchZenvaDexList(xTaskId: String, isSubTask: Boolean) {
        if (!isSubscribed) {
            isSubscribed = true
            // The top-level list is the user's: the task manager reads it from the server, polls
            // the running tasks and tells the listener; a sub-task list only listens.
            if (isSubTask) XPanTmInitializer.getXPanTm().subscribe(xTaskId, taskListener)
            else XPanTmInitializer.getXPanTm().register(AccountUtil.getUserId(), taskListener)
        }
        // The task id is stored inside the coroutine, so later refreshTasks calls and the polling
        // loop reuse it.
        viewModelScope.launch {
            taskId = xTaskId
            val dataFlow = if (!isSubTask) {
                repository.fetchZenvaDexTasks(xTaskId)
            } else {
                repository.fetchZenvaDexSubTasks(
                    taskId
                )
            }
            dataFlow.map { data ->
                val items = HashMap<String, List<ZenvaDexItemUiState>>()
                items["COMPLETE"] = data["COMPLETE"]?.map { task ->
                    makeZenvaDexItemUiState("COMPLETE", task)
                } ?: emptyList()
                // 重新创建中的任务并入未保存列表，重试中的任务并入失败列表
                val reCreatingTasks = ArrayList<OfflineTask>()
                val retryingTasks = ArrayList<OfflineTask>()
                // Example: saving tasks A, B and C, with A in reCreateList and B in reTryList,
                // leave only C under SAVING. A is appended to UNSAVED and B to FAILED.
                items["SAVING"] = data["SAVING"]?.filter { task ->
                    if (_uiState.value.reCreateList.contains(task.id)) {
                        reCreatingTasks.add(task)
                        false
                    } else if (!_uiState.value.reTryList.contains(task.id)) {
                        true
                    } else {
                        retryingTasks.add(task)
                        false
                    }
                }?.map { task ->
                    makeZenvaDexItemUiState("SAVING", task)
                } ?: emptyList()
                // After merging, the lists are sorted by id, so the merged retrying or re-creating
                // tasks do not simply sit at the end.
                items["FAILED"] = data["FAILED"]?.plus(retryingTasks)?.sortedBy { it.id }?.map { task ->
                    makeZenvaDexItemUiState("FAILED", task)
                } ?: emptyList()
                items["UNSAVED"] = data["UNSAVED"]?.plus(reCreatingTasks)?.sortedBy { it.id }?.map { task ->
                    makeZenvaDexItemUiState("UNSAVED", task)
                } ?: emptyList()
                items
            }.collect { result ->
                _uiState.update {
                    it.copy(
                        loading = false,
                        completeList = result["COMPLETE"] ?: emptyList(),
                        completeLabel = makeTaskLabelUiState(
                            R.string.cloud_save_label_complete,
                            (result["COMPLETE"] ?: emptyList()).size
                        ),
                        failList = result["FAILED"] ?: emptyList(),
                        failLabel = TaskLabelUiState(
                            R.string.cloud_save_label_fail,
                            (result["FAILED"] ?: emptyList()).size
                        ) {
                            onLabelAction(R.string.cloud_save_label_fail)
                        },
                        savingList = result["SAVING"] ?: emptyList(),
                        savingLabel = TaskLabelUiState(
                            R.string.cloud_save_label_saving,
                            (result["SAVING"] ?: emptyList()).size
                        ) {
                            onLabelAction(R.string.cloud_save_label_saving)
                        },
                        unSavingList = result["UNSAVED"]
                            ?: emptyList(),
                        unSavingLabel = TaskLabelUiState(
                            R.string.cloud_save_lable_unsaved,
                            (result["UNSAVED"] ?: emptyList()).size
                        ) {
                            onLabelAction(R.string.cloud_save_lable_unsaved)
                        }
                    )
                }
                // While a task is highlighted, each collected result schedules one more refresh
                // 4.5 seconds later, and that fetch schedules the next.
                if (_uiState.value.highLightTaskId.isNotEmpty()) {
                    MainHandler.postDelayed({
                        refreshTasks()
                    }, 4500)
                }
            }
        }
    }

    /**
     * Ids are added to reTryList before the request, so a fetch during the request already lists
     * them as failed. A false result removes them again.
     */
    fun retrySubTasks(
        subTaskIds: Set<String>,
    ) {
        // For a sub-task list, a single request carries the parent id and the whole set.
        if (hasTaskId()) {
            viewModelScope.launch {
                _uiState.update {
                    it.copy(reTryList = ArraySet<String>().apply {
                        addAll(it.reTryList)
                        addAll(subTaskIds)
                    })
                }
                val result =
                    repository.retryCreateFile(taskId, subTaskIds, "")
                result.collect {
                    if (!it) {
                        _uiState.update {
                            it.copy(reTryList = ArraySet<String>().apply {
                                addAll(it.reTryList)
                                removeAll(subTaskIds)
                            })
                        }
                    } else {
                        // Success restarts polling at once, so the retrying tasks are refreshed
                        // without waiting for the next tick.
                        cancelRefresh()
                    }
                }
            }
        } else {
            // On the top-level list, each id is retried as its own task in its own coroutine, and
            // no polling is started, since the listener reports progress there.
            _uiState.update {
                it.copy(reTryList = ArraySet<String>().apply {
                    addAll(it.reTryList)
                    addAll(subTaskIds)
                })
            }
            subTaskIds.forEach { id ->
                viewModelScope.launch {
                    val result = repository.retryCreateFile(
                        id,
                        null,
                        null
                    )
                    result.collect {
                        if (!it) {
                            _uiState.update {
                                it.copy(reTryList = ArraySet<String>().apply {
                                    addAll(it.reTryList)
                                    removeAll(subTaskIds)
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * It removes any pending tick and posts one for immediate run, so at most one refreshRunnable
     * is queued after the call.
     */
    fun cancelRefresh() {
        MainHandler.removeCallbacks(refreshRunnable)
        MainHandler.post(refreshRunnable)
    }

    /**
     * It must be called from a coroutine. It marks the ids in reCreateList so fetches show them as
     * unsaved, then sends the request with the current parent taskId.
     */
    private suspend fun reCreateSubTask(
        subTaskIds: Set<String>,
    ) {
        _uiState.update {
            it.copy(reCreateList = ArraySet<String>().apply {
                addAll(it.reCreateList)
                addAll(subTaskIds)
            })
        }
        val result =
            repository.retryCreateFile(taskId, subTaskIds, "")
        // On false the ids leave reCreateList. On true, polling restarts, and the listener's
        // update events remove each id when it completes or fails.
        result.collect {
            if (!it) {
                _uiState.update {
                    it.copy(reCreateList = ArraySet<String>().apply {
                        addAll(it.reCreateList)
                        removeAll(subTaskIds)
                    })
                }
            } else {
                cancelRefresh()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        Analytics.getInstance()
        // It unsubscribes with the stored taskId and removes the polling runnable, so the listener
        // and the loop no longer call into this view model.
        XPanTmInitializer.getXPanTm().unsubscribe(taskId, taskListener)
        MainHandler.removeCallbacks(refreshRunnable)
    }
}
