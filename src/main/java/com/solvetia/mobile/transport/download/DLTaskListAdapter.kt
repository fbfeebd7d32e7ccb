/*
 * Feeds a RecyclerView of download tasks, grouped under optional label rows and built from a
 * TaskListUiState. submitState flattens the state's lists into single-item sections in a fixed
 * order and applies the change with one DiffUtil pass. updateChoiceState and updateInEditMode
 * refresh rows for selection without rebuilding them. createHolder picks one of three row layouts
 * by view type and wires click handlers that call the row's TasksItemUiState or DlTaskLabelUiState
 * lambdas, the download task manager and stats reporting. The fields mode and uiState are shared
 * state that handlers read at click time, so each update method sets them before notifying rows.
 */
package com.solvetia.mobile.transport.download

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import com.android.billingclient.api.MiscHelpers
import com.wellenix.common.widget.BaseRecyclerAdapter
import com.wellenix.common.widget.BaseRecyclerViewHolder
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.service.XAppLifecycle
import com.wellenix.service.XToast
import com.wellenix.uikit.permission.PermissionRequester
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.report.StatEvent
import com.solvetia.mobile.transport.download.dialog.DLTaskMoreDialog
import app.download2.DownloadTaskManager
import app.download.ui.ConvertM3u8Task
import app.download.ui.DownloadTaskViewHolder
import app.download.ui.startDownloadTasks
import app.download.ui.TaskListUiState
import taskui.TaskMoreListener
import app.cloud.stats.DownloadStats
import app.cloud.stats.PrivateFolderStats
import app.cloud.stats.StatReporter
import app.util.ScreenUtil
import popup.LabelMorePopup
import app.resource2.getString
import analytics.Analytics

class DLTaskListAdapter : BaseRecyclerAdapter() {

    val tag = DLTaskListAdapter::class.java.simpleName
    /**
     * View types stored in each section. createHolder gives 0 and both download labels the label
     * layout, gives typeLabelPrivate the conversion result layout, and gives every other value a
     * task row.
     */
    val typeLabelDownloading = 1
    val typeLabelCompleted = 2
    val typeLabelPrivate = 3
    val typeLabelNoDownload = 4
    val typeResult = 5
    val typeItemFallback = 6
    /**
     * Values for mode. mode starts at 0, which matches none of them until an update method sets
     * it. modeEdit sends operate-icon taps to the row's item view, and modePick changes the more
     * dialog and which page click is reported.
     */
    val modeSelect = 101
    val modeNormal = 102
    val modeEdit = 103
    val modePick = 104
    var mode = 0
    /**
     * Null until the first update. While it is null, the handlers' edit-mode checks read as off.
     */
    var uiState: TaskListUiState? = null
    /**
     * Read only when a task row holder is created, so changing it affects only holders created
     * afterwards.
     */
    var isDark = false
    var isEmbedded = false

    // What the row holders read: the kind of list, the page state, and whether a highlight
    // blink is running.
    val typeTaskList = 0
    val typePlayList = 1
    val typeWebTagList = 2
    var listType = typeTaskList
    var isAnimating = false
    /**
     * Mirrors isAnimating and keeps no value of its own.
     */
    val highlightShown: Boolean get() = isAnimating
    val pageState: TaskListUiState? get() = uiState

    /** A row type whose open icon is hidden; -1 hides none. */
    var hiddenOpenIconPosition = -1

    /**
     * Same lookup as getDownloadingLabelPosition, so it is -1 whenever no downloading label
     * section exists. For example, submitState adds none when isSubPage is false.
     */
    fun anchorPosition() = getDownloadingLabelPosition()

    /** The downloading label's row, which the list's decoration pins on top. */
    fun getLabelPosition() = getDownloadingLabelPosition()

    companion object {
        // Shared by every adapter instance because it lives in the companion. The result row's
        // button removes a task's entry once its conversion succeeded.
        val resultStates = mutableMapOf<Long, Int>()

        /** No position. */
        const val NONE = -1

        /** A row's convert retry: asks for storage permission, then converts the task. */
        @JvmStatic
        fun tag(adapter: DLTaskListAdapter, state: TasksItemUiState) = adapter.showConvertPermission(state)
    }

    /**
     * Holders are built per view type. Each click listener receives the section's data object and
     * casts it to the state type that its row carries.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<*> {
        // View type 0 is the no-download label that submitState adds on sub pages, and it shares
        // the label layout with the two download labels.
        return if (viewType == 0 || viewType == typeLabelDownloading || viewType == typeLabelCompleted) {
            BaseRecyclerViewHolder.newBuilder().setParent(parent)
                .setLayoutRes(R.layout.item_type_task_list)
                .setCallback(LabelViewHolderBinder(viewType, this))
                .onItemClick(R.id.action, LabelActionClickListener())
                .onItemClick(R.id.trash_iv, MorePopupClickListener())
                .onItemClick(R.id.back_btn, CloseClickListener()).build()
        } else if (viewType == typeLabelPrivate) {
            // Result row shown under a task whose conversion ended. Its button either accepts a
            // success or retries a failure.
            BaseRecyclerViewHolder.newBuilder().setParent(parent)
                .setLayoutRes(R.layout.item_convert_result)
                .setCallback(ResultViewHolderBinder()).onItemClick(R.id.result_btn, object : BaseRecyclerViewHolder.ClickListener<Any> {
                    override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any) {
                        val itemUiState = data as TasksItemUiState
                        // Success (100) drops the shared result entry and runs onConvert. Any
                        // other value, such as -100, goes back through the storage permission
                        // request.
                        if (itemUiState.convertProgress == 100) {
                            resultStates.remove(itemUiState.taskId)
                            itemUiState.onConvert.invoke()
                        } else {
                            showConvertPermission(itemUiState)
                        }
                    }
                }).build()
        } else {
            // The light or dark layout is chosen once per holder from isDark.
            BaseRecyclerViewHolder.newBuilder().setParent(parent).setLayoutRes(if (isDark) {
                R.layout.item_task_list_dark
            } else {
                R.layout.item_task_list
            }).setCallback(DownloadTaskViewHolder(this, viewType)).onItemClick(0,
                object : BaseRecyclerViewHolder.ClickListener<Any> {
                    override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any) {
                        val itemUiState = data as TasksItemUiState
                        // In edit mode a tap toggles the row's choice at its adapter position
                        // instead of opening it.
                        if (uiState?.isEditMode == true) {
                            itemUiState.onChoice.invoke(holder.absoluteAdapterPosition)
                        } else {
                            // Only a conversion in progress blocks the click. For example, 40
                            // shows the converting toast, while 100, -100 or any negative value
                            // falls through to onClick.
                            if (itemUiState.convertProgress >= 0 && itemUiState.convertProgress < 100) {
                                XToast.show(view.context, getString(R.string.converting))
                            } else {
                                itemUiState.onClick.invoke()
                            }
                        }
                    }
                }).onItemClick(R.id.file_choice, SelectClickListener()).onItemClick(
                    R.id.task_cloud_add,
                    object : BaseRecyclerViewHolder.ClickListener<Any> {
                        override fun handle(
                            holder: BaseRecyclerViewHolder<*>,
                            view: View,
                            data: Any
                        ) {
                            val itemUiState = data as TasksItemUiState
                            // Same edit-mode rule as the row tap: while editing, the cloud button
                            // toggles the choice instead of adding to the cloud.
                            if (uiState != null && uiState!!.isEditMode) {
                                itemUiState.onChoice.invoke(holder.absoluteAdapterPosition)
                            } else {
                                itemUiState.onCloudAddClick.invoke()
                            }
                        }
                    }).onItemClick(R.id.task_operate_icon,
                    object : BaseRecyclerViewHolder.ClickListener<Any> {
                        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any) {
                            val itemUiState = data as TasksItemUiState
                            // The operate icon acts by task status. Statuses not listed here do
                            // nothing.
                            when (itemUiState.status) {
                                1, 2 -> {
                                    // In edit mode the icon does not pause. It performs a click on
                                    // the row's item view instead, and returns before any report
                                    // is sent.
                                    if (mode == modeEdit) {
                                        holder.itemView.performClick()
                                        return
                                    }
                                    // Pauses just this one task by id. The same tap is then
                                    // reported on the downloading page.
                                    DownloadTaskManager.INSTANCE.pauseTasks(MiscHelpers.setOf(itemUiState.taskId), null)
                                    DownloadStats.reportDlPageClick("dling", "pause", itemUiState.reportTag)
                                }
                                4, 16 -> {
                                    if (mode == modeEdit) {
                                        holder.itemView.performClick()
                                        return
                                    }
                                    startDownloadTasks(MiscHelpers.setOf(itemUiState.taskId))
                                    // Status 16 is reported as "retry" and status 4 as "continue".
                                    // Both restart the task through startDownloadTasks.
                                    DownloadStats.reportDlPageClick("dling", if (itemUiState.status == 16) "retry" else "continue", itemUiState.reportTag)
                                }
                                8 -> {
                                    // Without taskInfo the tap does nothing and reports nothing.
                                    val itemState = itemUiState.taskInfo
                                    if (itemState != null) {
                                        // The dialog opens only when the top activity is a
                                        // FragmentActivity. The page click below is reported
                                        // whenever taskInfo is present, even if no dialog was
                                        // shown.
                                        val activity = XAppLifecycle.getInstance().topActivity()
                                        if (activity is FragmentActivity) {
                                            val taskMoreDialog = DLTaskMoreDialog(
                                                itemUiState, mode == modePick
                                            )
                                            taskMoreDialog.setClickListener(TaskMoreListener(this@DLTaskListAdapter, itemUiState))
                                            val fm = activity.supportFragmentManager
                                            taskMoreDialog.show(fm, taskMoreDialog.TAG)
                                            // The dialog decides whether the task is private. That
                                            // choice selects the event id and attribute logged to
                                            // both Analytics and the optional StatReporter
                                            // listener.
                                            if (taskMoreDialog.isPrivate) {
                                                val event = StatEvent.build(
                                                    "private"
                                                ).addString(
                                                    "attribute1",
                                                    "private_folder_page_more_operation_show"
                                                )
                                                event.add("type", "single")
                                                Analytics.getInstance().event(event.mEventId, event.getExtraData())
                                                StatReporter.listener?.onEvent(
                                                    event.mEventId, event.get(
                                                        "attribute1"
                                                    ) ?: "", event.getExtraData()
                                                )
                                            } else {
                                                val event = StatEvent.build(
                                                    "browser_an_dl_page"
                                                ).addString(
                                                    "attribute1",
                                                    "dl_page_more_operation_pop_show"
                                                )
                                                Analytics.getInstance().event(event.mEventId, event.getExtraData())
                                                StatReporter.listener?.onEvent(
                                                    event.mEventId, event.get(
                                                        "attribute1"
                                                    ) ?: "", event.getExtraData()
                                                )
                                            }
                                        }
                                        // Pick mode reports to the private folder page. Every
                                        // other mode reports to the download page with the task's
                                        // reportTag.
                                        if (mode == modePick) {
                                            PrivateFolderStats.instance.reportPageClick("main", "more_operation", "")
                                        } else {
                                            DownloadStats.reportDlPageClick("main", "more_operation", itemUiState.reportTag)
                                        }
                                    }
                                }
                                19 -> {
                                    itemUiState.onAddSubTask.invoke()
                                }
                                else -> {

                                }
                            }
                        }
                    }).onItemClick(R.id.task_open_icon, OpenClickListener())
                .onLongClick(0, object : BaseRecyclerViewHolder.LongClickListener<Any> {
                    override fun handle(
                        holder: BaseRecyclerViewHolder<*>, view: View, data: Any
                    ): Boolean {
                        val itemUiState = data as TasksItemUiState
                        // Long press is declined only for no-download rows in edit mode. Any other
                        // long press runs onLongClick, then toggles the row's choice, and consumes
                        // the event.
                        if (mode == modeEdit && viewType == typeLabelNoDownload) {
                            return false
                        } else {
                            itemUiState.onLongClick.invoke()
                            itemUiState.onChoice.invoke(holder.absoluteAdapterPosition)
                            return true
                        }
                    }
                }).build()
        }
    }

    /**
     * Works only for a task that has taskInfo and status 8. In every other case it returns without
     * asking for anything. ConvertM3u8Task is handed to the storage permission request as the work
     * to run.
     */
    fun showConvertPermission(itemUiState: TasksItemUiState) {
        if (itemUiState.taskInfo != null && itemUiState.status == 8) {
            PermissionRequester.requestStoragePermission(
                XAppLifecycle.getInstance().topActivity(),
                ConvertM3u8Task(itemUiState),
                null
            )
        }
    }

    /**
     * Returns the adapter position of the downloading label, or -1 if there is none.
     */
    fun getDownloadingLabelPosition(): Int {
        // Counts sections from zero. The result matches an adapter position because each section
        // here holds a single row.
        var index = 0
        for (item in sections) {
            if ((item as BaseRecyclerAdapter.SingleSection<Any?>).viewType == typeLabelDownloading) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * An iconRes of -1, or any visibility other than VISIBLE, changes only the visibility and
     * leaves the image and background as they were.
     */
    fun setOperateIcon(viewType: Int, view: ImageView, visibility: Int, @DrawableRes iconRes: Int) {
        view.visibility = visibility
        if (iconRes != -1 && visibility == View.VISIBLE) {
            // Only no-download rows swap icons by mode. All other row types always show iconRes.
            if (viewType == typeLabelNoDownload) {
                // In edit mode these rows show a navigation arrow instead of the operate icon
                if (mode == modeEdit) {
                    // The background is cleared so the arrow is drawn without the operate button
                    // background. It is kept on the view so normal mode can put it back.
                    if (view.background != null) view.setTag(R.id.task_operate_icon, view.background)
                    // Storing only a non-null background keeps the saved drawable when the row is
                    // rebound in edit mode, where the background is already null.
                    view.background = null
                    view.setImageResource(R.drawable.ic_navigation_next)
                } else {
                    (view.getTag(R.id.task_operate_icon) as? Drawable)?.let { view.background = it }
                    // In normal mode a saved background is restored first, and then the row's own
                    // icon is set.
                    view.setImageResource(iconRes)
                }
            } else {
                view.setImageResource(iconRes)
            }
        }
    }

    /**
     * Stores the mode and state, then rebinds only the row at choicePosition. Other rows keep
     * their old binding until they are rebound.
     */
    fun updateChoiceState(taskListUiState: TaskListUiState, mode: Int = modeEdit) {
        this.mode = mode
        uiState = taskListUiState
        notifyItemChanged(taskListUiState.choicePosition)
    }

    /**
     * The list's update in edit mode: entering it rebinds every row, so each shows its choice box;
     * once in it, a choice rebinds only its own row (updateChoiceState).
     */
    fun updateInEditMode(taskListUiState: TaskListUiState, mode: Int = modeEdit) {
        // Read before updateChoiceState replaces uiState. Otherwise the old edit-mode flag would
        // be lost and a first entry could never be detected.
        val entering = uiState?.isEditMode != true
        updateChoiceState(taskListUiState, mode)
        if (entering) notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Rebuilds all sections from the state in this order: no-download, downloading, private,
     * completed. Labels appear only on sub pages. For example, on a sub page with two downloading
     * tasks whose convertProgress is 100 and 40, the downloading group gives four rows: label,
     * task A, A's result row, task B.
     */
    fun submitState(taskListUiState: TaskListUiState, mode: Int = modeEdit) {
        // The previous state is copied before uiState is replaced, so DiffCallback compares the
        // page-level fields of the old and new state.
        val oldState = uiState?.copy()
        uiState = taskListUiState
        this.mode = mode
        // The old sections are copied before sections is cleared. The diff needs both the old and
        // the new lists.
        val oldList = ArrayList<BaseRecyclerAdapter.Section<Any, Any>>()
        oldList.addAll(sections as ArrayList<BaseRecyclerAdapter.Section<Any, Any>>)
        sections.clear()
        if (taskListUiState.noDownloadList.isNotEmpty()) {
            if (taskListUiState.isSubPage) {
                // This label uses view type 0, which createHolder maps to the label layout.
                addSection(BaseRecyclerAdapter.SingleSection(taskListUiState.noDownloadLabel, 0, 0), false)
            }
            for (state in taskListUiState.noDownloadList) {
                addSection(BaseRecyclerAdapter.SingleSection(state, typeLabelNoDownload, 0), false)
            }
        }
        if (taskListUiState.downloadingTaskList.isNotEmpty()) {
            if (taskListUiState.isSubPage) {
                addSection(BaseRecyclerAdapter.SingleSection(taskListUiState.downloadingLabel, typeLabelDownloading, 0), false)
            }
            for (state in taskListUiState.downloadingTaskList) {
                addSection(BaseRecyclerAdapter.SingleSection(state, typeResult, 0), false)
                // A finished or failed conversion gets an extra result row below the task
                if (state.convertProgress != 100 && state.convertProgress != -100) {
                    continue
                }
                // The result row carries the same TasksItemUiState as the task above it, and
                // ResultViewHolderBinder styles it from convertProgress.
                addSection(BaseRecyclerAdapter.SingleSection(state, typeLabelPrivate, 0), false)
            }
        }
        // Private tasks get task rows with no label row, even on a sub page.
        if (taskListUiState.privateTaskList.isNotEmpty()) {
            for (state in taskListUiState.privateTaskList) {
                addSection(BaseRecyclerAdapter.SingleSection(state, typeResult, 0), false)
            }
        }
        // Completed tasks use typeItemFallback, so they still get the task row layout in
        // createHolder.
        if (taskListUiState.completeTaskList.isNotEmpty()) {
            if (taskListUiState.isSubPage) {
                addSection(BaseRecyclerAdapter.SingleSection(taskListUiState.completeLabel, typeLabelCompleted, 0), false)
            }
            for (state in taskListUiState.completeTaskList) {
                addSection(BaseRecyclerAdapter.SingleSection(state, typeItemFallback, 0), false)
            }
        }
        // The diff is computed on the main call path without moving detection, then dispatched so
        // RecyclerView receives individual insert, remove and change notifications.
        val result = DiffUtil.calculateDiff(
            DiffCallback(oldList, sections as ArrayList<BaseRecyclerAdapter.Section<Any, Any>>, oldState, uiState)
        )
        result.dispatchUpdatesTo(this)
    }

    class LabelViewHolderBinder(
        private val viewType: Int,
        private val adapter: DLTaskListAdapter
    ) : BaseRecyclerViewHolder.BindCallback<DlTaskLabelUiState>() {

        /**
         * The title is built as text plus count, for example a title of "Downloading" with count 3
         * shows "Downloading (3)". The action view is always hidden here, whatever showAction
         * says.
         */
        override fun onBind(data: DlTaskLabelUiState) {
            val typeLabel = findView(R.id.task_type_label) as TextView
            val action = findView(R.id.action) as TextView
            val trash = findView(R.id.trash_iv) as ImageView
            val back = findView(R.id.back_btn) as ImageView
            typeLabel.text = getString(data.titleRes) + " (" + data.count + ")"
            action.visibility = View.GONE
            // The downloading label shows the trash icon that opens the more popup. Other labels
            // instead show a back button, but only inside DownloadActivity.
            if (viewType == adapter.typeLabelDownloading) {
                trash.visibility = View.VISIBLE
                back.visibility = View.GONE
            } else {
                trash.visibility = View.GONE
                if (XAppLifecycle.getInstance().topActivity() is DownloadActivity) {
                    back.visibility = View.VISIBLE
                } else {
                    back.visibility = View.GONE
                }
            }
        }
    }

    class SelectClickListener : BaseRecyclerViewHolder.ClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any) {
            val itemUiState = data as TasksItemUiState
            itemUiState.onChoice(holder.absoluteAdapterPosition)
        }
    }

    class OpenClickListener : BaseRecyclerViewHolder.ClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any) {
            val itemUiState = data as TasksItemUiState
            itemUiState.onOpenClick.invoke()
        }
    }

    class LabelActionClickListener : BaseRecyclerViewHolder.ClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any) {
            val labelUiState = data as DlTaskLabelUiState
            labelUiState.onAction.invoke()
        }
    }

    class CloseClickListener : BaseRecyclerViewHolder.ClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any) {
            // Closes the screen only when the top activity is DownloadActivity. Anywhere else the
            // tap does nothing.
            val activity = XAppLifecycle.getInstance().topActivity()
            if (activity is DownloadActivity) {
                activity.finish()
            }
        }
    }

    class MorePopupClickListener : BaseRecyclerViewHolder.ClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any) {
            val labelUiState = data as DlTaskLabelUiState
            val mainView = MorePopupContent(labelUiState)
            val window =
                LabelMorePopup(view.context, mainView)
            val xoff = 0
            // The popup drops from the trash icon, shifted up by the dp16 dimension so it overlaps
            // the anchor.
            val yoff =
                -ScreenUtil.getDimen(com.solvetia.mobile.R.dimen.dp16)
            window.showAsDropDown(view, xoff, yoff)
        }
    }

    class DiffCallback(
        private val oldList: ArrayList<BaseRecyclerAdapter.Section<Any, Any>>,
        private val newList: ArrayList<BaseRecyclerAdapter.Section<Any, Any>>,
        private val oldState: TaskListUiState?,
        private val newState: TaskListUiState?
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Labels match by title resource and tasks by taskId. A label and a task never match. A
         * task row and its result row carry the same state, so they also compare as the same item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldData = oldList[oldItemPosition]?.data
            val newData = newList[newItemPosition]?.data
            return if (oldData is DlTaskLabelUiState && newData is DlTaskLabelUiState) {
                oldData.titleRes == newData.titleRes
            } else if (oldData is TasksItemUiState && newData is TasksItemUiState) {
                oldData.taskId == newData.taskId
            } else {
                false
            }
        }

        /**
         * Labels compare their title, count and showAction. Task rows compare their own fields
         * together with page-level fields from the old and new state.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldData = oldList[oldItemPosition]?.data
            val newData = newList[newItemPosition]?.data
            return if (oldData is DlTaskLabelUiState && newData is DlTaskLabelUiState) {
                oldData.titleRes == newData.titleRes && oldData.count == newData.count && oldData.showAction == newData.showAction
            } else if (oldData is TasksItemUiState && newData is TasksItemUiState) {
                // Every field that the task row displays or acts on is compared, including the
                // converted file path and the unread flag from DownloadTaskUtils.
                val ddd = oldData.taskId == newData.taskId && oldData.totalSize == newData.totalSize && oldData.currentSize == newData.currentSize && oldData.speed == newData.speed && oldData.progress == newData.progress && oldData.checked == newData.checked && oldData.status == newData.status && TextUtils.equals(oldData.reportTag, newData.reportTag) && oldData.convertProgress == newData.convertProgress && oldData.isHighlighted == newData.isHighlighted &&
                        (TextUtils.equals(oldData.taskInfo?.newMp4FilePath, newData.taskInfo?.newMp4FilePath)) && DownloadTaskUtils.isNewUnreadTask(oldData.taskInfo) == DownloadTaskUtils.isNewUnreadTask(newData.taskInfo)

                // Page-level fields such as edit mode, choices and highlight are shared by every
                // row. A change in any of them therefore marks every task row changed, and all of
                // them rebind. If both states are null, these comparisons all read as equal.
                val ddd2 = oldState?.isSubPage == newState?.isSubPage && oldState?.isEditMode == newState?.isEditMode &&
                        (oldState?.choiceIds == newState?.choiceIds) && (oldState?.choicePosition == newState?.choicePosition) && (oldState?.selectAll == newState?.selectAll)
                        && (oldState?.highLightTaskId == newState?.highLightTaskId) && (oldState?.highLightPosition == newState?.highLightPosition)
                ddd && ddd2
            } else {
                false
            }
        }
    }

    class ResultViewHolderBinder :BaseRecyclerViewHolder.BindCallback<TasksItemUiState>() {

        /**
         * Only convertProgress 100 is treated as success. Any other value, including -100, gets
         * the error background, icon, text and a convert button that retries.
         */
        override fun onBind(data: TasksItemUiState) {
            val resultLL = findView(R.id.result_ll) as LinearLayout
            val resultIcon = findView(R.id.result_icon) as ImageView
            val resultTV = findView(R.id.result_tv) as TextView
            val resultBtn = findView(R.id.result_btn) as TextView
            if (data.convertProgress == 100) {
                resultLL.setBackgroundResource(R.drawable.bg_convert_result_succ)
                resultIcon.setImageResource(R.drawable.ic_status_done)
                resultTV.text = getString(R.string.converted_success)
                resultTV.setTextColor(ContextCompat.getColor(resultTV.context, R.color.functional_success))
                resultBtn.text = getString(R.string.ok_text)
                resultBtn.setTextColor(ContextCompat.getColor(resultBtn.context, R.color.functional_success))
            }else{
                resultLL.setBackgroundResource(R.drawable.bg_convert_result_fail)
                resultIcon.setImageResource(R.drawable.ic_status_error)
                resultTV.text = getString(R.string.converted_failed)
                resultTV.setTextColor(ContextCompat.getColor(resultTV.context, R.color.functional_error))
                resultBtn.text = getString(R.string.convert_text)
                resultBtn.setTextColor(ContextCompat.getColor(resultBtn.context, R.color.functional_error))
            }
        }
    }

}
