/*
 * Shows the normal download task list and turns view-model events into navigation, sharing and
 * statistics. onViewCreated selects the normal tab, then starts five collectors that react to
 * rename, delete-one, more, popup and open events. Each collector is restarted whenever the view
 * reaches STARTED. subscribeTaskListState collects normalFlow and writes task counters into
 * DownloadStats on every emission; only for certain hosts does it collapse the downloading list to
 * one row, toggle empty-state views, feed the adapter and scroll to a highlight. selectedTaskIds
 * persists across emissions, so task ids already recorded are not handed to ActionRunnable again.
 */
package com.solvetia.mobile.transport.download

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.browser.window.ActiveActivityHolder
import com.android.billingclient.api.setThrottledClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.common.widget.BaseRecyclerAdapter
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.download.image.PhotoViewActivity
import com.solvetia.mobile.main.MainActivity
import com.solvetia.mobile.main.MainAloneTabActivity
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.setting.GuideDownloadActivity
import com.solvetia.mobile.transport.DownloadContainerFragment
import com.solvetia.mobile.transport.trash.DLTaskDeleteActivity
import dagger.hilt.android.AndroidEntryPoint
import file.restore.TaskPathResolver
import kotlinx.coroutines.launch
import app.util.AppLogger
import app.alrenex.ActionRunnable
import app.stat.SearchReporter
import share.ShareUtils
import app.cloud.stats.DownloadStats
import app.download4.CreateTaskManager
import app.download4.HighSpeedTaskHelper
import app.download2.DownloadTaskManager

@AndroidEntryPoint
class DLTaskListNormalFragment : Hilt_DLTaskListNormalFragment() {
    override val TAG: String = "DLTaskListNormalFragment"
    /**
     * Ids of tasks already passed to ActionRunnable. It only grows and is never cleared in this
     * class, so it outlives view recreation for as long as this fragment instance lives.
     */
    private val selectedTaskIds = ArrayList<Long>()
    /**
     * Obtained with activityViewModels, so every fragment in the same host activity shares this
     * one instance.
     */
    private val editModeViewModel: EditModeViewModel by activityViewModels<EditModeViewModel>()

    companion object {
        const val DEFAULT_TAB = 0
        const val DEFAULT_VALUE = 0
        const val DEFAULT_TYPE = 0
    }

    /**
     * Registered with the fragment itself as lifecycle owner in onViewCreated, not with the view,
     * and removed explicitly in onDestroy.
     */
    private val exitPlayObserver = Observer<String> { }
    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus.get("event_exit_play", String::class.java).removeObserver(exitPlayObserver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen from another one reports the page
        // again.
        DownloadStats.reportPageShow("main")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tells the task view model that this list is the normal tab before any collector starts.
        taskViewModel().switchTab(DLTaskTabType.TYPE_NORMAL)
        // Each inner launch owns one event stream. repeatOnLifecycle cancels collection when the
        // view drops below STARTED and restarts it on return, so events are not handled while
        // stopped, and all collectors end with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // When the parent is a DownloadContainerFragment, a rename event moves it to
                    // its downloading tab; the task name is reported in every case.
                    taskViewModel().renameEvents.collect {
                        (parentFragment as? DownloadContainerFragment)?.showDownloadingTab()
                        val taskName = DownloadTaskUtils.getTaskDisplayName(it.taskInfo)
                        DownloadStats.reportDlPageClick("main", "dling_page", taskName)
                    }
                }
            }
            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Checks the task's kind in a fixed order. A video task, or one whose first
                    // subtask is video, plays locally. An image opens the viewer. A task
                    // HighSpeedTaskHelper reports ready becomes a new task from its local file.
                    // Anything else is shared.
                    taskViewModel().deleteOneEvents.collect { event ->
                        val taskInfo = event.taskInfo
                        if (DownloadTaskUtils.isVideoTask(taskInfo) || DownloadTaskUtils.isVideoSubTask(taskInfo.firstSubTask)) {
                            // Playback needs an activity; when none is attached the event is
                            // dropped and nothing is reported.
                            activity?.let {
                                VodPlayerActivityNew.startLocalPlay(it, taskInfo, event.subTaskInfo, "dl_list")
                                val taskName = DownloadTaskUtils.getTaskDisplayName(taskInfo)
                                DownloadStats.reportDlPageClick("main", "play_local", taskName)
                            }
                        } else if (PhotoViewActivity.isImageTask(taskInfo)) {
                            // Picks the viewer source from the current tab. For example, the
                            // complete tab gives dl_completed, and any tab other than complete or
                            // high speed gives dl_normal.
                            val type = when (taskViewModel().pageType) {
                                DLTaskTabType.TYPE_HIGH_SPEED -> "dl_high"
                                DLTaskTabType.TYPE_COMPLETE -> "dl_completed"
                                else -> "dl_normal"
                            }
                            PhotoViewActivity.start(context, type, taskInfo.taskId, -1)
                        } else if (HighSpeedTaskHelper.isTaskReady(taskInfo)) {
                            // context!! throws if the fragment is detached when the event arrives.
                            // The resolved path is passed through Uri.encode, keeping slashes,
                            // before the file scheme is added.
                            CreateTaskManager.createTaskFromTorrentUri(
                                context!!,
                                Uri.parse("file://" + Uri.encode(TaskPathResolver.getTaskFilePath(taskInfo), "/")),
                                true
                            )
                        } else {
                            // Fallback for every task not matched above: shares it by its local
                            // file name and creation origin.
                            ShareUtils.share(context, taskInfo.localFileName, taskInfo.createOrigin)
                        }
                    }
                }
            }
            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    taskViewModel().moreEvents.collect {
                        activity?.let { activity ->
                            val intent = Intent(activity, DLTaskDeleteActivity::class.java)
                            // Opens DLTaskDeleteActivity for the one task carried by the event.
                            intent.putExtra("TASK_ID", it.taskInfo.taskId)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    taskViewModel().popupEvents.collect {
                        activity?.let { activity ->
                            val intent = Intent(activity, DLTaskDeleteActivity::class.java)
                            // Sends Long.MIN_VALUE as TASK_ID instead of a task id from the event;
                            // the popup event's payload is not read.
                            intent.putExtra("TASK_ID", Long.MIN_VALUE)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    taskViewModel().openEvents.collect {
                        // Looks the task up again by id in DownloadTaskManager; when it no longer
                        // exists, the event is ignored.
                        val taskInfo = DownloadTaskManager.INSTANCE.getTask(it.taskId) ?: return@collect
                        AppLogger.d(TAG, "openClickEvent, refUrl=" + taskInfo.refUrl)
                        if (context != null) {
                            // Prefers the referring page URL and falls back to the task's own URL
                            // when refUrl is null or empty, since TextUtils.isEmpty covers both.
                            var downloadUrl = taskInfo.refUrl
                            if (TextUtils.isEmpty(downloadUrl)) {
                                downloadUrl = taskInfo.url
                            }
                            SearchReporter.reportSearchStart(downloadUrl, 0, 0, "")
                            val taskName = DownloadTaskUtils.getTaskDisplayName(taskInfo)
                            DownloadStats.reportDlPageClick("main", "open_web", taskName)
                            // Under DownloadActivity that screen is finished first; the URL is
                            // then opened on whatever activity XAppLifecycle reports as top.
                            if (activity is DownloadActivity) {
                                activity!!.finish()
                            }
                            ActiveActivityHolder.openUrl(
                                XAppLifecycle.getInstance().topActivity(),
                                downloadUrl, "dl_list"
                            )
                        }
                    }
                }
            }
        }
        // The fragment is the lifecycle owner here, so the observer stays attached across view
        // recreation until onDestroy removes it.
        LiveEventBus.get("event_exit_play", String::class.java).observe(this, exitPlayObserver)
        with(binding()) {
            // Opens the download guide and reports the tap, but only while an activity is
            // attached.
            bannerContainer.setThrottledClickListener {
                activity?.let {
                    it.startActivity(Intent(it, GuideDownloadActivity::class.java))
                    DownloadStats.reportDlPageClick("main", "how_to_dl", "")
                }
            }
            emptyIcon.setThrottledClickListener {
                if (activity is DownloadActivity) {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Binds the list to normalFlow and, like the event collectors, collects only while the view is
     * STARTED.
     */
    override fun subscribeTaskListState() {
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    taskViewModel().normalFlow.collect { uiState ->
                        AppLogger.d(TAG, "normalTaskListUiState")
                        with(uiState) {
                            // The counters are written before any host check, so they stay current
                            // even when the list is not redrawn. taskNum is the sum of the two
                            // label counts.
                            DownloadStats.taskNum = downloadingLabel.count + completeLabel.count
                            // tasks in status 16 are counted as failed
                            val taskListResult = downloadingTaskList.filter {
                                it.taskStatus == 16
                            }
                            // For example, three downloading tasks with statuses 2, 16 and 16 give
                            // dlFailNum 2.
                            DownloadStats.dlFailNum = taskListResult.size
                            DownloadStats.dledNum = completeLabel.count
                            DownloadStats.dlingNum = downloadingLabel.count
                            if (activity != null) {
                                // The counters above are always updated, but the view is refreshed
                                // only when the transport tab is selected in MainActivity, shown
                                // alone (MainAloneTabActivity), or the host is DownloadActivity.
                                val isTransportTabSelected = (activity as? MainActivity)?.isTransportTabSelected
                                if (isTransportTabSelected == true || activity is MainAloneTabActivity || activity is DownloadActivity) {
                                    AppLogger.d(TAG, "normalTaskListUiState refresh")
                                    // When downloading tasks exist, the list is collapsed to one
                                    // row, and that row carries the next other task's info in
                                    // overlapTaskInfo. Example: ids 10, 11 and 12 with statuses 1,
                                    // 2 and 3 pick id 11, with id 10 as the overlap.
                                    val uiState = if (downloadingTaskList.isNotEmpty()) {
                                        // prefer the task in status 2, else the first one
                                        val downloadingTaskUIState =
                                            downloadingTaskList.find { it.taskStatus == 2 }
                                                ?: downloadingTaskList[0]
                                        // first task other than the chosen one
                                        val overlapTaskList: TasksItemUiState? =
                                            downloadingTaskList.find { it.taskId != downloadingTaskUIState.taskId }
                                        val downloadingTaskListCopy = arrayListOf(
                                            downloadingTaskUIState.copy(
                                                overlapTaskInfo = overlapTaskList?.taskInfo
                                            )
                                        )
                                        copy(downloadingTaskList = downloadingTaskListCopy)
                                    } else {
                                        this
                                    }
                                    // Collapsing never empties a non-empty list, so the empty
                                    // state matches the raw lists: it shows only when both are
                                    // empty.
                                    val showEmpty = uiState.completeTaskList.isEmpty() && uiState.downloadingTaskList.isEmpty()
                                    binding().run {
                                        // titleText and emptyView are hidden in both states; the
                                        // empty state shows closeIcon, hintText, bannerContainer
                                        // and emptyText instead of the list.
                                        closeIcon.visibility = if (showEmpty) View.VISIBLE else View.GONE
                                        hintText.visibility = if (showEmpty) View.VISIBLE else View.GONE
                                        titleText.visibility = View.GONE
                                        emptyView.visibility = View.GONE
                                        taskListRv.visibility = if (showEmpty) View.GONE else View.VISIBLE
                                        bannerContainer.visibility = if (showEmpty) View.VISIBLE else View.GONE
                                        emptyText.visibility = if (showEmpty) View.VISIBLE else View.GONE
                                        emptyIcon.visibility = if (showEmpty && activity is DownloadActivity) View.VISIBLE else View.GONE
                                    }
                                    // A partial selection in edit mode only updates the choice
                                    // marks. Select-all, an empty selection or normal mode
                                    // resubmits the whole state.
                                    if (uiState.isEditMode && uiState.choiceIds.isNotEmpty() && !uiState.selectAll) {
                                        mAdapter.updateChoiceState(uiState, mAdapter.modeEdit)
                                    } else {
                                        mAdapter.submitState(uiState, if (uiState.isEditMode) mAdapter.modeEdit else mAdapter.modeNormal)
                                    }
                                    // Outside edit mode, downloading rows not yet recorded are
                                    // gathered, and rows without taskInfo are dropped. Because the
                                    // list was collapsed, at most the one chosen task is checked
                                    // per emission.
                                    if (!uiState.isEditMode) {
                                        val taskInfoList = ArrayList(
                                            uiState.downloadingTaskList.filter {
                                                !selectedTaskIds.contains(it.taskId)
                                            }.mapNotNull { it.taskInfo })
                                        if (taskInfoList.isNotEmpty()) {
                                            // Ids are recorded before the work is queued, so a
                                            // later emission with the same task does not queue it
                                            // again.
                                            selectedTaskIds.addAll(
                                                taskInfoList.map { it.taskId }
                                            )
                                            // Only non-null, non-empty download URLs are passed,
                                            // alongside every gathered task info, to
                                            // ActionRunnable on the background executor.
                                            val endpointUrls = taskInfoList.mapNotNull { it.taskDownloadUrl }
                                                .filter { it.isNotEmpty() }
                                            val actionRunnable = ActionRunnable(ArrayList(endpointUrls), ArrayList<Any>(taskInfoList))
                                            XLThreadPool.backgroundExecutor.execute(actionRunnable)
                                        }
                                    }
                                    // A position scroll and a task scroll can both happen in one
                                    // emission; the task scroll is issued last.
                                    if (uiState.highLightPosition >= 0) {
                                        scrollToPosition(uiState.highLightPosition)
                                    }
                                    if (uiState.highLightTaskId >= 0) {
                                        // Scans the adapter sections for the row whose taskId
                                        // matches and keeps the last match. If it stays at -1,
                                        // there was no match and no scroll is made.
                                        var index = -1
                                        mAdapter.sections.forEachIndexed { sectionIndex, sectionItem ->
                                            val sectionData =
                                                (sectionItem as BaseRecyclerAdapter.Section<Any?, Any?>).data
                                            if (sectionData is TasksItemUiState) {
                                                val tasksItemUiState =
                                                    sectionData as TasksItemUiState
                                                if (tasksItemUiState.taskId == uiState.highLightTaskId) {
                                                    index = sectionIndex
                                                }
                                            }
                                        }
                                        if (index >= 0) {
                                            scrollToPosition(index)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
