/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each public
 * constructor stores a fixed kind code with one or two captured objects, and onClick switches on
 * that code, casts the objects back to their real types and runs the matching action. The actions
 * include confirming delete dialogs, switching browser tabs, starting playback from watch history,
 * renaming download tasks, copying text, and deleting collections, URLs or cloud files, and many
 * of them end with a statistics report. Slow work goes to XLThreadPool executors or is posted to
 * MainHandler, sometimes with a delay. Instances hold no mutable state of their own; kind 19 keeps
 * its last accepted click time in the view's tags.
 */
package app.dialog2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.billingclient.api.DataAndContextHelpers
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloadproviderplayer.XLPlayerDataSource
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.wellenix.mobile.R
import com.wellenix.service.IDevice
import com.wellenix.service.IHubble
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XToast
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.base.view.CheckBoxCenterDialog
import com.solvetia.mobile.base.widget.XEditModeHolder
import com.solvetia.mobile.databinding.ActivityGuideDownloadBinding
import com.solvetia.mobile.databinding.DialogCheckboxCenterBinding
import com.solvetia.mobile.databinding.DialogCreateTaskBinding
import com.solvetia.mobile.databinding.DialogDlTaskRenameBinding
import com.solvetia.mobile.homepage.entity.VideoHistoryItem
import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter
import com.solvetia.mobile.homepage.report.StatEvent
import com.solvetia.mobile.homepage.website.SearchEnginePop
import com.solvetia.mobile.homepage.website.VideoHistoryOpenUrl as VideoHistoryOpenListener
import com.solvetia.mobile.homepage.website.VideoHistoryViewHolder
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment
import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewHolder
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowItem
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowLayout
import com.solvetia.mobile.setting.AboutActivity
import com.solvetia.mobile.setting.GuideDownloadActivity
import com.solvetia.mobile.setting.NeverRecordWebsiteActivity
import com.solvetia.mobile.video.PlayRecordManager
import com.solvetia.mobile.video.VideoPlayRecord
import com.solvetia.mobile.xpan.XPanFragment
import com.solvetia.mobile.xpan.XPanViewModel

import org.json.JSONObject

import app.context.AppContext
import app.bookmark.CollectionSiteItem
import app.browser.window.BrowserTabManager
import app.cloud.stats.DownloadStats
import app.cloud.stats.StatReporter
import app.cloud.stats.XlpanTabStats
import app.collection.RefreshOnSuccessCallback
import app.download.core.DownloadCore
import app.download.store.TaskExtraStore
import app.events.TaggedFailure
import app.popup.RecordPopup
import app.popup.SiteMenuPopup
import app.cytebex.EventReporter
import app.report.HomepageStats
import app.resource2.getString as getString2
import app.util.AppLogger
import app.util.BrowserLauncher
import app.util.ClickThrottle
import app.util.NetworkUtil
import app.util2.MainHandler
import app.playback.dialog.PlayFailDialog
import app.player3.RenameRecordTask
import app.overlay.ActivityHelper
import app.usercenter.UserInfoAdapter
import app.download2.DownloadTaskManager
import app.alrenex.ActionRunnable
import app.alrenex.CreateTaskDialog
import app.alrenex.LinkInputRunnable
import app.dialog3.LogAppendTask as StatDispatchTask
import app.dialog3.EventLogPanel as StatListenerImpl
import search.website.ui.DownloadSuccessListener
import website.collection.DeleteItemsTask
import website.collection.DeleteUrlTask
import website.collection.NullGuard
import website.collection.WebsiteHelper
import task.dialog.LocationDialog
import task.dialog.RenameDialog
import task.dialog.TaskMenuPopup
import analytics.Analytics
import app.clipboard.BrowserLinkHandler

/**
 * The primary constructor is private, so kind always comes from one of the secondary constructors
 * below. That keeps target and argument matched to the casts in onClick, because each branch reads
 * them as the types its constructor accepted. Building an instance any other way would make those
 * casts throw.
 */
class ClickDispatcher private constructor(
    val kind: Int,
    val target: Any,
    val argument: Any?
) : View.OnClickListener {

    /**
     * Kind 0: a checkbox confirm dialog with its binding. The binding is needed to read the
     * checkbox state when the confirm button is clicked.
     */
    constructor(dialog: CheckBoxCenterDialog, binding: DialogCheckboxCenterBinding) : this(0, dialog, binding)

    constructor(viewModel: EditModeViewModel, holder: XEditModeHolder) : this(1, viewModel, holder)

    constructor(dialog: CreateTaskDialog, binding: DialogCreateTaskBinding) : this(3, dialog, binding)

    /**
     * Kind 4: the watch-history item caches the clear-history dialog it creates, and root supplies
     * the Context for building that dialog.
     */
    constructor(item: VideoHistoryItem, root: View) : this(4, item, root)

    constructor(adapter: HomePageMainTabAdapter, info: TaggedFailure) : this(5, adapter, info)

    constructor(popup: RecordPopup, context: Context) : this(6, popup, context)

    constructor(popup: SiteMenuPopup, context: Context) : this(7, popup, context)

    /**
     * Kind 8 captures only the view holder. argument stays null, and the branch only passes it to
     * NullGuard.check.
     */
    constructor(holder: SearchEnginePop.MyViewHolder) : this(8, holder, null)

    constructor(record: VideoPlayRecord, holder: VideoHistoryViewHolder) : this(9, record, holder)

    constructor(fragment: CollectionAndHistoryFragment, dialog: DeleteHistoryConfirmDialog) : this(10, fragment, dialog)

    constructor(holder: WebsiteCardItemViewHolder, url: String) : this(11, holder, url)

    constructor(item: BaseWordsFlowItem<*>, listener: BaseWordsFlowLayout.OnWordsFlowItemClickListener) : this(12, item, listener)

    /**
     * Kind 13 takes the text first and the activity second, the reverse of most other
     * constructors. onClick casts target to String to match.
     */
    constructor(content: String, activity: AboutActivity) : this(13, content, activity)

    constructor(binding: ActivityGuideDownloadBinding, activity: GuideDownloadActivity) : this(14, binding, activity)

    constructor(dialog: LocationDialog, path: String) : this(15, dialog, path)

    constructor(listener: View.OnClickListener, popup: TaskMenuPopup) : this(16, listener, popup)

    constructor(binding: DialogDlTaskRenameBinding, dialog: RenameDialog) : this(17, binding, dialog)

    constructor(textView: TextView, adapter: UserInfoAdapter) : this(18, textView, adapter)

    /**
     * Kind 19 wraps any click block with a per-view time throttle. The view passed here carries
     * the throttle tags, which need not be the same as the view that is clicked.
     */
    constructor(view: View, block: (View) -> Unit) : this(19, view, block)

    /**
     * Kind 20 is the highest code in use. onClick handles it in the else branch, so that branch
     * casts target and argument as this constructor's types.
     */
    constructor(fragment: XPanFragment, file: XFile) : this(20, fragment, file)

    /**
     * Every branch reads target and argument only as the types its own constructor stored. The
     * clicked view is used only by kinds 5, 8, 16 and 19, for its tag, its context or to forward
     * the click.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = target as CheckBoxCenterDialog
                val binding = argument as DialogCheckboxCenterBinding
                // Only the DOWNLOAD and CLOUD_SAVE sources are reported. Any other source skips
                // reporting but still confirms below.
                when (dialog.source) {
                    CheckBoxCenterDialog.From.DOWNLOAD -> {
                        // For download deletes, the report says whether the dialog was opened for
                        // a sub task or a main task.
                        DownloadStats.reportDeleteDialogClick(if (dialog.subTask) "sub_task" else "main_task", "delete")
                    }

                    CheckBoxCenterDialog.From.CLOUD_SAVE -> {
                        DownloadStats.reportCloudDeleteDialogClick("delete")
                    }

                    else -> {}
                }
                // The confirm callback always receives true, plus the checkbox's selected state,
                // so the caller can apply the checkbox option, for example. The callback may be
                // null, in which case nothing is confirmed but the delayed step still runs.
                dialog.callback?.onConfirm(true, binding.checkbox.isSelected)
                // The dialog is handed to a step posted 100 ms later on the main handler, after
                // the callback has already run.
                MainHandler.handler.postDelayed(androidx.core.app.DeferredMainThreadSteps(dialog), 100L)
            }

            1 -> {
                val viewModel = target as EditModeViewModel
                val holder = argument as XEditModeHolder
                // When ClickThrottle.isFastClick(1000L) reports true, the click is dropped before
                // the delete request is emitted or reported.
                if (ClickThrottle.isFastClick(1000L)) return
                viewModel.emitDeleteRequest()
                DownloadStats.reportMultiDeleteClick("delete")
                AppLogger.logger.d(holder.TAG, "deleteBtn onClick")
            }

            3 -> {
                val dialog = target as CreateTaskDialog
                val binding = argument as DialogCreateTaskBinding
                // Kinds 3 and 18 only post a runnable built from their captured pair with a 170 ms
                // delay. All real work happens inside that runnable, not in this click.
                MainHandler.handler.postDelayed(LinkInputRunnable(dialog, binding), 170L)
            }

            4 -> {
                val item = target as VideoHistoryItem
                val root = argument as View
                EventReporter.reportClick("", "delete")
                // The dialog is built on the first click only and stored on the item. Later clicks
                // reuse the same instance, so its message and confirm listener are set exactly
                // once.
                if (item.clearHistoryDialog == null) {
                    val context = root.getContext()
                    val deleteHistoryDialog =
                        DeleteHistoryDialog(
                            context,
                            1
                        )
                    deleteHistoryDialog.message = context.getString(R.string.clear_watch_history)
                    deleteHistoryDialog.onConfirmListener = com.applovin.mediation.nativeAds.OtherClickSteps(item)
                    item.clearHistoryDialog = deleteHistoryDialog
                }
                item.clearHistoryDialog?.show()
            }

            5 -> {
                val adapter = target as HomePageMainTabAdapter
                val info = argument as TaggedFailure
                // The clicked view's tag must hold the Int position, otherwise the cast throws. A
                // position outside 0 until containerAdapter.itemCount is ignored, so a stale tag
                // left after tabs were removed cannot index past the list.
                val position = view.tag as Int
                if (position < 0 || position >= adapter.containerAdapter.itemCount) return
                BrowserTabManager.getInstance().switchTab(
                    adapter.containerAdapter.items[position].tabId
                )
                // The tab count in the report comes from the outer adapter's itemCount, while the
                // bounds check above uses containerAdapter.
                HomepageStats.reportTabClick("other_tab", info.name, adapter.itemCount)
            }

            6 -> {
                val popup = target as RecordPopup
                val context = argument as Context
                // Any pending message with dismissWhat is removed from the popup's handler first.
                // The popup is then dismissed directly at the end, after the never-record callback
                // runs and NeverRecordWebsiteActivity is started.
                popup.handler.removeMessages(popup.dismissWhat)
                popup.onNeverRecord?.invoke()
                context.startActivity(
                    Intent(
                        context,
                        NeverRecordWebsiteActivity::class.java
                    )
                )
                popup.dismiss()
            }

            7 -> {
                val popup = target as SiteMenuPopup
                val context = argument as Context
                // The popup is dismissed before the site URL is copied and the copy action is
                // reported with the popup's from value.
                popup.dismiss()
                BrowserLauncher.copy(
                    context,
                    popup.data.site.webUrl,
                    "WebSiteItemPopWindow"
                )
                HomepageStats.reportMenuClick(popup.from, "copy")
            }

            8 -> {
                val holder = target as SearchEnginePop.MyViewHolder
                NullGuard.check(argument)
                val iDevice =
                    XLServiceProvider.getDefault(view.context).getService("device") as IDevice?
                iDevice?.setConfig(
                    "config.scope.default",
                    "userSelectEngine2",
                    holder.engineInfo.toString()
                )
                val engine = holder.engineInfo!!.optString("engine_name")
                val event = StatEvent.build("android_search")
                event.addString("attribute1", "search_engine_change_success")
                event.add("search_engine", engine)
                event.add("from", "home")
                HomepageStats.send(event)
                // Subscribers to event_search_engine receive the same engineInfo JSONObject that
                // was saved above.
                LiveEventBus.get<JSONObject>(
                    "event_search_engine",
                    JSONObject::class.java
                ).post(holder.engineInfo)
                // argument is always null for this kind
            }

            9 -> {
                val record = target as VideoPlayRecord
                val holder = argument as VideoHistoryViewHolder
                AppLogger.logger.d(
                    "VideoHistoryViewHolder",
                    " xFile is null:" + (record.xpanFile == null) + " playUrl:" + record.getPlayUrl() + " webUrl:" + record.webUrl
                )
                // History records with an empty webUrl do nothing at all on click. No report is
                // sent and no playback starts.
                if (!TextUtils.isEmpty(record.webUrl)) {
                    val task =
                        DownloadTaskUtils.findTask(record.taskId, record.webUrl)
                    // Playback is attempted unless a task exists that finished downloading but
                    // whose file is gone. No task, an unfinished task or a present file all take
                    // the play path; a finished task with its file deleted goes to the else branch
                    // below.
                    if (task == null || !DownloadTaskUtils.isDownloadSuccess(task) || DownloadTaskUtils.isFileExist(task)) {
                        // A missing task, or a task whose status is not 8, plays the record online
                        // from its URL. Only a task with status 8 is played as a local task
                        // through startPlayTask.
                        if (task == null || task.getTaskStatus() != 8) {
                            EventReporter.reportPlay("web", "play_history", record.getPlayUrl())
                            EventReporter.reportClick("web", "play")
                            // Online playback needs a network. Without one, a toast is shown and
                            // the method returns before the player data source is built.
                            if (!NetworkUtil.isNetworkConnected()) {
                                XToast.show(
                                    holder.itemView.context,
                                    holder.itemView.context.getString(R.string.not_network)
                                )
                                return
                            }
                            val builder = XLPlayerDataSource.Builder()
                            builder.playUrl = record.getPlayUrl()
                            builder.setWebInfo(
                                record.webUrl,
                                record.title ?: "",
                                record.siteName ?: ""
                            )
                            // The builder takes the play URL and web info from the record, plus
                            // playType 3, media id, the play_history source, duration and cover.
                            builder.playType = 3
                            builder.xMediaId = record.mediaId
                            builder.from = "play_history"
                            builder.duration = record.duration.toInt()
                            builder.coverUrl = record.coverUrl
                            val createDataSource = builder.build()
                            val activity = DataAndContextHelpers.findActivity(holder.itemView.context)
                            val params = VodPlayerActivityNew.PlayParams(activity, createDataSource)
                            params.duration = record.duration.toInt()
                            // The record's saved position is converted to Int and used as the
                            // start position, so playback resumes where the history entry left
                            // off, with autoplay on.
                            params.startPosition = record.position.toInt()
                            params.autoPlay = true
                            params.from = "play_history"
                            params.pageName = ActivityHelper.getPageName(holder.itemView.context)
                            VodPlayerActivityNew.startPlay(params)
                        } else {
                            EventReporter.reportClick("local_file", "play")
                            VodPlayerActivityNew.startPlayTask(
                                DataAndContextHelpers.findActivity(
                                    holder.itemView.context
                                ),
                                task,
                                null,
                                "play_history"
                            )
                        }
                    } else {
                        // This branch is reached only when task is non-null, downloaded and
                        // missing its file, so task can be read here without a null check.
                        AppLogger.log(
                            "VideoHistoryViewHolder",
                            "本地文件已经不存在path:" + task.getRealLocalFilePath()
                        )
                        val bundle = Bundle()
                        bundle.putString("ATTRIBUTE", "video_play_dl_deleted_toast")
                        (XLServiceProvider.getDefault(AppContext.context).getService("hubble") as IHubble)
                            .onEvent("browser_an_play", bundle)
                        // The fail dialog gets the record's webUrl, and its open listener is
                        // attached after show(), bound to the holder.
                        val playFailDialog = PlayFailDialog(
                            holder.itemView.context,
                            0,
                            record.webUrl
                        )
                        playFailDialog.show()
                        playFailDialog.onOpenListener = VideoHistoryOpenListener(holder)
                    }
                }
            }

            10 -> {
                val helper = target as CollectionAndHistoryFragment
                val dialog = argument as DeleteHistoryConfirmDialog
                // The confirm dialog is dismissed in every case. Leaving edit mode and deleting
                // only happen when the fragment has a collection adapter.
                dialog.dismiss()
                if (helper.collectionAdapter != null) {
                    helper.isEditMode = false
                    // The selected items are read on the main thread and then deleted on the write
                    // executor. The callback built from the fragment is handed in to run when
                    // deletion succeeds.
                    val siteItem: MutableList<CollectionSiteItem> = helper.collectionAdapter.getSelectedItems()
                    XLThreadPool.ReadWriteExecutors.writeExecutor.execute(
                        DeleteItemsTask(
                            WebsiteHelper.getInstance(),
                            siteItem,
                            RefreshOnSuccessCallback(
                                helper
                            )
                        )
                    )
                }
            }

            11 -> {
                val holder = target as WebsiteCardItemViewHolder
                val url = argument as String
                // The URL is deleted on the write executor, and the holder-bound
                // DownloadSuccessListener is passed in for the result.
                XLThreadPool.ReadWriteExecutors.writeExecutor.execute(
                    DeleteUrlTask(
                        WebsiteHelper.getInstance(),
                        url,
                        DownloadSuccessListener(
                            holder
                        )
                    )
                )
            }

            12 -> {
                val item = target as BaseWordsFlowItem<*>
                val listener = argument as BaseWordsFlowLayout.OnWordsFlowItemClickListener
                // Kind 12 simply forwards the item to the layout's click listener; the clicked
                // view is not used.
                listener.onItemClick(item)
            }

            13 -> {
                val content = target as String
                val activity = argument as AboutActivity
                // The text is first handed to BrowserLinkHandler and then copied to the clipboard
                // through BrowserLauncher.copy.
                BrowserLinkHandler.INSTANCE.handle(content)
                BrowserLauncher.copy(
                    activity,
                    content,
                    "Skylark"
                )
            }

            14 -> {
                val binding = target as ActivityGuideDownloadBinding
                val activity = argument as GuideDownloadActivity
                // On the last banner page the button acts as "got it" and closes the activity; on
                // any other page it moves forward one page. For example, with 3 pages and
                // currentItem 2 it finishes, and with currentItem 1 it moves to page 2.
                if (binding.viewPager.currentItem == activity.mBannerAdapter.itemCount - 1) {
                    DownloadStats.reportHowToClick("got_it")
                    activity.finish()
                    return
                }
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
                DownloadStats.reportHowToClick("next")
            }

            15 -> {
                val dialog = target as LocationDialog
                val filePath = argument as String
                // The file path is copied and the dialog is closed before the report is chosen by
                // the dialog's source.
                BrowserLauncher.copy(
                    dialog.context,
                    filePath,
                    "DLTaskLocationDialog"
                )
                dialog.dismiss()
                // Source 2 reports through DownloadStats. Every other source builds a setting
                // event instead and sends it to Analytics.
                if (dialog.source == 2) {
                    DownloadStats.reportDlLocationClick("copy")
                } else {
                    val event = StatEvent.build("browser_an_setting")
                        .addString("attribute1", "setting_home_dl_page_location_pop_click")
                    val statEvent = event.add("click_id", "copy")
                    Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
                    // The same event is also passed to StatReporter.listener when one is set,
                    // posted to the main thread with its id, its attribute1 value (empty when
                    // absent) and its extra data.
                    val listener = StatReporter.listener
                    if (listener != null) {
                        val eventId = statEvent.mEventId
                        val attribute1 = statEvent.extraData["attribute1"] ?: ""
                        val extraData = statEvent.extraData
                        MainHandler.post(
                            StatDispatchTask(listener as StatListenerImpl, eventId, attribute1, extraData)
                        )
                    }
                }
            }

            16 -> {
                val listener = target as View.OnClickListener
                val popup = argument as TaskMenuPopup
                // The wrapped listener receives the same clicked view and runs before the menu
                // popup is dismissed.
                listener.onClick(view)
                popup.dismiss()
            }

            17 -> {
                val binding = target as DialogDlTaskRenameBinding
                val dialog = argument as RenameDialog
                // Leading and trailing whitespace is dropped, so "  clip " is checked and saved as
                // "clip". A name that trims to empty is still accepted.
                val trimmed = binding.nameEdit.text.toString().trim()
                val toString = trimmed.toString()
                // The name counts as used only if another task already has it. The task being
                // renamed is skipped by id, so keeping its current name is not reported as a
                // duplicate. DownloadCore.prepare() runs before each comparison.
                val hasDuplicate = DownloadTaskManager.instance.getAllTasks().any {
                    if (it.getTaskId() == dialog.task.getTaskId()) return@any false
                    DownloadCore.getInstance().prepare()
                    toString == DownloadTaskUtils.getTaskName(
                        it
                    )
                }
                if (hasDuplicate) {
                    // On a duplicate the dialog shows the name_used error and stays open, and the
                    // task is left unchanged.
                    dialog.showError(true, getString2(R.string.name_used))
                    return
                }
                val task = dialog.task
                task.setDisplayName(toString)
                // The revision is bumped together with the new display name.
                task.mRevision++
                val extraStore = TaskExtraStore.getInstance()
                // The manager's copy of the task is updated the same way, its extra info is
                // synced, and mExtraInfo is saved through TaskExtraStore. The id check inside
                // repeats the lookup key, so the block only acts on the matching task.
                DownloadTaskManager.instance.getTask(task.getTaskId())?.apply {
                    if (getTaskId() == task.getTaskId()) {
                        setDisplayName(task.getDisplayName())
                        mRevision++
                        syncExtraInfo()
                        extraStore.save(mExtraInfo)
                    }
                }
                val recordManager = PlayRecordManager.getInstance()
                val localFileName = task.getLocalFileName()
                // Play records are renamed from the old local file name to the new one on the read
                // executor, but only when both names are non-empty.
                if (!TextUtils.isEmpty(localFileName) && !TextUtils.isEmpty(toString)) {
                    XLThreadPool.ReadWriteExecutors.readExecutor.execute(
                        RenameRecordTask(recordManager, localFileName, toString)
                    )
                }
                dialog.options.onRenamed()
                // isCancel is cleared after onRenamed() and before dismiss(), so the dialog closes
                // marked as not cancelled.
                dialog.isCancel = false
                dialog.dismiss()
                // Private-folder renames send a detailed event to Analytics and, when a listener
                // is set, to StatReporter's listener on the main thread. All other renames send
                // one DownloadStats report.
                if (dialog.isPrivate) {
                    val event = StatEvent.build("private")
                        .addString("attribute1", "private_folder_page_more_operation_click")
                    event.add("type", "single")
                    event.add("click_id", "confirm_rename")
                    event.add("change_num", 1)
                    Analytics.getInstance().event(event.mEventId, event.extraData)
                    val listener = StatReporter.listener
                    if (listener != null) {
                        val eventId = event.mEventId
                        val attribute1 = event.extraData["attribute1"] ?: ""
                        val extraData = event.extraData
                        MainHandler.post(
                            StatDispatchTask(listener as StatListenerImpl, eventId, attribute1, extraData)
                        )
                    }
                } else {
                    DownloadStats.reportRenamePopClick("rename")
                }
            }

            18 -> {
                val textView = target as TextView
                val adapter = argument as UserInfoAdapter
                MainHandler.handler.postDelayed(ActionRunnable(textView, adapter), 170L)
            }

            19 -> {
                val throttledView = target as View
                @Suppress("UNCHECKED_CAST")
                val block = argument as (View) -> Unit
                val now = System.currentTimeMillis()
                // The last accepted click time and the interval are read from the throttled view's
                // tags. A missing last time counts as 0, and a missing or non-positive interval
                // falls back to 500 ms.
                val previousTime = (throttledView.getTag(R.id.view_throttle_last_click_time) as? Long) ?: 0L
                val threshold = (throttledView.getTag(R.id.view_throttle_interval) as? Long)?.takeIf { it > 0 } ?: 500L
                // The click runs only if more than the interval has passed since the last accepted
                // click, and only accepted clicks update the stored time. With the 500 ms default
                // and clicks at 1000, 1400 and 1501 ms, the first runs, the second is dropped (400
                // is not over 500) and the third runs (501).
                if (now - previousTime > threshold) {
                    throttledView.setTag(R.id.view_throttle_last_click_time, now)
                    // The block receives the clicked view, which may differ from the view holding
                    // the throttle tags.
                    block(view)
                }
            }

            else -> {
                // This branch serves kind 20, the only other code the constructors produce. It
                // deletes the one file through the fragment's XPanViewModel, with true as the
                // second argument, and reports the delete from the more-actions menu.
                val fragment = target as XPanFragment
                val file = argument as XFile
                (fragment.viewModelLazy.value as XPanViewModel).deleteFiles(
                    DataAndContextHelpers.arrayListOf(
                        arrayOf(file)
                    ), true
                )
                XlpanTabStats.reportDeleteFileClick("more_action", "delete", false)
            }
        }
    }
}
