/*
 * Shows a bottom sheet of actions for one download task, built from the TasksItemUiState given to
 * the secondary constructor. onViewCreated does all the setup. It fills the header with the task's
 * name and icon. It then builds OptionInfo rows whose enabled flags depend on whether the task's
 * file is valid, whether a conversion is running and whether a video with the same name is already
 * in the media store, and hands those rows to the inner Adapter. A private-folder variant uses
 * dark colours and offers only three always-enabled rows. Taps on the close button and on rows go
 * to dispatchers that receive the dialog itself.
 */
package com.solvetia.mobile.transport.download.dialog

import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.download.ui.loadTaskIcon
import app.media.MediaStoreUtil
import app.resource2.getColor
import app.resource2.getString as getString2
import app.util.AppLogger
import app.zenvadex.DispatchingClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.common.commonutil.FileUtils
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.uikit.adapter.XBaseAdapter
import com.wellenix.uikit.dialog.XLBottomSheetDialogFragment
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogDlTaskMoreBinding
import com.solvetia.mobile.transport.download.TasksItemUiState
import sniff.dialogs.ItemClickDispatcher
import java.io.File

class DLTaskMoreDialog() : XLBottomSheetDialogFragment() {

    /**
     * One row of the sheet: optionType identifies the action, name and icon are what the row
     * shows, and isEnable is applied to the row, text and icon in convertItem.
     */
    data class OptionInfo(@JvmField val optionType: Int, var name: String, var icon: Int, var isEnable: Boolean) {
        // The icon and state under the names the album sync callback sets them by.
        var drawableId: Int
            get() = icon
            set(value) {
                icon = value
            }
        var enable: Boolean
            get() = isEnable
            /**
             * The JVM setter of isEnable is already named setEnable, so this setter needs another
             * name to avoid a clashing signature.
             */
            @JvmName("setEnableState")
            set(value) {
                isEnable = value
            }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    private lateinit var mBinding: DialogDlTaskMoreBinding
    /**
     * Assigned only in onViewCreated when tasksItemUiState is non-null; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var taskInfo: TaskInfo
    val TAG = "DLTaskMoreDialog"
    @JvmField
    var clickListener: View.OnClickListener? = null
    @JvmField
    var tasksItemUiState: TasksItemUiState? = null
    /**
     * Created in onViewCreated under the same condition as taskInfo, so mAdapter throws if it is
     * read before the view is built or when there is no state.
     */
    lateinit var adapter: Adapter

    // The state and adapter under the names the Kotlin callers give them; the Java click
    // dispatcher reads the fields above.
    var mTasksItemUiState: TasksItemUiState?
        get() = tasksItemUiState
        set(value) {
            tasksItemUiState = value
        }
    val mAdapter: Adapter get() = adapter

    /**
     * Chooses the dark styling and the three-row list, and is passed on to the Adapter for row
     * colours.
     */
    @JvmField
    var isPrivate = false

    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    /**
     * The empty primary constructor leaves the state null and isPrivate false, in which case
     * onViewCreated builds no rows.
     */
    constructor(tasksItemUiState: TasksItemUiState?, isPrivate: Boolean) : this() {
        this.tasksItemUiState = tasksItemUiState
        this.isPrivate = isPrivate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DialogDlTaskMoreBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a null state the header is left unbound, no adapter is attached, and the close
        // button gets no listener.
        tasksItemUiState?.let {
            // Throws if the UI state carries no taskInfo.
            taskInfo = it.taskInfo!!

            // private folder UI
            if (isPrivate) {
                mBinding.indicatorView.setBackgroundResource(R.drawable.indicator_shape_private)
                mBinding.contentLayout.setBackgroundResource(R.drawable.bg_top_radius_bottom_dark_dialog)
                mBinding.taskName.setTextColor(getColor(context, R.color.text_white))
                mBinding.divideLine.setBackgroundColor(getColor(context, R.color.white_white_5))
                mBinding.closeBtn.setTextColor(getColor(context, R.color.text_white))
            }

            mBinding.taskName.text = DownloadTaskUtils.getTaskDisplayName(taskInfo)
            // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll a
            // long name.
            mBinding.taskName.isSelected = true

            loadTaskIcon(taskInfo, mBinding.taskIcon, R.dimen.border_radius_s)
            // Becomes true only in the non-private branch, for an HLS task without an mp4 path
            // that can be converted now.
            var isCompressing = false

            adapter = Adapter(isPrivate)
            mBinding.recyclerView.layoutManager = LinearLayoutManager(mBinding.recyclerView.context)
            mBinding.recyclerView.adapter = adapter

            // Private rows ignore file validity and conversion progress; all three are enabled.
            val items: MutableList<OptionInfo> = if (isPrivate) {
                mutableListOf(
                    OptionInfo(6, getString2(R.string.unlock_private_folder), R.drawable.ic_navigation_unlock, true),
                    OptionInfo(1, getString2(R.string.rename), R.drawable.ic_actions_rename_private, true),
                    OptionInfo(4, getString2(R.string.delete), R.drawable.ic_actions_delete_red, true)
                )
            } else {
                // A valid real file gates lock, rename, sync, convert and catalog. With progress
                // 40, lock is off even for a valid file; with -1 or 100, it follows validity
                // alone.
                val taskFuncIsEnable = DownloadTaskUtils.isRealFileValid(taskInfo)
                // progress within [0, 100) means a conversion is still running
                val lockEnable = taskFuncIsEnable && !(it.convertingProgress >= 0 && it.convertingProgress < 100)
                val options = mutableListOf(
                    OptionInfo(7, getString2(R.string.lock_private_folder), R.drawable.dl_more_lock_selector, lockEnable),
                    OptionInfo(1, getString2(R.string.rename), R.drawable.dl_more_rename_selector, taskFuncIsEnable)
                )

                // An HLS task uses its converted mp4, as the sync does; other tasks prefer
                // localFileName. Only the file name is used in the album lookup below.
                val privateFile = File(if (!taskInfo.isHLS && FileUtils.isFileExist(taskInfo.localFileName)) taskInfo.localFileName else taskInfo.newMp4FilePath)
                // Set when the media store already holds a video whose name matches privateFile.
                var exist = false
                // On API 30 and above the downloads list is scanned by name; older versions query
                // the video table by display name instead.
                if (Build.VERSION.SDK_INT >= 30) {
                    val list = ArrayList<String?>()
                    MediaStoreUtil.getExternalDownloadList(context, null, list)
                    for (name in list) {
                        // TextUtils.equals tolerates null entries in the list.
                        if (TextUtils.equals(name, privateFile.name)) {
                            exist = true
                            break
                        }
                    }
                } else {
                    // Throws if the fragment has no context; only the first matching row is
                    // checked.
                    val cursor = context!!.contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf("_data"),
                        "_display_name=?",
                        arrayOf(privateFile.name),
                        null
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        AppLogger.d("b", "doesVideoExist, filePath=" + cursor.getString(cursor.getColumnIndexOrThrow("_data")))
                        exist = true
                    }
                    // Closed whether or not a row matched.
                    cursor?.close()
                }
                // Invalid file: disabled row, gray icon, "sync" text. Valid and already present:
                // disabled row, success icon, "synced" text. Valid and absent: enabled row, normal
                // icon, "sync" text.
                val enable = !exist && taskFuncIsEnable
                val textRes = if (taskFuncIsEnable && exist) R.string.synced_video_album else R.string.sync_video_album
                val iconRes =
                    if (!taskFuncIsEnable) R.drawable.ic_actions_syncphoto_gray else if (exist) R.drawable.ic_actions_syncphoto_success else R.drawable.ic_actions_syncphoto
                options.add(OptionInfo(5, getString2(textRes), iconRes, enable))

                // Conversion is offered only for HLS tasks with no mp4 path yet. For example, a
                // valid file at progress 30 shows the row disabled.
                if (taskInfo.isHLS && TextUtils.isEmpty(taskInfo.newMp4FilePath)) {
                    if (taskFuncIsEnable && !(it.convertingProgress >= 0 && it.convertingProgress < 100)) {
                        isCompressing = true
                    }
                    options.add(OptionInfo(2, getString2(R.string.convert_format), R.drawable.dl_more_convert_selector, isCompressing))
                }

                // The delete row stays enabled even when the file is invalid.
                options.add(OptionInfo(3, getString2(R.string.download_catalog), R.drawable.dl_more_folder_selector, taskFuncIsEnable))
                options.add(OptionInfo(4, getString2(R.string.delete), R.drawable.ic_actions_delete_red, true))
                options
            }

            // setNewData takes a list of Any, so the OptionInfo list is copied into that type.
            adapter.setNewData(items.toMutableList<Any>())

            // Both dispatchers are given the dialog instead of a lambda.
            mBinding.closeBtn.setOnClickListener(DispatchingClickListener(this))
            adapter.setOnItemClickListener(ItemClickDispatcher(this))
        }
    }

    /**
     * An inner class so that it can reach the dialog's context for colours.
     */
    inner class Adapter(private val isPrivate: Boolean) : XBaseAdapter<Any, BaseViewHolder>(R.layout.item_more_option) {
        override fun convertItem(viewHolder: BaseViewHolder, data: Any) {
            // Every item must be an OptionInfo; anything else throws ClassCastException here.
            val optionInfo = data as OptionInfo
            val moreOptionLl = viewHolder.getView<LinearLayout>(R.id.more_option_ll)
            val nameTv = viewHolder.getView<TextView>(R.id.name_tv)

            // Type 4 is the delete entry in both lists and is coloured as an error in both modes.
            if (optionInfo.optionType == 4) {
                nameTv.setTextColor(getColor(this@DLTaskMoreDialog.context, R.color.functional_error))
            } else {
                if (isPrivate) {
                    nameTv.setTextColor(getColor(this@DLTaskMoreDialog.context, R.color.text_white))
                } else {
                    // A colour state list lets the disabled state set below change the text colour
                    // of rows that are turned off.
                    nameTv.setTextColor(nameTv.context.resources.getColorStateList(R.color.more_option_text_selector))
                }
            }

            if (isPrivate) {
                moreOptionLl.setBackgroundResource(R.drawable.private_folder_operate_item_selector)
            } else {
                moreOptionLl.setBackgroundResource(R.drawable.ui_bg_white_item_selector)
            }

            viewHolder.setText(R.id.name_tv, optionInfo.name)
                .setImageResource(R.id.icon_iv, optionInfo.icon)
                .setEnabled(R.id.name_tv, optionInfo.isEnable)
                .setEnabled(R.id.icon_iv, optionInfo.isEnable)
            // A disabled item view does not fire its click listener, so turned-off rows ignore
            // taps.
            viewHolder.itemView.isEnabled = optionInfo.isEnable
        }
    }
}
