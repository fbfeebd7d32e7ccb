/*
 * Turns a ZenvaDexListUiState into a flat run of rows and builds a view holder for each kind of
 * row. updateItems stores the state and rebuilds the sections in a fixed order: saving, failed,
 * complete, then unsaved. Each non-empty list gets a header row followed by its task rows, with an
 * empty spacer row between groups. createHolder picks the layout and click handling by view type.
 * Header and task rows read the stored uiState when they are bound or clicked, so edit mode
 * disables the bulk actions and turns row taps into selection.
 */
package com.solvetia.mobile.transport.zenvadex

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.zenvadex.ZenvaDexItemUiState
import app.zenvadex.ZenvaDexItemViewHolder
import app.zenvadex.ZenvaDexListUiState
import com.wellenix.common.widget.BaseRecyclerAdapter
import com.wellenix.common.widget.BaseRecyclerViewHolder
import com.solvetia.mobile.R
import com.solvetia.mobile.base.widget.CircleProgressView
import com.solvetia.mobile.homepage.report.StatEvent
import ui.filedialog.FileOperateDialog
import xpan.file.FileHelper
import app.resource2.getString as getString2
import app.cloud.stats.DownloadStats
import app.cloud.stats.StatReporter
import analytics.Analytics as StatTracker

class ZenvaDexListAdapter : BaseRecyclerAdapter() {

    /**
     * View type ids. The saving header uses type 0 and shares the header branch in createHolder,
     * so these values must stay distinct from 0 and from each other.
     */
    @JvmField val typeRetryAllHeader = 1
    val typeSectionHeader = 2
    @JvmField val typeSaveAllHeader = 3
    private val typeTask = 4
    private val typeEmpty = 5
    /**
     * Last state passed to updateItems. It is null before the first call, and then edit mode reads
     * as false.
     */
    var uiState: ZenvaDexListUiState? = null

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<*> =
        when (viewType) {
            // Header rows share one layout. Their data must be a TaskLabelUiState, or the cast
            // below throws.
            0, typeRetryAllHeader, typeSectionHeader, typeSaveAllHeader ->
                BaseRecyclerViewHolder.newBuilder().apply {
                    this.parent = parent
                    layoutRes = R.layout.item_type_task_list
                    binder = object : BaseRecyclerViewHolder.BindCallback<Any?>() {
                        override fun onBind(data: Any?) {
                            val state = data as TaskLabelUiState
                            val label = findView<TextView>(R.id.task_type_label)
                            val action = findView<TextView>(R.id.action)
                            // Shows the label resource followed by the count in parentheses, so a
                            // size of 3 adds " (3)".
                            label.text = "${label.context.getString(state.labelRes)} (${state.size})"
                            // Edit mode is read at bind time, so a mode change shows only after a
                            // rebind, which updateItems triggers through notifyDataSetChanged.
                            action.isEnabled = !(uiState?.isEditMode ?: false)
                            // Only the retry-all and save-all headers show the action. The saving
                            // header (type 0) and the section header hide it.
                            when (viewType) {
                                typeRetryAllHeader -> {
                                    action.isVisible = true
                                    action.setText(R.string.cloud_save_retry_all)
                                }
                                typeSaveAllHeader -> {
                                    action.isVisible = true
                                    action.setText(R.string.cloud_save_save_all)
                                }
                                else -> {
                                    action.isVisible = false
                                }
                            }
                        }
                    }
                    addClickListener(R.id.action, TaskLabelClickListener())
                }.build()
            // Spacer row placed between groups. Its data is the empty string added by updateItems.
            typeEmpty ->
                BaseRecyclerViewHolder.newBuilder().apply {
                    this.parent = parent
                    layoutRes = R.layout.item_type_empty
                    binder = HeaderBinder()
                }.build()
            else ->
                BaseRecyclerViewHolder.newBuilder().apply {
                    this.parent = parent
                    layoutRes = R.layout.item_xpan_task_list
                    binder = ZenvaDexItemViewHolder(this@ZenvaDexListAdapter)
                    addClickListener(R.id.file_more_action_iv, MoreActionClickListener())
                    // In edit mode a tap toggles selection at this adapter position and is
                    // reported as a checkbox click. Otherwise the item's onClick runs.
                    addClickListener(0, BaseRecyclerViewHolder.ClickListener<Any> { holder, _, data ->
                        val state = data as ZenvaDexItemUiState
                        when {
                            uiState?.isEditMode ?: false -> {
                                DownloadStats.reportCloudMultiChooseClick(state.isSub, "left_checkbox")
                                state.onChoice(holder.absoluteAdapterPosition)
                            }
                            else -> state.onClick()
                        }
                    })
                    addClickListener(R.id.file_choice, ChoiceClickListener())
                    addLongClickListener(0, LongClickListener())
                }.build()
        }

    /** The fragment hands each list state in under this name. */
    fun submitState(uiState: ZenvaDexListUiState) = updateItems(uiState)

    /**
     * Rebuilds every row from scratch. For example, with saving empty, two failed and one complete
     * task, the rows are: retry-all header, two tasks, spacer, section header, one task. isEmpty
     * records whether an earlier group was added, so the first group gets no spacer above it. The
     * unsaved block leaves isEmpty alone because no group follows it.
     */
    fun updateItems(uiState: ZenvaDexListUiState) {
        this.uiState = uiState
        sections.clear()
        // an empty row separates a section from the one before it
        var isEmpty = true
        if (uiState.savingList.isNotEmpty()) {
            // Type 0 gives the saving header the header layout with its action hidden.
            addSection(SingleSection(uiState.savingLabel, 0, 0), false)
            addSection(ListSection(uiState.savingList, typeTask, 0), false)
            isEmpty = false
        }
        if (uiState.failList.isNotEmpty()) {
            if (!isEmpty) {
                addSection(SingleSection("", typeEmpty, 0), false)
            }
            addSection(SingleSection(uiState.failLabel, typeRetryAllHeader, 0), false)
            addSection(ListSection(uiState.failList, typeTask, 0), false)
            isEmpty = false
        }
        if (uiState.completeList.isNotEmpty()) {
            if (!isEmpty) {
                addSection(SingleSection("", typeEmpty, 0), false)
            }
            addSection(SingleSection(uiState.completeLabel, typeSectionHeader, 0), false)
            addSection(ListSection(uiState.completeList, typeTask, 0), false)
            isEmpty = false
        }
        if (uiState.unSavingList.isNotEmpty()) {
            if (!isEmpty) {
                addSection(SingleSection("", typeEmpty, 0), false)
            }
            addSection(SingleSection(uiState.unSavingLabel, typeSaveAllHeader, 0), false)
            addSection(ListSection(uiState.unSavingList, typeTask, 0), false)
        }
        // Rebinds every row, which also refreshes the edit-mode state of header actions.
        notifyDataSetChanged()
    }


    /**
     * Runs the header's bulk action. If data is null, nothing runs.
     */
    class TaskLabelClickListener : BaseRecyclerViewHolder.ClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any?) {
            (data as TaskLabelUiState?)?.onAction()
        }
    }

    /**
     * Does nothing with the data except cast it, so any non-String data throws.
     */
    class HeaderBinder : BaseRecyclerViewHolder.BindCallback<Any?>() {
        override fun onBind(data: Any?) {
            data as String
        }
    }

    class MoreActionClickListener : BaseRecyclerViewHolder.ClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any?) {
            val state = data as ZenvaDexItemUiState
            // Dispatches on the task state string. Any other value does nothing.
            when (state.taskState) {
                "COMPLETE" -> {
                    // action flags shown by the file operation dialog
                    var action = if (state.isSub) 10 else 30
                    if (FileHelper.isLocallyAvailable(state.xTask.file) && !state.xTask.file.isFolder) {
                        action = action or 0x40
                        if (FileHelper.isImage(state.xTask.file) || FileHelper.isVideo(state.xTask.file)) {
                            action = action or 0x80
                        }
                    }
                    val enabledAction =
                        if (FileHelper.hasDownloadTask(state.xTask.file)) action xor 2 else action
                    FileOperateDialog(
                        view.context,
                        action,
                        enabledAction,
                        state.xTask.file,
                        ZenvaDexFileActionListener(state, view)
                    ).show()
                    // Reports the popup to the page stats, to the tracker and, if one is set, to
                    // the StatReporter listener. The empty-string fallback covers a missing
                    // attribute1, though it is added just above.
                    DownloadStats.reportCloudPageClick(state.isSub, "more_action")
                    val statEvent = StatEvent.build("android_dl_cloud_save")
                        .addString("attribute1", "dl_cloud_save_more_action_pop_show")
                        .addString("task_type", if (state.isSub) "sub_task" else "main_task")
                    StatTracker.getInstance().event(statEvent.mEventId, statEvent.extraData)
                    val listener = StatReporter.listener
                    if (listener != null) {
                        val eventId = statEvent.mEventId
                        val attribute1 = statEvent.extraData["attribute1"] ?: ""
                        listener.onEvent(eventId, attribute1, statEvent.extraData)
                    }
                }
                "FAILED" -> {
                    state.onRetry()
                }
                "UNSAVED" -> {
                    state.onZenvaDex()
                }
            }
        }
    }

    /**
     * The checkbox toggles selection whether or not edit mode is on, unlike the row tap.
     */
    class ChoiceClickListener : BaseRecyclerViewHolder.ClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any?) {
            val state = data as ZenvaDexItemUiState
            DownloadStats.reportCloudMultiChooseClick(state.isSub, "left_checkbox")
            state.onChoice(holder.absoluteAdapterPosition)
        }
    }

    /**
     * Calls onLongClick before onChoice for the pressed position. Returning true consumes the
     * event.
     */
    class LongClickListener : BaseRecyclerViewHolder.LongClickListener<Any> {
        override fun handle(holder: BaseRecyclerViewHolder<*>, view: View, data: Any?): Boolean {
            val state = data as ZenvaDexItemUiState
            state.onLongClick()
            state.onChoice(holder.absoluteAdapterPosition)
            return true
        }
    }
    companion object {
        /**
         * Switches the row to its in-progress look. Progress is divided by 100 for both the text
         * and the circle, so 5000 shows as 50 percent.
         */
        fun bindProgress(
            adapter: ZenvaDexListAdapter,
            percentText: TextView,
            statusImg: ImageView,
            processView: CircleProgressView,
            state: ZenvaDexItemUiState
        ) {
            percentText.visibility = View.VISIBLE
            percentText.text =
                "${state.xTask.progress / 100}% ${getString2(R.string.cloud_save_added)}"
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            statusImg.visibility = View.INVISIBLE
            processView.visibility = View.VISIBLE
            processView.setProgress(state.xTask.progress / 100f)
            // Sets the animating flag and invalidates so the circle redraws with the new progress.
            processView.animating = true
            processView.invalidate()
        }

    }
}
