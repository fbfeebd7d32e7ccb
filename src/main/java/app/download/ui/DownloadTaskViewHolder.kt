/*
 * Binds one download-task row in a list adapter, turning a TasksItemUiState into the title, cover,
 * size and speed text, progress bar, status icons and badges. onBind reads everything from the
 * entity and from shared adapter state (list type, page state, highlight flag, hidden open-icon
 * position, anchor position). It first sets the parts common to all rows, then branches on the
 * numeric task status, and finally applies edit-mode or list-type rules. Because the edit-mode
 * block runs last, it overrides the operate icon and cloud-add badge set by the status branch.
 * Failed tasks go through a lookup from engine status codes to a failure code and a message
 * string.
 */
package app.download.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resource2.getColor
import app.resource2.getString as getString2
import app.search.ViewAnimationListener
import app.util.AppLogger
import app.util.ScreenUtil
import app.task2.TaskErrorMessages
import app.util3.CommonUtils
import app.config3.GlobalConfig
import com.wellenix.common.widget.BaseRecyclerViewHolder
import com.wellenix.download.DownloadManager
import com.wellenix.downloader.R.string as DownloaderString
import com.wellenix.downloader.download.data.DownloadError
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloader.download.util.XLFileTypeUtil
import com.wellenix.mobile.R
import com.solvetia.mobile.transport.download.DLTaskListAdapter
import com.solvetia.mobile.transport.download.TasksItemUiState
import file.restore.SizeTimeFormatter
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

/**
 * Bind callback for one row; it keeps the owning adapter, for shared list state and the
 * operate-icon helper, and the row position it was created for, which is passed on to
 * setOperateIcon and compared with hiddenOpenIconPosition.
 */
class DownloadTaskViewHolder(
    @JvmField val adapter: DLTaskListAdapter,
    @JvmField val position: Int
) : BaseRecyclerViewHolder.BindCallback<Any>() {

    /**
     * Generic lookup that delegates to findView; the view type is inferred from the declared type
     * of the receiving val, so each call below names its type explicitly.
     */
    private fun <V : View> getView(id: Int): V = findView(id)

    /**
     * Re-sets every view whose state depends on the entity, because rows are recycled and a value
     * left over from a previous bind would otherwise stay visible; a status outside 1, 2, 4, 8, 16
     * and 19 matches no branch of the when, so the speed text and progress views keep whatever the
     * last bind set.
     */
    override fun onBind(data: Any) {
        // The callback is typed on Any, so the cast throws ClassCastException if the adapter hands
        // this holder any other item type.
        val entity = data as TasksItemUiState

        val itemRoot: View = getView(R.id.item_root)
        val taskTitle: TextView = getView(R.id.task_title) as TextView
        val taskProgress: ProgressBar = getView(R.id.task_progress) as ProgressBar
        val taskOperationIcon: ImageView = getView(R.id.task_operate_icon) as ImageView
        val taskOpenIcon: ImageView = getView(R.id.task_open_icon) as ImageView
        val taskSize: TextView = getView(R.id.task_size) as TextView
        val taskSpeed: TextView = getView(R.id.task_speed) as TextView
        val taskFailText: TextView = getView(R.id.task_fail_tip) as TextView
        val taskChoiceIcon: ImageView = getView(R.id.task_choice) as ImageView
        val tvCloudAdd: TextView = getView(R.id.task_cloud_add) as TextView
        val durationTv: TextView = getView(R.id.duration_tv) as TextView
        val newFlag: ImageView = getView(R.id.new_flag) as ImageView
        val taskPIc: ImageView = getView(R.id.task_icon) as ImageView
        val taskPicRl: RelativeLayout = getView(R.id.task_pic_rl) as RelativeLayout
        val overlapTaskPicRl: RelativeLayout = getView(R.id.overlap_task_pic_rl) as RelativeLayout
        val overlapTaskPic: ImageView = getView(R.id.one_task_icon) as ImageView
        val taskPic2: ImageView = getView(R.id.two_task_icon) as ImageView
        val taskId = entity.taskId
        // The row blinks only if it is the task named in pageState.highLightTaskId and the adapter
        // has not yet recorded the highlight as shown; a null pageState makes the comparison
        // false.
        val isHighLightAbout2Seconds = taskId == adapter.pageState?.highLightTaskId
        if (isHighLightAbout2Seconds && !adapter.highlightShown) {
            // Values 1, 0, 1, 0 over 2000 ms give two on-off cycles of about 667 ms each, which
            // ViewAnimationListener applies to the row root; AnimatorStateListener receives the
            // adapter for the animation's lifecycle events.
            val va1 = ValueAnimator.ofInt(1, 0, 1, 0)
            va1.setDuration(2000L)
            va1.addUpdateListener(ViewAnimationListener(itemRoot))
            va1.addListener(AnimatorStateListener(adapter))
            va1.start()
        }

        // The duration label is shown only for completed tasks (status 8) or in lists other than
        // the task list, and only when the task info reports a positive duration; a null taskInfo
        // counts as 0 and hides it.
        if (entity.taskStatus == 8 || adapter.listType != adapter.typeTaskList) {
            val videoDuration = entity.taskInfo?.getVideoDuration() ?: 0
            // Values up to 86400 are read as seconds and scaled to milliseconds (90 becomes
            // 90000), while larger values are passed on unchanged, so 100000 is formatted as
            // 100000 ms.
            if (videoDuration > 0) {
                var duration = videoDuration
                durationTv.setVisibility(View.VISIBLE)
                // 不超过86400时按秒处理，换算成毫秒
                if (videoDuration <= 86400) {
                    duration = videoDuration * 1000
                }
                durationTv.setText(CommonUtils.formatDuration(duration.toLong()))
            } else {
                durationTv.setVisibility(View.GONE)
            }
        } else {
            durationTv.setVisibility(View.GONE)
        }

        //重复视频展示上下视频封面，下载成功状态下不展示
        if (entity.taskStatus != 8
            && adapter.listType == adapter.typeTaskList &&
            entity.overlapTaskInfo != null
        ) {
            // The two-cover layout is used only for unfinished tasks in the task list that have an
            // overlapping task; otherwise the single-cover layout below is restored so a recycled
            // row does not keep the stacked covers.
            taskPicRl.setVisibility(View.GONE)
            overlapTaskPicRl.setVisibility(View.VISIBLE)
            // A rounded, filled drawable set as the foreground of the upper cover tints it with
            // gray_black_20, using the border_radius_m corner radius.
            val round = GradientDrawable()
            round.setCornerRadius(ScreenUtil.getDimen(R.dimen.border_radius_m).toFloat())
            round.setColor(
                getColor(
                    overlapTaskPic.getContext(),
                    R.color.gray_black_20
                )
            )
            overlapTaskPic.setForeground(round)

            // The overlapping task's icon goes on the upper image and the current task's icon on
            // the second image.
            loadTaskIcon(entity.overlapTaskInfo, overlapTaskPic)
            loadTaskIcon(entity.taskInfo, taskPic2)
        } else {
            // Alpha is reset to 1 on both the icon and its container so a row that was dimmed
            // earlier (failed, or status 19 in edit mode) is not shown faded after reuse.
            taskPicRl.visibility = View.VISIBLE
            overlapTaskPicRl.visibility = View.GONE
            loadTaskIcon(entity.taskInfo, taskPIc)
            taskPIc.alpha = 1f
            // 下载失败时封面置灰
            taskPicRl.alpha = if (entity.taskStatus == 16) 0.4f else 1f
        }
        taskTitle.text = entity.title
        taskTitle.isEnabled = entity.taskStatus != 16 // 下载失败 标题置灰

        // Defaults before the status branch: only the failed branch hides the size text and shows
        // the fail text, so these two lines undo that for every other status.
        taskFailText.visibility = View.GONE
        taskSize.visibility = View.VISIBLE
        // The gradient spans from x 0 to the measured width of the badge text, so the two VIP
        // colors run across the text exactly once; CLAMP repeats the end colors if the text is
        // drawn wider than it measured.
        val mShader = LinearGradient(
            0f,
            0f,
            tvCloudAdd.paint.measureText(tvCloudAdd.text.toString()),
            0f,
            intArrayOf(
                tvCloudAdd.context.resources.getColor(R.color.vip_gradient_color_1_start),
                tvCloudAdd.context.resources.getColor(R.color.vip_gradient_color_1_end)
            ),
            null,
            Shader.TileMode.CLAMP
        )
        // The badge's Paint is changed directly, so invalidate is needed to redraw it with the new
        // shader and fake bold.
        tvCloudAdd.paint.style = Paint.Style.FILL
        tvCloudAdd.paint.isFakeBoldText = true
        tvCloudAdd.paint.shader = mShader
        tvCloudAdd.invalidate()
        // 新任务显示 new 标记
        newFlag.setVisibility(
            if (DownloadTaskUtils.isNewUnreadTask(entity.taskInfo))
                if (adapter.listType == adapter.typeTaskList || adapter.listType == adapter.typeWebTagList)
                    View.VISIBLE
                else View.GONE
            else View.GONE
        )
        // Each status branch sets the speed text, size text, progress, cloud-add badge and operate
        // icon; sub-tasks get the operate icon hidden with -1 in place of a drawable in every
        // branch, while top-level tasks get pause, resume, retry or more-actions icons.
        when (entity.taskStatus) {
            // 等待中
            1 -> {
                taskSpeed.visibility = View.VISIBLE
                taskSpeed.setText(R.string.dl_task_status_waiting)
                taskSpeed.setCompoundDrawables(null, null, null, null)
                // Size is shown as downloaded size and total size separated by " | ".
                taskSize.text = "${SizeTimeFormatter.formatSize(entity.downloadedSize)} | ${
                    SizeTimeFormatter.formatSize(
                        entity.fileSize
                    )
                }"
                tvCloudAdd.setVisibility(View.GONE)
                if (entity.isSubTask) {

                    taskProgress.visibility = View.VISIBLE
                    taskProgress.progress = entity.downloadProgress.toInt()
                    adapter.setOperateIcon(
                        position,
                        taskOperationIcon, View.INVISIBLE, -1
                    )
                } else {


                    taskProgress.visibility = View.VISIBLE
                    taskProgress.progress = entity.downloadProgress.toInt()
                    adapter.setOperateIcon(
                        position,
                        taskOperationIcon, View.VISIBLE,
                        R.drawable.ic_dl_task_pause
                    )
                }
            }
            // 下载中
            2 -> {
                taskSpeed.visibility = View.VISIBLE
                taskSpeed.text = SizeTimeFormatter.formatSpeed(entity.downloadSpeed)
                taskSize.text = "${SizeTimeFormatter.formatSize(entity.downloadedSize)} | ${
                    SizeTimeFormatter.formatSize(
                        entity.fileSize
                    )
                }"
                if (entity.isSubTask) {
                    taskProgress.visibility = View.VISIBLE
                    taskProgress.progress = entity.downloadProgress.toInt()
                    adapter.setOperateIcon(
                        position,
                        taskOperationIcon, View.INVISIBLE, -1
                    )
                } else {
                    taskProgress.visibility = View.VISIBLE
                    taskProgress.progress = entity.downloadProgress.toInt()
                    adapter.setOperateIcon(
                        position,
                        taskOperationIcon, View.VISIBLE,
                        R.drawable.ic_dl_task_pause
                    )
                }
                // The cloud-add threshold is read in KB from the download config key
                // normal_download_cloud_add_speed (default 1024) and multiplied by 1024; with the
                // default, a speed of 500000 is below 1048576, so the badge is shown if the task
                // info sets mNeedShowCloudAdd.
                if (entity.downloadSpeed < (GlobalConfig.getInstance().downloadConfig.config?.optInt("normal_download_cloud_add_speed", 1024) ?: 1024) * 1024 /*1024KB*/
                ) {
                    val hasSystemCloud: Boolean = entity.taskInfo?.mNeedShowCloudAdd ?: false
                    tvCloudAdd.visibility =
                        if (hasSystemCloud) View.VISIBLE else View.GONE
                } else {
                    tvCloudAdd.visibility = View.GONE
                }
                // Trial-speed tasks get a small speed icon to the left of the speed text; other
                // downloading tasks have it cleared so a reused row does not keep it.
                if (entity.isOnTrial) {
                    val speedResource: Drawable? = taskSpeed.context.resources.getDrawable(
                        R.drawable.ic_small_speed
                    )
                    // setCompoundDrawables draws the drawable with its existing bounds, so bounds
                    // are set to its minimum size first; without them the icon would not show.
                    speedResource!!.setBounds(
                        0, 0, speedResource.minimumWidth,
                        speedResource.minimumHeight
                    )
                    taskSpeed.setCompoundDrawables(speedResource, null, null, null)
                } else {
                    taskSpeed.setCompoundDrawables(null, null, null, null)
                }
            }
            // 已暂停
            4 -> {
                taskSpeed.visibility = View.VISIBLE
                taskSpeed.setText(R.string.dl_task_status_paused)
                taskSpeed.setCompoundDrawables(null, null, null, null)
                taskSize.text = "${SizeTimeFormatter.formatSize(entity.downloadedSize)} | ${
                    SizeTimeFormatter.formatSize(
                        entity.fileSize
                    )
                }"
                tvCloudAdd.setVisibility(View.GONE)
                taskProgress.setVisibility(View.VISIBLE)
                taskProgress.setProgress(entity.downloadProgress.toInt())
                if (entity.isSubTask) {
                    adapter.setOperateIcon(
                        position,
                        taskOperationIcon, View.INVISIBLE, -1
                    )
                } else {
                    adapter.setOperateIcon(
                        position,
                        taskOperationIcon, View.VISIBLE,
                        R.drawable.ic_dl_task_resume
                    )
                }
            }
            // 下载失败
            16 -> {
                taskSpeed.setVisibility(View.GONE)
                taskSpeed.setCompoundDrawables(null, null, null, null)
                taskSize.setVisibility(View.GONE)
                taskFailText.visibility = View.VISIBLE
                taskFailText.setTextColor(
                    ContextCompat.getColor(
                        taskFailText.getContext(),
                        R.color.functional_error
                    )
                )
                // failedMsg starts empty and is only filled when the task info itself reports
                // status 16; a null taskInfo skips the whole lookup.
                var failedMsg: String? = ""
                val taskInfo: TaskInfo? = entity.taskInfo
                val context: Context = taskFailText.getContext()
                if (taskInfo != null && taskInfo.getTaskStatus() == 16) {
                    val originalStatusCode = taskInfo.getOriginalStatusCode()
                    // The reason derived from the raw status code is checked first, and only codes
                    // 1001, 1006 and 1009 map from it; any other reason leaves code null for the
                    // lookup on the raw code.
                    val reason = DownloadManager.getReason(originalStatusCode).toInt()
                    AppLogger.d(
                        "DownloadError",
                        "getFailureCodeForTask, statusCode=$originalStatusCode, reason=$reason"
                    )
                    var code: DownloadError.FailureCode? = when (reason) {
                        1001 -> DownloadError.FailureCode.FILE_ERROR
                        1006 -> DownloadError.FailureCode.INSUFFICIENT_SPACE
                        1009 -> DownloadError.FailureCode.TASK_ALREADY_EXISTS
                        else -> null
                    }
                    // Fallback mapping from the raw status code; several raw codes can share a
                    // failure code (198 and 111085 both give INSUFFICIENT_SPACE), and an unlisted
                    // code leaves code null, which keeps the generic message.
                    if (code == null) {
                        code = when (originalStatusCode) {
                            198, 111085 -> DownloadError.FailureCode.INSUFFICIENT_SPACE
                            490 -> DownloadError.FailureCode.TASK_DELETED
                            492 -> DownloadError.FailureCode.MEMORY_ERROR
                            9103 -> DownloadError.FailureCode.TASK_ALREADY_EXISTS
                            9111 -> DownloadError.FailureCode.TASK_COUNT_MORE_THAN_UPPER_LIMIT
                            9112 -> DownloadError.FailureCode.TASK_PARAMETER_ERROR
                            9302 -> DownloadError.FailureCode.TORRENT_INVALID
                            11148 -> DownloadError.FailureCode.TASK_LINK_FAILURE
                            111127 -> DownloadError.FailureCode.CONTINUINGLY_TASK_FAILURE
                            111128 -> DownloadError.FailureCode.PATH_CANNOT_BE_WRITTEN
                            111130 -> DownloadError.FailureCode.DOWNLOAD_INFORMATION_UPDATE_FAILURE
                            111136 -> DownloadError.FailureCode.RESOURCE_SERVER_CONNECTION_FAILURE
                            111137 -> DownloadError.FailureCode.GET_RESOURCE_NAME_FAILURE
                            111151, 111155, 111156 -> DownloadError.FailureCode.TASK_CONTAINS_ILLEGAL_CONTENT
                            111152 -> DownloadError.FailureCode.ABNORMAL_ACCOUNT
                            111153 -> DownloadError.FailureCode.CONTRARY_LOCAL_LAWS_AND_REQULATIONS
                            111154 -> DownloadError.FailureCode.REQUEST_OF_COPYRIGHT_OWNERS
                            111176 -> DownloadError.FailureCode.RESOURCE_SERVER_CONNECTION_INTERRUPTION
                            114001, 114101 -> DownloadError.FailureCode.EMULE_LINK_PARSE_FAILURE
                            114002 -> DownloadError.FailureCode.BT_SUBFILE_DOWNLOAD_FAILURE
                            114004 -> DownloadError.FailureCode.BT_FILE_PARSE_FAILURE
                            114006 -> DownloadError.FailureCode.MAGNET_LINK_PARSE_FAILURE
                            114009 -> DownloadError.FailureCode.BT_ALL_SUBTASK_DOWNLOAD_FAILURE
                            114010 -> DownloadError.FailureCode.BT_TASK_DOWNLOAD_FAILURE
                            114011 -> DownloadError.FailureCode.BT_PART_SUBTASK_DOWNLOAD_FAILURE
                            else -> null
                        }
                        // 种子无效时检查种子文件是否还存在
                        if (code == DownloadError.FailureCode.TORRENT_INVALID
                            && taskInfo.getTaskType() == DownloadManager.TaskType.BT
                        ) {
                            // For a BT task marked with an invalid torrent, this checks whether
                            // the torrent file is still on disk and, if not, reports
                            // TORRENT_NOT_EXIST instead; a blank URL leaves file null and keeps
                            // TORRENT_INVALID.
                            try {
                                val file: File?
                                if (!TextUtils.isEmpty(taskInfo.getUrl())) {
                                    // A URL without '#' is parsed as a URI and turned into a File,
                                    // which throws IllegalArgumentException when the URI is not a
                                    // file URI.
                                    if (!taskInfo.getUrl().contains("#")) {
                                        val uri = URI(taskInfo.getUrl())
                                        file = File(uri)
                                    } else {
                                        val path = taskInfo.getUrl().substring(7)
                                        if (!TextUtils.isEmpty(path)) {
                                            file = File(path)
                                        } else {
                                            file = null
                                        }
                                    }
                                } else {
                                    file = null
                                }
                                // The code changes only when a file path was built and it is
                                // missing; an existing file keeps TORRENT_INVALID.
                                if (file != null && !file.exists()) {
                                    code = DownloadError.FailureCode.TORRENT_NOT_EXIST
                                }
                            } catch (e: URISyntaxException) {
                            } catch (e: IllegalArgumentException) {
                                // A malformed URI is ignored without a log entry, while an
                                // argument error is logged with the URL; in both cases code stays
                                // TORRENT_INVALID.
                                AppLogger.d("DownloadError", " illegal url:   " + taskInfo.getUrl())
                            }
                        }
                    }
                    AppLogger.d("DownloadError", "getFailureReasonString, failureCode=$code")
                    // The generic failure string is the default; the when below replaces it for
                    // each failure code it lists, and a null code or any other code keeps it.
                    failedMsg = context.getString(DownloaderString.download_item_task_status_failed)
                    when (code) {
                        DownloadError.FailureCode.MEMORY_ERROR ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_memory_error)
                        DownloadError.FailureCode.INSUFFICIENT_SPACE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_insufficient_space)
                        DownloadError.FailureCode.PATH_CANNOT_BE_WRITTEN ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_path_cannot_be_written)
                        DownloadError.FailureCode.TORRENT_NOT_EXIST ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_torrent_not_exist)
                        DownloadError.FailureCode.TORRENT_INVALID ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_torrent_invalid)
                        DownloadError.FailureCode.BT_PART_SUBTASK_DOWNLOAD_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_bt_part_subtask_download_failure)
                        DownloadError.FailureCode.BT_ALL_SUBTASK_DOWNLOAD_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_bt_all_subtask_download_failure)
                        DownloadError.FailureCode.BT_SUBFILE_DOWNLOAD_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_bt_subfile_download_failure)
                        DownloadError.FailureCode.BT_TASK_DOWNLOAD_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_bt_task_download_failure)
                        DownloadError.FailureCode.BT_FILE_PARSE_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_bt_file_parse_failure)
                        DownloadError.FailureCode.MAGNET_LINK_PARSE_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_magnet_link_parse_failure)
                        DownloadError.FailureCode.EMULE_LINK_PARSE_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_emule_link_parse_failure)
                        DownloadError.FailureCode.FILE_ERROR ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_file_error)
                        DownloadError.FailureCode.FILE_NOT_EXIST ->
                            failedMsg = context.getString(DownloaderString.download_item_task_file_not_exist)
                        DownloadError.FailureCode.GET_RESOURCE_NAME_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_get_resource_name_failure)
                        DownloadError.FailureCode.RESOURCE_SERVER_CONNECTION_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_resource_server_connection_failure)
                        DownloadError.FailureCode.RESOURCE_SERVER_CONNECTION_INTERRUPTION ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_resource_server_connection_interruption)
                        DownloadError.FailureCode.SENSITIVE_RESOURCE_DOWNLOAD_LIMITED ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_sensitive_resource_download_limited)
                        DownloadError.FailureCode.CONTINUINGLY_TASK_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_continuingly_task_failure)
                        DownloadError.FailureCode.DOWNLOAD_INFORMATION_UPDATE_FAILURE ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_download_information_update_failure)
                        DownloadError.FailureCode.TASK_PARAMETER_ERROR ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_task_parameter_error)
                        DownloadError.FailureCode.TASK_COUNT_MORE_THAN_UPPER_LIMIT ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_task_count_more_than_upper_limit)
                        DownloadError.FailureCode.TASK_ALREADY_EXISTS ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_task_already_exists)
                        DownloadError.FailureCode.TASK_DELETED ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_task_deleted)
                        DownloadError.FailureCode.TASK_CONTAINS_ILLEGAL_CONTENT ->
                            failedMsg = TaskErrorMessages.getViolationTip(taskInfo)
                        DownloadError.FailureCode.ABNORMAL_ACCOUNT ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_abnormal_account)
                        DownloadError.FailureCode.CONTRARY_LOCAL_LAWS_AND_REQULATIONS ->
                            failedMsg = context.getString(DownloaderString.download_item_task_fail_contrary_local_laws_and_requlations)
                        DownloadError.FailureCode.REQUEST_OF_COPYRIGHT_OWNERS ->
                            failedMsg = TaskErrorMessages.getViolationTip(taskInfo)
                        else -> {
                        }
                    }
                }
                // The resolved failure message goes only to the adapter's log tag; the row itself
                // shows the fixed failed_download string set next.
                AppLogger.log(adapter.tag, "下载失败, failedMsg=$failedMsg")
                taskFailText.setText(getString2(R.string.failed_download))
                // INVISIBLE rather than GONE keeps the progress bar's space so the row layout does
                // not shift between states.
                taskProgress.setVisibility(View.INVISIBLE)
                if (entity.isSubTask) {
                    adapter.setOperateIcon(
                        position, taskOperationIcon,
                        View.INVISIBLE, -1
                    )
                } else {
                    adapter.setOperateIcon(
                        position, taskOperationIcon,
                        View.VISIBLE, R.drawable.ic_common_retry
                    )
                }
                tvCloudAdd.setVisibility(View.GONE)
            }
            // 下载完成
            8 -> {
                taskSpeed.setVisibility(View.GONE)
                taskSpeed.setCompoundDrawables(null, null, null, null)
                // A converting progress from 0 to 99 replaces the completed summary with a
                // converting line; any other value, such as 100 or a negative one, shows the size
                // and file type instead.
                if (entity.convertingProgress in 0..99) {
                    val convertTextStr: String =
                        "${SizeTimeFormatter.formatSize(entity.fileSize)} | ${getString2(R.string.converting)} ${entity.convertingProgress}%..."
                    val convertTextSpannable = SpannableStringBuilder(convertTextStr)
                    // The color span starts two characters after the last '|', skipping "| ", so
                    // only the converting text and percentage are orange while the size stays in
                    // the default color.
                    convertTextSpannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                taskSize.context,
                                R.color.functional_orange
                            )
                        ), convertTextStr.lastIndexOf("|")
                                + 2,
                        convertTextStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    taskSize.setText(convertTextSpannable)
                } else {
                    val localPath: String? = entity.taskInfo?.getRealLocalFilePath()
                    val fileSize: String = SizeTimeFormatter.formatSize(
                        entity.fileSize
                    ).toString()
                    // The file category comes from the local path and the download URL and is
                    // upper-cased with Locale.ROOT so the label does not change with the device
                    // locale; a null result throws here.
                    val fileType: String = XLFileTypeUtil.getFileCategoryStrByTitleAndUrl(
                        localPath, entity.taskDownloadUrl
                    )!!.uppercase(Locale.ROOT)
                    val completedState = "$fileSize | $fileType"
                    if (entity.playProgress > 0) {
                        val playText = StringBuilder()
                            .append("▶ ")
                            .append(entity.playProgress)
                            .append("% | ")
                            .append(completedState)
                            .toString()
                        val playSpannable = SpannableStringBuilder(playText)
                        // The span runs from 0 to one character before the first '|': for "▶ 45% |
                        // 12 MB | MP4", '|' is at index 6, so "▶ 45%" is colored and the space
                        // before the bar is not.
                        playSpannable.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    taskSize.context,
                                    R.color.brand_primary
                                )
                            ), 0, playText.indexOf("|") - 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        taskSize.text = playSpannable
                    } else {
                        taskSize.text = completedState
                    }
                }
                taskProgress.setVisibility(View.INVISIBLE)
                // Completed tasks always show the more-actions icon, for sub-tasks as well, unlike
                // the other branches.
                adapter.setOperateIcon(
                    position,
                    taskOperationIcon, View.VISIBLE, R.drawable.ic_xpan_file_more_action
                )
                // 延迟处理操作图标
                if (adapter.listType == adapter.typeTaskList && holder.getAdapterPosition() == adapter.anchorPosition() + 1) {
                    // In the task list, the row right after the adapter's anchor position posts
                    // TaskActionRunnable on the operate icon after 300 ms, so it runs once the
                    // icon has been laid out.
                    taskOperationIcon.postDelayed(TaskActionRunnable(taskOperationIcon), 300L)
                }
                tvCloudAdd.setVisibility(View.GONE)
            }
            // 文件不存在
            19 -> {
                taskSpeed.setVisibility(View.GONE)
                // Status 19 shows the total size alone, without the downloaded part, and keeps the
                // progress bar and resume icon.
                taskSize.text = SizeTimeFormatter.formatSize(entity.fileSize)
                taskProgress.setVisibility(View.VISIBLE)
                taskProgress.progress = entity.downloadProgress.toInt()
                adapter.setOperateIcon(
                    position,
                    taskOperationIcon, View.VISIBLE, R.drawable.ic_dl_task_resume
                )
                tvCloudAdd.visibility = View.GONE
            }
        }
        // 是否允许选中状态
        taskChoiceIcon.isEnabled = entity.taskStatus != 19
        // 编辑模式下显示选择框
        if (adapter.pageState?.isEditMode == true) {
            // In edit mode the selection box replaces the action icons: the operate icon is set
            // GONE, overriding whatever the status branch chose, and the open icon is hidden and
            // disabled.
            taskChoiceIcon.setVisibility(View.VISIBLE)
            adapter.setOperateIcon(position, taskOperationIcon, View.GONE, -1)
            tvCloudAdd.setVisibility(View.GONE)
            taskOpenIcon.setVisibility(View.INVISIBLE)
            taskOpenIcon.setEnabled(false)
            // Selection comes from the page state's choiceIds; a null page state or null set
            // counts as not selected.
            val selected: Boolean = adapter.pageState?.choiceIds?.contains(entity.taskId) ?: false
            taskChoiceIcon.isSelected = selected
            tvCloudAdd.isEnabled = false
            // Status 19 rows are shown dimmed and disabled in edit mode, matching the disabled
            // choice icon set above; all other rows are re-enabled so a recycled row does not stay
            // disabled.
            if (entity.taskStatus == 19) {
                taskTitle.isEnabled = false
                taskPIc.setAlpha(0.4f)
                itemRoot.setEnabled(false)
            } else {
                itemRoot.setEnabled(true)
            }
        } else {
            // Outside edit mode the row and badge are re-enabled, and the open icon is chosen by
            // list type; in a list type matching none of the three checks the open icon keeps its
            // previous state.
            taskChoiceIcon.visibility = View.GONE
            tvCloudAdd.isEnabled = true
            itemRoot.isEnabled = true
            if (adapter.listType == adapter.typeTaskList) {
                // Only in the task list can one row, at the adapter's hiddenOpenIconPosition, have
                // its open icon hidden and disabled; this compares the position given at
                // construction.
                if (position == adapter.hiddenOpenIconPosition) {
                    taskOpenIcon.isEnabled = false
                    taskOpenIcon.visibility = View.INVISIBLE
                } else {
                    taskOpenIcon.isEnabled = true
                    taskOpenIcon.visibility = View.VISIBLE
                    taskOpenIcon.setImageResource(R.drawable.ic_status_webtag_gray)
                }
            } else if (adapter.listType == adapter.typePlayList) {
                taskOpenIcon.visibility = View.VISIBLE
                taskOpenIcon.isEnabled = true
                taskOpenIcon.setImageResource(R.drawable.downloading_play_btn_selector)
            } else if (adapter.listType == adapter.typeWebTagList) {
                taskOpenIcon.isEnabled = true
                taskOpenIcon.visibility = View.VISIBLE
                taskOpenIcon.setImageResource(R.drawable.ic_status_webtag_gray)
            }
        }
    }
}
