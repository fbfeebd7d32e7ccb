/*
 * Keeps the download page's state for five tabs (normal, high-speed, complete, private folder and
 * sub-downloading), each in its own StateFlow that a make*TabState method rebuilds from
 * DownloadTaskManager's task list. It also hands one-off UI actions to the screen through
 * SharedFlows. The init block registers listeners with the task manager, the trial manager and
 * LockerManager, and starts a one-second refresh loop. Task events then call refreshAllTabs, and
 * onCleared undoes most of these registrations. Every list item comes from makeTasksItemUiState,
 * whose lambdas turn clicks into flow emissions, deletions or lock calls. pageType picks the tab
 * that getTabStateFlow returns when no tab is passed, so edit, select and delete calls act on the
 * current tab.
 */
package com.solvetia.mobile.transport.download

import android.os.Bundle
import android.text.TextUtils
import androidx.collection.ArraySet
import androidx.collection.arraySetOf
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.config3.GlobalConfig
import app.drive.ResultListenerAdapter as XPanCallback
import app.task4.MainThreadTaskRunner as ActionChain
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellenix.common.commonutil.FileUtils
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.downloader.download.data.BTSubTaskInfo
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.TaskUtil
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.service.IHubble
import com.wellenix.service.XAppLifecycle
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XToast
import com.wellenix.uikit.permission.PermissionRequester
import com.wellenix.uikit.textview.countdown.CountdownTicker
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.R
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import com.solvetia.mobile.homepage.report.StatEvent
import com.solvetia.mobile.secret.LockerManager
import com.solvetia.mobile.video.PlayRecordManager
import app.context.AppContext
import convert.Mp4FileFixRunnable
import androidx.lifecycle.MutableLiveData
import app.download.ui.CloudAddEvent
import app.download.ui.TaskListEvent
import downloadui.ConvertEvent
import app.download.ui.PackageTrailCountEvent
import app.download.ui.TrailCountdownListener
import app.download.ui.LoadState
import app.download.ui.DeleteTasksCallback
import app.download.ui.TaskListUiState
import app.download.ui.DownloadingClickEvent
import app.download.ui.EnableEditEvent
import app.download.ui.EmptyShowEvent
import app.download.ui.PackageTrailShowEvent
import downloadui.MoreActionEvent
import app.download.ui.GoSubTaskPageEvent
import app.download.ui.OpenPlayerEvent
import app.download.ui.DLTaskRunningUiState
import downloadui.SeeMoreEvent
import downloadui.PopupActionEvent
import app.download.ui.PackageTrailDismissEvent
import downloadui.TaskCountRefresher
import downloadui.TaskOperateEvent
import task.sort.TaskCreateTimeComparator
import app.download.ui.DownloadTrailManager
import app.download.ui.PackageTrailQueryEvent
import app.download.ui.startDownloadTasks
import app.download.XLDownloaderImpl
import com.wellenix.uikit.textview.countdown.Countdown
import event.HomePlayHistoryEvent
import app.util2.MainHandler
import highlight.HighlightResetRunnable
import history.PlayHistoryManager
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import report.DownloadReporter
import app.cloud.stats.StatReporter as ReportHub
import res.ResUtil
import app.dialog3.EventLogPanel
import app.alrenex.ActionRunnable as TaskSyncRunnable
import taskevent.TaskEventListener
import taskevent.TaskListDispatcher
import taskevent.TaskListObserver
import app.download2.DownloadTaskManager
import app.util.AppLogger
import app.util.MmkvPrefs
import app.util.ClickThrottle
import app.drive.FileObserverRegistry
import pan.speedlimit.PanSpeedLimiter

/**
 * Construction has side effects: the init block adds this instance to shared singletons, and
 * onCleared is where those additions are removed.
 */
class DownloadViewModel @Inject constructor() : BaseViewModel() {
    val tag: String = "DownloadViewModel"
    /**
     * Time in milliseconds of the last cloud-add click that passed the 2-second gap check. It
     * starts at 0, so the first click always passes.
     */
    var syncManager: Long = 0
    /**
     * The tab the user is on. switchTab sets it, and getTabStateFlow, getManageMenuType and the
     * expand-state check in makeTasksItemUiState all read it.
     */
    var pageType = DLTaskTabType.TYPE_NORMAL
    // ==================== 五个 Tab 独立的 StateFlow ====================
    // 普通任务 Tab
    val _normalUiState = MutableStateFlow(makeNormalTabState(TaskListUiState()))
    /**
     * The initial values above are built eagerly during construction. This means the task manager
     * and the play records are queried before any listener is registered.
     */
    val normalFlow: StateFlow<TaskListUiState> = _normalUiState

    // 高速任务 Tab
    val _highSpeedUiState = MutableStateFlow(makeHighSpeedTabState(TaskListUiState()))
    val highSpeedFlow: StateFlow<TaskListUiState> = _highSpeedUiState

    // 完成任务 Tab
    val _completeUiState = MutableStateFlow(makeCompleteTabState(TaskListUiState()))
    val completeFlow: StateFlow<TaskListUiState> = _completeUiState

    // 私密文件夹 Tab
    val _privateFolderUiState = MutableStateFlow(makePrivateFolderTabState(TaskListUiState()))
    val privateFolderFlow: StateFlow<TaskListUiState> = _privateFolderUiState

    // 子任务下载 Tab
    val _subDownloadingUiState = MutableStateFlow(makeSubDownloadingTabState(TaskListUiState()))
    /**
     * This tab lists the same tasks as the normal tab's downloading list; see
     * makeSubDownloadingTabState.
     */
    val subDownloadingFlow: StateFlow<TaskListUiState> = _subDownloadingUiState


    /** The normal tab's state, which the main screen's transport badge and edit bar follow. */
    val taskState: StateFlow<TaskListUiState> = _normalUiState
    /**
     * This is the same flow as taskState. Both always expose the normal tab, never the current
     * tab's flow.
     */
    val uiState: StateFlow<TaskListUiState> = _normalUiState

    /** The normal tab's downloading items, for the tab layout's badge. */
    @JvmField
    val listData = MutableLiveData(DownloadListData(emptyList()))

    /**
     * refreshNormalTab posts a new instance of this on every rebuild.
     */
    class DownloadListData(@JvmField val items: List<TasksItemUiState>)

    /** The delete item of the list's menu popup; the list opens the delete page for all tasks. */
    val popupEvents = MutableSharedFlow<PopupActionEvent>(extraBufferCapacity = 1)

    /** Whether the high-speed trial's banner is shown or hidden. */
    val _trailStatusFlow = MutableSharedFlow<PackageTrailDismissEvent>(extraBufferCapacity = 1)
    val trailStatusFlow: SharedFlow<PackageTrailDismissEvent> = _trailStatusFlow
    /**
     * The flow has no replay, so an event posted while nothing collects it is lost.
     */
    val packageTrailEvent = EventPoster(_trailStatusFlow)

    /** Where a task's file was found in the drive (ActionRunnable looks it up). */
    val locateEvent by lazy { EventPoster(_zenvaDexFlow) }

    /** Hands events to a flow's collectors from code that posts them. */
    class EventPoster<T>(private val flow: MutableSharedFlow<T>) {
        /**
         * tryEmit never suspends. Its false result, returned when collectors exist and the buffer
         * is full, is ignored, so a post can be dropped.
         */
        fun post(event: T) {
            flow.tryEmit(event)
        }
    }

    /**
     * Holds the count of status-2 normal tasks and the count of status-2 pan tasks;
     * updateRunningTaskCount fills it.
     */
    val _historyCountFlow = MutableStateFlow(DLTaskRunningUiState())
    val historyCountFlow: StateFlow<DLTaskRunningUiState> = _historyCountFlow

    /**
     * Two extra slots with DROP_OLDEST mean tryEmit always succeeds. If a third state arrives
     * before collectors take the first, the oldest undelivered one is discarded.
     */
    val _deleteFlow = MutableSharedFlow<LoadState>(
        extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val deleteEvents: SharedFlow<LoadState> = _deleteFlow

    /** Where DeleteTasksCallback posts how a deletion ended; handed on to deleteEvents' collectors. */
    @JvmField
    val loadState = MutableLiveData<LoadState>().apply { observeForever { _deleteFlow.tryEmit(it) } }

    /**
     * Emitted by the see-more lambda of every label that makeDLTaskLabelUiState builds.
     */
    val _selectFlow = MutableSharedFlow<SeeMoreEvent>(extraBufferCapacity = 1)
    val selectEvents: SharedFlow<SeeMoreEvent> = _selectFlow

    /**
     * Carries two kinds of TaskListEvent from item lambdas. ZenvaDex carries a task's download
     * url. ViewXFile carries a drive file's id and parent id, or two empty strings when that file
     * is trashed.
     */
    val _zenvaDexFlow = MutableSharedFlow<TaskListEvent>(extraBufferCapacity = 1)
    val zenvaDexEvents: SharedFlow<TaskListEvent> = _zenvaDexFlow

    /**
     * Emitted when a finished (status 8) item is clicked that is a group task, or has sub-tasks
     * and is not single-file. It carries the task id and title.
     */
    val _downloadingClickFlow = MutableSharedFlow<GoSubTaskPageEvent>(extraBufferCapacity = 1)
    val downloadingClicks: SharedFlow<GoSubTaskPageEvent> = _downloadingClickFlow

    /**
     * Emitted when an item whose status is not 8 is clicked.
     */
    val _renameFlow = MutableSharedFlow<DownloadingClickEvent>(extraBufferCapacity = 1)
    val renameEvents: SharedFlow<DownloadingClickEvent> = _renameFlow

    /**
     * Emitted when a finished, non-group, single-file item is clicked and its local file exists.
     * It carries the task and its first sub-task.
     */
    val _deleteOneFlow = MutableSharedFlow<OpenPlayerEvent>(extraBufferCapacity = 1)
    val deleteOneEvents: SharedFlow<OpenPlayerEvent> = _deleteOneFlow

    /**
     * Emitted by an item's open click with its task id, or with 0 when the item has no task.
     */
    val _openFlow = MutableSharedFlow<TaskOperateEvent>(extraBufferCapacity = 1)
    val openEvents: SharedFlow<TaskOperateEvent> = _openFlow

    /**
     * Emitted from trailListener.onStateChanged with the trial's error code and resource id.
     */
    val _lockFlow = MutableSharedFlow<PackageTrailQueryEvent>(extraBufferCapacity = 1)
    val lockEvents: SharedFlow<PackageTrailQueryEvent> = _lockFlow

    /**
     * Emitted after every high-speed tab rebuild, whether or not anything changed.
     */
    val _unlockFlow = MutableSharedFlow<PackageTrailShowEvent>(extraBufferCapacity = 1)
    val unlockEvents: SharedFlow<PackageTrailShowEvent> = _unlockFlow

    val _convertFlow = MutableSharedFlow<ConvertEvent>(extraBufferCapacity = 1)
    val convertEvents: SharedFlow<ConvertEvent> = _convertFlow

    /**
     * Holds the latest trial countdown; the initial -3 stays until the first onTick replaces it.
     */
    val _countdownFlow = MutableStateFlow(PackageTrailCountEvent(-3L))
    val countdownFlow: StateFlow<PackageTrailCountEvent> = _countdownFlow

    /**
     * Emitted at most once per 2 seconds across all items. It carries the task's url and id, or an
     * empty url and -1 when the item has no task.
     */
    val _cloudAddFlow = MutableSharedFlow<CloudAddEvent>(extraBufferCapacity = 1)
    val cloudAddEvents: SharedFlow<CloudAddEvent> = _cloudAddFlow

    val _moreFlow = MutableSharedFlow<MoreActionEvent>(extraBufferCapacity = 1)
    val moreEvents: SharedFlow<MoreActionEvent> = _moreFlow

    /**
     * Set only by refreshEmptyState.
     */
    val _emptyTaskState = MutableStateFlow(EmptyShowEvent(false))
    val emptyShowFlow: StateFlow<EmptyShowEvent> = _emptyTaskState

    val _editStateFlow = MutableSharedFlow<EnableEditEvent>(extraBufferCapacity = 1)
    val editEvents: SharedFlow<EnableEditEvent> = _editStateFlow

    /**
     * taskList 变化的监听器
     */
    val taskListCallback = object : TaskListObserver {
        override fun onTaskListUpdate(allTaskInfos: List<TaskInfo>) {
            AppLogger.d(tag, "onTaskListUpdate,size:${allTaskInfos.size}")
            for (taskInfo in allTaskInfos) {
                taskInfo.calcTaskInfo()
                taskInfo.processTaskStatus()
            }
        }
    }

    /**
     * 1、任务被创建监听
     * 2、任务状态变化（任务完成后，通过这个接口回调）监听
     * 3、任务从内存容器中移除监听
     */
    val taskEventListener = object : TaskEventListener {
        override fun onTaskCreated(taskInfos: Collection<TaskInfo>?) {
            AppLogger.d(tag, "onTaskCreated,size:${taskInfos?.size}")
            // taskInfos may be null; the tabs are rebuilt from the manager's full list either way.
            refreshAllTabs()
        }

        override fun onTaskStateChanged(taskInfos: Collection<TaskInfo>) {
            AppLogger.d(tag, "onTaskStateChanged,size:${taskInfos.size}")
            // The collection is copied so that the background runnable holds its own list rather
            // than the caller's collection.
            val tasks = ArrayList<TaskInfo>()
            tasks.addAll(taskInfos)
            // The sync runs on the background executor while this method carries on at once, so
            // the refreshes below do not wait for it.
            XLThreadPool.backgroundExecutor.execute(TaskSyncRunnable(tasks, this@DownloadViewModel))
            val completeTasks = mutableListOf<TaskInfo>()
            for (taskInfo in tasks) {
                if (DownloadTaskUtils.isFinishedTask(taskInfo)) {
                    completeTasks.add(taskInfo)
                }
            }
            // One analytics event per finished task. It is always sent to the stat service, and
            // also forwarded when ReportHub has a listener; continue skips only the forwarding for
            // that task.
            for (task in completeTasks) {
                val statEvent = StatEvent.build("browser_an_dl_page")
                    .addString("attribute1", "file_dl_complete")
                    .add("url", task.url)
                    .add("file_name", task.displayName)
                Analytics.getStatService().event(statEvent.mEventId, statEvent.extraData)
                val reporter = ReportHub.listener ?: continue
                val eventId = statEvent.mEventId
                // attribute1 is read back from the built event and forwarded as an empty string
                // when the lookup yields null.
                val attribute1 = androidx.core.app.StatEventExtras.get(
                    eventId, "statEvent.mEventId", statEvent, "attribute1"
                ) as String? ?: ""
                val extraData = statEvent.extraData
                androidx.core.app.EventLogForwarder.forward(reporter as EventLogPanel, eventId, attribute1, extraData)
            }
            // The count refresh is skipped when ClickThrottle reports a call within 500 ms for
            // this instance's key. The tab rebuilds below run on every state change regardless.
            if (!ClickThrottle.isFrequent(this@DownloadViewModel.hashCode().toString(), 500L)) {
                XLThreadPool.backgroundExecutor.execute(TaskCountRefresher(this@DownloadViewModel))
            }
            refreshAllTabs()
            updateRunningTaskCount()
        }

        // taskInfos may be null; the rebuild reads the manager's current list instead.
        override fun onTasksRemoved(taskInfos: Collection<TaskInfo>?) {
            AppLogger.d(tag, "onTasksRemoved,size:${taskInfos?.size}")
            refreshAllTabs()
            updateRunningTaskCount()
        }
    }

    /**
     * Added to DownloadTrailManager.tickListeners in init and removed in onCleared.
     */
    val trailListener = object : DownloadTrailManager.TrailTickListener {
        override fun onStateChanged(errorCode: Int, tryResourceId: Int) {
            _lockFlow.tryEmit(PackageTrailQueryEvent(errorCode, tryResourceId))
        }

        override fun onTick(millisUntilFinished: Long) {
            // update replaces the previous count, so collectors of countdownFlow only ever see the
            // latest value.
            _countdownFlow.update {
                PackageTrailCountEvent(millisUntilFinished)
            }
        }
    }

    /**
     * Both tabs are rebuilt because the normal tab's completed list leaves out tasks with a
     * private file path, and the private tab keeps only tasks for which hasPrivateFilePath holds.
     * A change in lock state can therefore change either tab.
     */
    val lockListener = object : LockerManager.LockStateListener {
        override fun lock() {
            refreshNormalTab()
            refreshPrivateFolderTab()
        }

        override fun unlock() {
            refreshNormalTab()
            refreshPrivateFolderTab()
        }
    }

    /**
     * Polls once a second on the main handler and rebuilds only the tabs whose current downloading
     * list has a status-2 item. For example, if only the high-speed tab has one, only
     * refreshHighSpeedTab runs that second. The complete and private tabs are never refreshed
     * here.
     */
    val refreshRunnable = object : Runnable {
        override fun run() {
            // 存在状态为 2 的任务时，每秒刷新对应的 Tab
            val normalUiState = _normalUiState.value
            // The check reads the last built state. A task that has just reached status 2 is
            // picked up only after some other rebuild has put it into the list.
            if (normalUiState.downloadingTaskList.any { it.taskStatus == 2 }) {
                refreshNormalTab()
            }
            val highSpeedUiState = _highSpeedUiState.value
            if (highSpeedUiState.downloadingTaskList.any { it.taskStatus == 2 }) {
                refreshHighSpeedTab()
            }

            val subDownloadingUiState = _subDownloadingUiState.value
            if (subDownloadingUiState.downloadingTaskList.any { it.taskStatus == 2 }) {
                refreshSubDownloadingTab()
            }
            // The runnable reposts itself even when no tab was refreshed, so the loop continues
            // until onCleared removes it from MainHandler.
            MainHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * The listeners are added after all the flows above exist, so any callback they trigger can
     * update them.
     */
    init {
        //添加taskList监听
        DownloadTaskManager.INSTANCE.addTaskListObserver(taskListCallback)
        // 添加任务状态监听
        DownloadTaskManager.INSTANCE.listenerRegistry.addEventListener(taskEventListener)

        GlobalConfig.getInstance()
        MainHandler.postDelayed(refreshRunnable, 1000L)
        (DownloadTaskManager.INSTANCE.engine as XLDownloaderImpl).addListener(DownloadTrailManager.countListener)
        // Restores the saved interval end time from MMKV, or 0 when the key was never stored.
        DownloadTrailManager.intervalEndTime = MmkvPrefs.getMmkv().getLong("key_interval_time", 0L)
        // The timer lives on DownloadTrailManager and is created only once. Each new view model
        // reuses it but assigns its own TrailCountdownListener, replacing the previous one.
        if (DownloadTrailManager.countdownTimer == null) {
            DownloadTrailManager.countdownTimer = Countdown()
        }
        DownloadTrailManager.countdownTimer?.listener = TrailCountdownListener()
        GlobalConfig.getInstance()
        DownloadTrailManager.tickListeners.add(trailListener)
        // Computed from the initial states built during construction.
        refreshEmptyState()
        LockerManager.listeners.add(lockListener)
    }

    // 统计普通任务与云盘任务中状态为 2 的任务数量
    fun updateRunningTaskCount() {
        // The counts come from fresh task lists read inside update, not from any tab's state.
        _historyCountFlow.update {
            val downloadingCount = getNormalTasks().count { it.taskStatus == 2 }
            val panDownloadingCount = getPanTasks().count { it.taskStatus == 2 }
            DLTaskRunningUiState(downloadingCount, panDownloadingCount)
        }
    }

    /**
     * Builds one list item whose lambdas capture taskInfo and tab. When taskInfo is null, most
     * lambdas do nothing; open emits id 0 and cloud add emits an empty url with -1.
     */
    fun makeTasksItemUiState(
        taskInfo: TaskInfo? = null, subTaskInfo: BTSubTaskInfo? = null, tab: DLTaskTabType? = null
    ): TasksItemUiState {
        // isOnTrial is true only while the trial is active and the item is built for the
        // high-speed tab. For example, an active trial with tab TYPE_NORMAL gives false.
        val isHighSpeed = if (!DownloadTrailManager.isTrailActive()) {
            GlobalConfig.getInstance()
            false
        } else {
            tab == DLTaskTabType.TYPE_HIGH_SPEED
        }
        val tasksItemUiState = TasksItemUiState(
            taskInfo = taskInfo,
            btSubTaskInfo = null,
            isOnTrial = isHighSpeed,
            onZenvaDex = {
                if (taskInfo != null) {
                    _zenvaDexFlow.tryEmit(TaskListEvent.ZenvaDex(mutableListOf(taskInfo.taskDownloadUrl)))
                }
            },
            onDelete = { isDeleteLocal: Boolean ->
                if (taskInfo != null) {
                    deleteDLTask(arraySetOf(taskInfo.taskId), isDeleteLocal)
                }
            },
            onChoice = { position: Int ->
                if (taskInfo != null) {
                    // A null tab falls back to pageType; otherwise the toggle changes the state of
                    // the tab the item was built for.
                    getTabStateFlow(tab).update { state ->
                        val taskId = taskInfo.taskId
                        // A fresh set is filled instead of changing state.choiceIds, so the copied
                        // state is unequal and StateFlow emits it. For example, choiceIds {3, 7}
                        // and a click on task 7 gives {3} and reports right_box_cancel.
                        val choiceIds = ArraySet<Long>()
                        choiceIds.addAll(state.choiceIds)
                        val action: String
                        if (state.choiceIds.contains(taskId)) {
                            choiceIds.remove(taskId)
                            action = "right_box_cancel"
                        } else {
                            choiceIds.add(taskId)
                            action = "right_box"
                        }
                        DownloadReporter.reportClick(action)
                        // Any single toggle clears selectAll. An emptied selection gets
                        // bottomBarEnableItem 0 through getManageMenuType.
                        state.copy(
                            choiceIds = choiceIds,
                            choicePosition = position,
                            selectAll = false,
                            bottomBarEnableItem = getManageMenuType(choiceIds)
                        )
                    }
                }
            },
            onClick = {
                if (taskInfo != null) {
                    // Three branches. An item whose status is not 8 goes to _renameFlow. A
                    // finished, non-group, single-file task plays or is removed. Any other
                    // finished task opens its sub-task page.
                    if (taskInfo.taskStatus != 8) {
                        _renameFlow.tryEmit(DownloadingClickEvent(taskInfo))
                    } else if (!taskInfo.isGroupTask && (taskInfo.subCount <= 0 || taskInfo.isOnlyOneFile)) {
                        if (taskInfo.taskStatus == 8) {
                            // If the local file of a finished task is gone, the task is deleted
                            // without local-file deletion, a toast is shown and a hubble event is
                            // logged. Otherwise the task is marked seen and the player is asked to
                            // open it.
                            if (!FileUtils.isFileExist(taskInfo.realLocalFilePath)) {
                                deleteDLTask(arraySetOf(taskInfo.taskId), false)
                                XToast.show(
                                    AppContext.context,
                                    ResUtil.getString(R.string.current_file_delete)
                                )
                                val bundle = Bundle()
                                bundle.putString("ATTRIBUTE", "video_play_dl_deleted_toast")
                                (XLServiceProvider.getDefault(AppContext.context)
                                    .getService("hubble") as IHubble).onEvent("browser_an_play", bundle)
                            } else {
                                taskInfo.setTaskSeen()
                                _deleteOneFlow.tryEmit(OpenPlayerEvent(taskInfo, taskInfo.firstSubTask))
                            }
                        }
                    } else {
                        _downloadingClickFlow.tryEmit(GoSubTaskPageEvent(taskInfo.taskId, taskInfo.title))
                    }
                }
            },
            onOpenClick = {
                _openFlow.tryEmit(TaskOperateEvent(taskInfo?.taskId ?: 0L))
            },
            onCloudAddClick = {
                val currentTimeMillis = System.currentTimeMillis()
                // 两次点击间隔需超过 2 秒
                if (currentTimeMillis - syncManager > 2000L) {
                    // The mark is a view model field, so the 2-second gap applies across all
                    // items. For example, after a click accepted at 10000 ms, a click at 11500 is
                    // ignored (1500 is not above 2000), and one at 12100 is accepted and becomes
                    // the new mark.
                    syncManager = System.currentTimeMillis()
                    _cloudAddFlow.tryEmit(
                        CloudAddEvent(taskInfo?.taskDownloadUrl ?: "", taskInfo?.taskId ?: -1L)
                    )
                }
            },
            onViewXFile = {
                if (taskInfo != null) {
                    // The drive lookup answers through the callback. A trashed file still emits
                    // ViewXFile, with empty ids. When no file comes back, TaskSyncRunnable runs
                    // for this task instead and nothing is emitted.
                    FileObserverRegistry.getInstance().getFileByTaskId(
                        taskInfo.taskId, 0,
                        object : XPanCallback<Long, XFile>() {
                            override fun onResult(
                                code: Int, taskId: Long?, errorCode: Int, message: String?, xFile: XFile?
                            ): Boolean {
                                if (xFile != null) {
                                    if (!xFile.isTrashed) {
                                        _zenvaDexFlow.tryEmit(TaskListEvent.ViewXFile(xFile.id, xFile.parentId))
                                    } else {
                                        _zenvaDexFlow.tryEmit(TaskListEvent.ViewXFile("", ""))
                                    }
                                } else {
                                    XLThreadPool.backgroundExecutor.execute(TaskSyncRunnable(taskInfo, this@DownloadViewModel))
                                }
                                return false
                            }
                        })
                }
            },
            onRefresh = {
                refreshNormalTab()
                refreshPrivateFolderTab()
            },
            onLongClick = {
                if (taskInfo != null) {
                    _moreFlow.tryEmit(MoreActionEvent(taskInfo))
                }
            },
            onNormalRefresh = {
                refreshNormalTab()
            },
            onLock = { function: (Boolean) -> Unit ->
                if (taskInfo != null) {
                    // The caller's function receives the lock result first. The home play history
                    // is then reposted whatever the result, with the recent history read at that
                    // moment.
                    LockerManager.lockTaskInfos(AppContext.context, listOf(taskInfo)) { isSuccess ->
                        function(isSuccess)
                        LiveEventBus.get("home_play_history", HomePlayHistoryEvent::class.java)
                            .post(HomePlayHistoryEvent(PlayHistoryManager.getInstance().getRecentHistory()))
                    }
                }
            },
            onUnlock = {
                if (taskInfo != null) {
                    // The unlock result is ignored here.
                    LockerManager.unlockTaskInfos(AppContext.context, listOf(taskInfo)) {}
                }
            }
        )
        // Expand states are kept in DLTaskListAdapter.resultStates by task id. They are applied
        // only while pageType is TYPE_NORMAL; the item's own tab is not checked.
        val expandState = DLTaskListAdapter.resultStates[tasksItemUiState.taskId]
        return if (expandState != null && pageType == DLTaskTabType.TYPE_NORMAL) {
            tasksItemUiState.copy(expandState = expandState)
        } else {
            tasksItemUiState
        }
    }

    fun refreshSubDownloadingTab() {
        _subDownloadingUiState.update {
            makeSubDownloadingTabState(it)
        }
    }

    /**
     * downloadingTaskList is read after the update, and HighSpeedStateEvent carries whether any of
     * them can download fast.
     */
    fun refreshHighSpeedTab() {
        _highSpeedUiState.update {
            makeHighSpeedTabState(it)
        }
        val isEditMode = _highSpeedUiState.value.isEditMode
        val fastTasks = ArrayList<TaskInfo>()
        for (item in _highSpeedUiState.value.downloadingTaskList) {
            // An item counts only when TaskUtil accepts its task and the task is non-null. For
            // example, three items with one fast-downloadable task gives
            // PackageTrailShowEvent(isEditMode, true).
            if (TaskUtil.isFastDownloadable(item.taskInfo)) {
                val taskInfo = item.taskInfo ?: continue
                fastTasks.add(taskInfo)
            }
        }
        _unlockFlow.tryEmit(PackageTrailShowEvent(isEditMode, fastTasks.size > 0))
    }

    fun refreshNormalTab() {
        _normalUiState.update {
            makeNormalTabState(it)
        }
        // postValue hands the list to the main thread later. If several posts happen before it
        // runs, only the last list is delivered.
        listData.postValue(DownloadListData(_normalUiState.value.downloadingTaskList))
    }

    fun refreshPrivateFolderTab() {
        _privateFolderUiState.update {
            val state = makePrivateFolderTabState(it)
            // 翻转 updateFlag，保证每次都产生新的状态
            state.copy(updateFlag = !state.updateFlag)
        }
    }

    /**
     * With selectAll true, ids are gathered from the downloading, completed and private lists;
     * with false, the selection is cleared. Position -1 together with selectAll true sets this
     * apart from a single-item toggle.
     */
    fun editTabState(
        defalutTabState: TaskListUiState,
        selectAll: Boolean
    ): TaskListUiState {
        // ArraySet merges ids that appear in more than one list. For example, downloading [1, 2],
        // complete [3] and private [3] give {1, 2, 3}.
        val ids: Set<Long> = if (selectAll) {
            ArraySet<Long>().apply {
                addAll(defalutTabState.downloadingTaskList.map { it.taskId }.toSet())
                addAll(defalutTabState.completeTaskList.map { it.taskId }.toSet())
                addAll(defalutTabState.privateTaskList.map { it.taskId }.toSet())
            }
        } else {
            emptySet()
        }
        return defalutTabState.copy(
            choiceIds = ids,
            choicePosition = -1,
            selectAll = true,
            bottomBarEnableItem = getManageMenuType(ids)
        )
    }

    /**
     * Also switches the complete tab into edit mode. choicePosition, selectAll and
     * bottomBarEnableItem keep their previous values.
     */
    fun setCompleteChoiceIds(choiceIds: Set<Long>) {
        _completeUiState.update {
            it.copy(isEditMode = true, choiceIds = choiceIds)
        }
    }

    /**
     * Only three tabs are rebuilt on a switch. Switching to high-speed or private folder sets
     * pageType and leaves those tabs' states as they were last built.
     */
    fun switchTab(dlTaskTabType: DLTaskTabType) {
        pageType = dlTaskTabType
        when (dlTaskTabType) {
            DLTaskTabType.TYPE_NORMAL -> {
                refreshNormalTab()
            }
            DLTaskTabType.TYPE_COMPLETE -> {
                refreshCompleteTab()
            }
            DLTaskTabType.TYPE_SUB_DOWNLOADING -> {
                refreshSubDownloadingTab()
            }
            else -> {
            }
        }
    }

    /**
     * Reads whatever the other flows hold now, so it has to run after their rebuilds;
     * refreshAllTabs calls it last for this reason. The private and sub-downloading lists are not
     * part of the check.
     */
    fun refreshEmptyState() {
        _emptyTaskState.update {
            val isEmpty = _normalUiState.value.downloadingTaskList.isEmpty() &&
                    _normalUiState.value.completeTaskList.isEmpty() &&
                    _highSpeedUiState.value.downloadingTaskList.isEmpty() &&
                    _highSpeedUiState.value.completeTaskList.isEmpty() &&
                    _completeUiState.value.completeTaskList.isEmpty()
            it.copy(isEmptyShow = isEmpty)
        }
    }

    /**
     * Uses the choiceIds of the tab picked by pageType. deleteDLTask then drops any id the manager
     * no longer holds.
     */
    fun deleteSelectedTasks(isDeleteLocal: Boolean) {
        val choiceSet = getTabStateFlow().value.choiceIds
        deleteDLTask(choiceSet, isDeleteLocal)
    }

    /**
     * 删除任务
     * @param choiceSet 删除的任务ID集合
     * @param isDeleteLocal 是否一并删除本地文件
     */
    fun deleteDLTask(
        choiceSet: Set<Long>,
        isDeleteLocal: Boolean
    ) {
        // Ids the manager no longer returns are dropped, and LinkedHashSet keeps the selection
        // order without duplicates. An empty result still runs the chain and calls removeTasks
        // with an empty set.
        val setIds = LinkedHashSet<Long>()
        setIds.addAll(choiceSet.filter { DownloadTaskManager.INSTANCE.getTask(it) != null })
        // DeleteConfirmCallback runs first, then the task below. When local files are to be
        // deleted, the task below runs only after storage permission is granted; if it is not
        // granted, nothing is deleted and no LoadState is sent.
        val action = ActionChain.of(DeleteConfirmCallback(isDeleteLocal))
        action.enqueue(object : ActionChain.Task2<Any>() {
            override fun onNext(chain: ActionChain?, data: Any?) {
                // Launched in viewModelScope so that emit can suspend. LoadingState goes out
                // before removeTasks starts, and DeleteTasksCallback reports how the deletion
                // ended.
                viewModelScope.launch {
                    _deleteFlow.emit(LoadState.LoadingState(setIds))
                    // The infos are read before removeTasks is called, so the callback receives
                    // the tasks as they were before removal.
                    val deleteInfos = setIds.map { DownloadTaskManager.INSTANCE.getTask(it) }
                    DownloadTaskManager.INSTANCE.removeTasks(
                        !isDeleteLocal,
                        setIds,
                        DeleteTasksCallback(this@DownloadViewModel, setIds, isDeleteLocal, deleteInfos)
                    )
                }
            }
        })
        action.runNext(null)
    }

    /**
     * The current tab enters edit mode only when no tab at all is in it. For example, after
     * setCompleteChoiceIds has put the complete tab in edit mode, this call does nothing on any
     * tab.
     */
    fun enterEditMode() {
        AppLogger.d(tag, "enterEditMode")
        if (!_normalUiState.value.isEditMode) {
            if (!_highSpeedUiState.value.isEditMode) {
                if (!_completeUiState.value.isEditMode) {
                    if (!_subDownloadingUiState.value.isEditMode) {
                        if (!_privateFolderUiState.value.isEditMode) {
                            getTabStateFlow().update {
                                it.copy(isEditMode = true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the current tab's state; other tabs keep their edit mode and selection.
     */
    fun exitEditMode() {
        getTabStateFlow().update {
            it.copy(
                isEditMode = false,
                choiceIds = emptySet(),
                choicePosition = -1,
                selectAll = false,
                bottomBarEnableItem = 0
            )
        }
    }

    /**
     * Returned with the highest task id first.
     */
    fun getPanTasks(): List<TaskInfo> {
        val curTaskInfoList = PanSpeedLimiter.getPanTasks()
        return curTaskInfoList.sortedWith(TaskIdComparator())
    }

    // 按任务 ID 倒序排列
    private class TaskIdComparator : Comparator<TaskInfo> {
        override fun compare(o1: TaskInfo, o2: TaskInfo): Int {
            return compareValues(o2.taskId, o1.taskId)
        }
    }


    /**
     * Returns every task except pan and pan-vod tasks, in TaskCreateTimeComparator order. The
     * downloading, completed, private and sub-downloading lists are all filtered from this list.
     */
    fun getNormalTasks(): List<TaskInfo> {
        val allTasks = DownloadTaskManager.INSTANCE.allTasks
        val allSortTaskInfos = allTasks.sortedWith(TaskCreateTimeComparator())
        return allSortTaskInfos.filter {
            !it.isPanTask && !it.isPanVodTask
        }
    }

    /**
     * Returns 0 when nothing is chosen; otherwise 5 on the normal page and 1 on any other. It
     * reads pageType, not the tab whose state is being changed.
     */
    fun getManageMenuType(ids: Set<Long>): Int {
        val isType = if (ids.isEmpty()) {
            0
        } else {
            val showType = pageType
            if (showType == DLTaskTabType.TYPE_NORMAL) {
                5
            } else {
                1
            }
        }
        return isType
    }

    /**
     * Besides returning finished tasks, this starts mp4 fixes and removes tasks whose local file
     * is missing. It runs on every rebuild of the normal and complete tabs.
     */
    fun getCompletedTasks(): List<TaskInfo> {
        val completeTasks = ArrayList<TaskInfo>()
        val reTryTasks = ArrayList<Long>()
        val allTaskInfos = getNormalTasks()
        for (taskInfo in allTaskInfos) {
            if (taskInfo.taskStatus == 8) {
                // A non-empty newMp4FilePath that differs from localFileName starts
                // Mp4FileFixRunnable in the background. The task is still judged below by its
                // current realLocalFilePath.
                if (!TextUtils.isEmpty(taskInfo.newMp4FilePath) && !TextUtils.equals(
                        taskInfo.localFileName, taskInfo.newMp4FilePath
                    )
                ) {
                    XLThreadPool.backgroundExecutor.execute(Mp4FileFixRunnable(taskInfo))
                }
                var isComplete = true
                // A task is returned only if its local file exists and it has no private file
                // path. For example, a status-8 task whose file was moved away goes to reTryTasks,
                // and one with a private path is left to the private tab.
                if (!FileUtils.isFileExist(taskInfo.realLocalFilePath)) {
                    reTryTasks.add(taskInfo.taskId)
                    isComplete = false
                }
                if (TextUtils.isEmpty(taskInfo.privateFilePath) && isComplete) {
                    completeTasks.add(taskInfo)
                }
            }
        }
        if (reTryTasks.isNotEmpty()) {
            // 本地文件已不存在：清理非网络地址的播放记录，并移除这些任务
            for (taskId in reTryTasks) {
                val taskInfo = DownloadTaskManager.INSTANCE.getTask(taskId)
                // A null refUrl is looked up as an empty string. A matching record is deleted only
                // when its play url does not start with http.
                val queryRecord =
                    PlayRecordManager.getInstance().queryRecord(taskInfo?.refUrl ?: "")
                if (queryRecord != null && queryRecord.playUrl != null) {
                    val playUrl = queryRecord.playUrl
                    if (!playUrl.startsWith("http")) {
                        PlayRecordManager.getInstance().deleteRecords(taskInfo.refUrl)
                    }
                }
            }
            val fix = com.google.android.datatransport.runtime.scheduling.jobscheduling.HomeHistoryRefresh.POST_RECENT_HISTORY
            // Runs 1500 ms later on the main handler, after the removal below has been requested.
            MainHandler.postDelayed(fix, 1500L)
            // Passes true as the first argument, which is what deleteDLTask passes when
            // isDeleteLocal is false. No callback is given, so no LoadState is emitted for this
            // removal.
            DownloadTaskManager.INSTANCE.removeTasks(true, reTryTasks.toSet(), null)
            return completeTasks
        } else {
            return completeTasks
        }
    }

    /**
     * Every normal task whose status is not 8, in getNormalTasks order.
     */
    fun getDownloadingTasks(): List<TaskInfo> {
        val downLoadingTasks = mutableListOf<TaskInfo>()
        getNormalTasks().forEach {
            if (it.taskStatus != 8) {
                downLoadingTasks.add(it)
            }
        }
        return downLoadingTasks
    }

    /**
     * A null tab falls back to pageType. The when is an expression without else, so it covers
     * every DLTaskTabType value, and a new value needs a branch here.
     */
    fun getTabStateFlow(
        showType: DLTaskTabType? = null
    ): MutableStateFlow<TaskListUiState> = when (showType ?: pageType) {
        DLTaskTabType.TYPE_NORMAL -> _normalUiState
        DLTaskTabType.TYPE_HIGH_SPEED -> _highSpeedUiState
        DLTaskTabType.TYPE_COMPLETE -> _completeUiState
        DLTaskTabType.TYPE_SUB_DOWNLOADING -> _subDownloadingUiState
        DLTaskTabType.TYPE_PRIVATE_FOLDER -> _privateFolderUiState
    }

    /**
     * The same flow object is handed to HighlightResetRunnable, posted 1 s later. A tab switch in
     * between therefore does not redirect the reset to another tab.
     */
    fun highlightTask(createTime: Long) {
        val stateFlow = getTabStateFlow()
        stateFlow.update {
            it.copy(highLightTaskId = createTime, highLightPosition = 0)
        }
        val callback = HighlightResetRunnable(stateFlow)
        MainHandler.postDelayed(callback, 1000L)
    }

    /**
     * privateTaskList are not part of this check.
     */
    fun isCurrentTabEmpty() = getTabStateFlow().value.run {
        downloadingTaskList.isEmpty() && completeTaskList.isEmpty() && noDownloadList.isEmpty()
    }

    /**
     * Because it uses getCompletedTasks, each rebuild can also remove tasks with missing files.
     * Each item gets the lastPlayTimestamp of the play record whose webUrl equals the task's
     * refUrl, or -1 when none matches.
     */
    fun makeCompleteTabState(state: TaskListUiState): TaskListUiState {
        val allRecord = PlayRecordManager.getInstance().queryRecords(true, true, null)
        val completeTasks = getCompletedTasks()
        val completeItems = completeTasks.map {
            makeTasksItemUiState(it, tab = DLTaskTabType.TYPE_COMPLETE)
        }
        val recordItems = completeItems.map {
            val queryRecord =
                allRecord.find { record -> TextUtils.equals(it.taskInfo?.refUrl, record.webUrl) }
            // For example, a matching record with lastPlayTimestamp 120000 gives lastPlayTime
            // 120000 and marks the task seen. No record gives -1, and the seen flag is left
            // untouched.
            val positionTime = queryRecord?.lastPlayTimestamp ?: -1
            if (positionTime > 0) {
                it.taskInfo?.setTaskSeen()
            }
            it.copy(lastPlayTime = positionTime.toLong())
        }
        val completeTaskIds = completeTasks.map { it.taskId }
        return state.copy(
            completeTaskList = recordItems,
            completeLabel = makeDLTaskLabelUiState(R.string.dl_label_download_completed, false, completeTaskIds),
            isRefreshing = false
        )
    }

    /**
     * Undoes init's registrations. The list observer is removed through the TaskListDispatcher in
     * the registry's components, and only when that lookup finds one.
     */
    public override fun onCleared() {
        super.onCleared()
        val dispatcher = DownloadTaskManager.INSTANCE.listenerRegistry
            .components[TaskListDispatcher::class.java] as TaskListDispatcher?
        dispatcher?.removeObserver(taskListCallback)
        DownloadTaskManager.INSTANCE.removeTaskEventListener(taskEventListener)

        GlobalConfig.getInstance()
        // Without this, the runnable would keep reposting itself and keep this instance reachable
        // from the main handler.
        MainHandler.removeCallbacks(refreshRunnable)
        DownloadTrailManager.tickListeners.remove(trailListener)
        LockerManager.listeners.remove(lockListener)
    }

    /**
     * The first lambda pauses all ids when hasRunningTask is true and starts them otherwise; the
     * second emits a SeeMoreEvent. ids is captured at build time, so the action affects the tasks
     * listed when the label was made.
     */
    fun makeDLTaskLabelUiState(
        titleRes: Int,
        hasRunningTask: Boolean,
        ids: List<Long>
    ) = DlTaskLabelUiState(
        titleRes,
        ids.size,
        hasRunningTask,
        {
            if (hasRunningTask) {
                DownloadTaskManager.INSTANCE.pauseTasks(ids, null)
            } else {
                startDownloadTasks(ids.toSet())
            }
        },
        {
            _selectFlow.tryEmit(SeeMoreEvent())
        }
    )

    /**
     * This uses the same tasks as the normal tab's downloading list, marked isSubPage; statuses 1
     * and 2 count as running.
     */
    fun makeSubDownloadingTabState(state: TaskListUiState): TaskListUiState =
        getDownloadingTasks().run {
            val hasTaskRunning = any { it.taskStatus == 1 || it.taskStatus == 2 }
            val items = map { makeTasksItemUiState(it, tab = DLTaskTabType.TYPE_SUB_DOWNLOADING) }
            val ids = map { it.taskId }
            state.copy(
                downloadingTaskList = items,
                downloadingLabel = makeDLTaskLabelUiState(R.string.dl_label_downloading, hasTaskRunning, ids),
                isRefreshing = false,
                isSubPage = true
            )
        }

    /**
     * Splits pan tasks by status 8 into downloading and completed lists. getPanTasks is called
     * twice, so the two lists come from separate reads. The completed label reuses hasTaskRunning
     * from the downloading list, whereas the normal and complete tabs pass false.
     */
    fun makeHighSpeedTabState(state: TaskListUiState): TaskListUiState {
        val highSpeedTaskList = mutableListOf<TaskInfo>()
        getPanTasks().forEach {
            if (it.taskStatus != 8) {
                highSpeedTaskList.add(it)
            }
        }
        val completeTaskList = mutableListOf<TaskInfo>()
        getPanTasks().forEach {
            if (it.taskStatus == 8) {
                completeTaskList.add(it)
            }
        }
        val hasTaskRunning =
            highSpeedTaskList.any { task -> task.taskStatus == 1 || task.taskStatus == 2 }
        val otherPlatformItems = highSpeedTaskList.map {
            makeTasksItemUiState(it, tab = DLTaskTabType.TYPE_HIGH_SPEED)
        }
        val otherPlatformDownloadingIds = highSpeedTaskList.map { it.taskId }
        val downloadingTitle = makeDLTaskLabelUiState(
            R.string.dl_label_downloading,
            hasTaskRunning,
            otherPlatformDownloadingIds
        )
        val selfPlatformItems = completeTaskList.map {
            makeTasksItemUiState(it, tab = DLTaskTabType.TYPE_HIGH_SPEED)
        }
        val selfPlatformCompletedIds = completeTaskList.map { it.taskId }
        return state.copy(
            downloadingTaskList = otherPlatformItems,
            downloadingLabel = downloadingTitle,
            completeTaskList = selfPlatformItems,
            completeLabel = makeDLTaskLabelUiState(
                R.string.dl_label_download_completed,
                hasTaskRunning,
                selfPlatformCompletedIds
            ),
        )
    }

    /**
     * Rebuilds both normal lists. getCompletedTasks may remove tasks with missing files, and
     * completed items get their play times the same way as in makeCompleteTabState.
     */
    fun makeNormalTabState(state: TaskListUiState): TaskListUiState {
        val downloadingTaskList = getDownloadingTasks()
        val completeTaskList = getCompletedTasks()
        val playRecords = PlayRecordManager.getInstance().queryRecords(true, true, null)
        val hasTaskRunning =
            downloadingTaskList.any { it.taskStatus == 1 || it.taskStatus == 2 }
        // Reads the previous state's list before replacing it. For example, an empty list before
        // and a task now at status 2 gives highLightPosition 0; the next rebuild, with that item
        // already listed, gives -1.
        val showNoReadCircle =
            state.downloadingTaskList.isEmpty() && hasTaskRunning
        val downloadingTasks = downloadingTaskList.map { info ->
            makeTasksItemUiState(info, tab = DLTaskTabType.TYPE_NORMAL)
        }
        val downloadingIds = downloadingTaskList.map { it.taskId }
        val downloadingTitle =
            makeDLTaskLabelUiState(R.string.dl_label_downloading, hasTaskRunning, downloadingIds)

        val completeTasksList = completeTaskList.map {
            makeTasksItemUiState(it, tab = DLTaskTabType.TYPE_NORMAL)
        }
        val sortCompleteTasksList = completeTasksList.map {
            val queryRecord =
                playRecords.find { record -> TextUtils.equals(it.taskInfo?.refUrl, record.webUrl) }
            val positionTime = queryRecord?.lastPlayTimestamp ?: -1
            if (positionTime > 0) {
                it.taskInfo?.setTaskSeen()
            }
            it.copy(lastPlayTime = positionTime.toLong())
        }

        val completeTaskIds = completeTaskList.map { it.taskId }
        val completeTaskTitle =
            makeDLTaskLabelUiState(R.string.dl_label_download_completed, false, completeTaskIds)

        return state.copy(
            downloadingTaskList = downloadingTasks,
            downloadingLabel = downloadingTitle,
            completeTaskList = sortCompleteTasksList,
            completeLabel = completeTaskTitle,
            highLightPosition = if (showNoReadCircle) 0 else -1
        )
    }

    /**
     * Keeps status-8 normal tasks that have a private file path; each item gets its play time as
     * in the complete tab.
     */
    fun makePrivateFolderTabState(state: TaskListUiState): TaskListUiState {
        val playRecords = PlayRecordManager.getInstance().queryRecords(true, true, null)
        val downloadAllFileTasks = getNormalTasks()
        val privateFileTasks =
            downloadAllFileTasks.filter { it.taskStatus == 8 && DownloadTaskUtils.hasPrivateFilePath(it) }

        val privateFilesList = privateFileTasks.map {
            makeTasksItemUiState(it, tab = DLTaskTabType.TYPE_PRIVATE_FOLDER)
        }
        val privateFilesE = privateFilesList.map {
            val queryRecord =
                playRecords.find { record -> TextUtils.equals(it.taskInfo?.refUrl, record.webUrl) }
            val positionTime = queryRecord?.lastPlayTimestamp ?: -1
            if (positionTime > 0) {
                it.taskInfo?.setTaskSeen()
            }
            it.copy(lastPlayTime = positionTime.toLong())
        }

        // Each private item's saved expand state is removed from DLTaskListAdapter.resultStates
        // and set to -1, so a later normal-tab build of the same id no longer finds one.
        val selectedPrivateFiles = privateFilesE.map {
            DLTaskListAdapter.resultStates.remove(it.taskId)
            it.copy(expandState = -1)
        }
        return state.copy(
            privateTaskList = selectedPrivateFiles,
            isRefreshing = false
        )
    }

    /**
     * Continues the chain only when permission is granted; with a null chain a grant does nothing.
     */
    class PermissionCallback(private val chain: ActionChain?) : PermissionRequester.GrantedCallback {
        override fun onGranted() {
            chain?.runNext(null)
        }
    }

    /**
     * Always acts on the complete tab, whatever pageType is, although getManageMenuType inside
     * editTabState still reads pageType.
     */
    fun onDeleteSelectAll(allSelected: Boolean) {
        AppLogger.d(tag, "onDeleteSelectAll:$allSelected")
        _completeUiState.update { state ->
            editTabState(state, allSelected)
        }
    }


    fun onSelectAll(allSelected: Boolean) {
        AppLogger.d(tag, "onSelectAll:$allSelected")
        getTabStateFlow().update { state ->
            editTabState(state, allSelected)
        }
    }

    // 1：全部暂停/继续切换 2：全部暂停 3：全部继续
    fun operateAllDownloading(menuType: Int) {
        val filterDownloadList = getDownloadingTasks()
        val taskIds = filterDownloadList.map { it.taskId }
        // With no downloading tasks, nothing is reported or called for any menu type. Menu types
        // other than 1, 2 and 3 also do nothing.
        if (taskIds.isEmpty()) return
        when (menuType) {
            1 -> {
                // Any task at status 1 or 2 causes all listed ids to be paused; otherwise all are
                // started. For example, statuses [3, 2] pause both ids, while [3, 3] start both.
                val hasRunningTask = filterDownloadList.any {
                    it.taskStatus == 1 ||
                            it.taskStatus == 2

                }
                if (hasRunningTask) {
                    DownloadReporter.reportEvent("dling", "pause_all", "")
                    DownloadTaskManager.INSTANCE.pauseTasks(taskIds, null)
                } else {
                    DownloadReporter.reportEvent("dling", "continue_all", "")
                    startDownloadTasks(taskIds.toSet())
                }
            }
            2 -> {
                DownloadTaskManager.INSTANCE.pauseTasks(taskIds, null)
            }

            3 -> {
                startDownloadTasks(taskIds.toSet())
            }
        }
    }

    /**
     * Rebuilds every tab, then the empty flag, which reads the just-built states. The normal and
     * complete rebuilds each call getCompletedTasks, so a missing file can trigger removal from
     * either.
     */
    fun refreshAllTabs() {
        refreshNormalTab()
        refreshHighSpeedTab()
        refreshCompleteTab()
        refreshSubDownloadingTab()
        refreshPrivateFolderTab()
        refreshEmptyState()
    }

    fun refresh() = refreshAllTabs()

    /** Every task the manager holds. */
    fun getTaskList(): ArrayList<TaskInfo> = ArrayList(DownloadTaskManager.INSTANCE.allTasks)

    /**
     * Passes menuType straight to operateAllDownloading, so with 1 or 3 this can start tasks as
     * well as pause them.
     */
    fun pauseAllTasks(menuType: Int) = operateAllDownloading(menuType)

    fun isTaskListEmpty() = isCurrentTabEmpty()

    fun refreshCompleteTab() {
        _completeUiState.update { state ->
            makeCompleteTabState(state)
        }
    }

    /**
     * First step of deleteDLTask's chain. With local deletion it requests storage permission from
     * the top activity and continues only on grant. Otherwise it continues at once when a chain is
     * given.
     */
    class DeleteConfirmCallback(val isDeleteLocal: Boolean) : ActionChain.Task2<Any>() {
        override fun onNext(chain: ActionChain?, data: Any?) {
            if (isDeleteLocal) {
                PermissionRequester.requestStoragePermission(
                    XAppLifecycle.getInstance().topActivity(),
                    PermissionCallback(chain),
                    null
                )
            } else if (chain != null) {
                chain.runNext(null)
            }
        }
    }
}
