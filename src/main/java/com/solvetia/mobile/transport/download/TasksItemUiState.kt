package com.solvetia.mobile.transport.download

import android.text.TextUtils
import com.wellenix.downloader.download.data.BTSubTaskInfo
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils

/**
 * 下载任务ui状态
 *
 * @property taskInfo TaskInfo?
 * @property btSubTaskInfo BTSubTaskInfo?
 * @property isSubTask Boolean
 * @property isOnTrial Boolean
 * @property taskId Long
 * @property taskDownloadUrl String
 * @property localFileName String
 * @property downloadSpeed Long
 * @property downloadedSize Long
 * @property downloadProgress Float
 * @property fileSize Long
 * @property remainTime Long
 * @property createTime Long
 * @property taskStatus Int
 * @property title String
 * @property convertingProgress Int
 * @property playProgress Int
 * @property overlapTaskInfo TaskInfo?
 * @property onZenvaDex Function0<Unit>
 * @property onDelete Function1<Boolean, Unit>
 * @property onChoice Function1<Int, Unit>
 * @property onOpenPlayer Function0<Unit>
 * @property onClick Function0<Unit>
 * @property onLongClick Function0<Unit>
 * @property onAddSubTask Function0<Unit>
 * @property onCloudAddClick Function0<Unit>
 * @property onViewXFile Function0<Unit>
 * @property onRename Function0<Unit>
 * @property onOpenClick Function0<Unit>
 * @property onConvert Function0<Unit>
 * @property onLock Function1<Function1<Boolean, Unit>, Unit>
 * @property onUnlock Function0<Unit>
 */
data class TasksItemUiState(
    val taskInfo: TaskInfo? = null,
    val btSubTaskInfo: BTSubTaskInfo? = null,

    // 任务状态
    val isSubTask: Boolean = btSubTaskInfo != null || taskInfo?.isGroupSubTask == true,
    val isOnTrial: Boolean = false,

    // 从taskInfo或btSubTaskInfo中提取的关键属性
    val taskId: Long = taskInfo?.taskId ?: btSubTaskInfo?.taskId ?: 0L,
    val taskDownloadUrl: String = taskInfo?.taskDownloadUrl ?: "",
    val localFileName: String = taskInfo?.localFileName ?: btSubTaskInfo?.localFileName ?: "",
    val downloadSpeed: Long = taskInfo?.downloadSpeed ?: btSubTaskInfo?.downloadSpeed ?: 0L,
    val downloadedSize: Long = taskInfo?.downloadedSize ?: btSubTaskInfo?.downloadedSize ?: 0L,
    val downloadProgress: Float = taskInfo?.downloadProgress ?: btSubTaskInfo?.downloadProgress ?: 0f,
    val fileSize: Long = taskInfo?.fileSize ?: btSubTaskInfo?.fileSize ?: 0L,
    val remainTime: Long = taskInfo?.mDownloadRemainTime ?: 0L,
    val createTime: Long = taskInfo?.createTime ?: 0L,
    val taskStatus: Int = taskInfo?.taskStatus ?: btSubTaskInfo?.taskStatus ?: 0,
    val title: String = if (taskInfo != null) DownloadTaskUtils.getTaskDisplayName(taskInfo) else btSubTaskInfo?.title ?: "",

    // 批次转换进度
    val convertingProgress: Int = -1,

    // 播放进度
    val playProgress: Int = -1,

    // 是否重复
    val overlapTaskInfo: TaskInfo? = null,

    // 上次播放到的位置，-1 为没有播放记录
    val lastPlayTime: Long = -1,

    // 列表项保存的状态（见 DLTaskListAdapter.resultStates），-1 为没有
    val expandState: Int = -1,


    // 操作回调
    val onZenvaDex: () -> Unit = {},
    val onDelete: (isChangeStorage: Boolean) -> Unit = {},
    val onChoice: (Int) -> Unit,
    // A sub-task row's click: it opens the finished file in the player.
    val onOpenPlayer: () -> Unit = {},
    val onClick: () -> Unit = onOpenPlayer,
    val onLongClick: () -> Unit,
    val onAddSubTask: () -> Unit = {},
    val onCloudAddClick: () -> Unit = {},
    val onViewXFile: () -> Unit = {},
    val onRename: () -> Unit = {},
    val onOpenClick: () -> Unit = {},
    val onConvert: () -> Unit = {},
    @JvmField val onLock: ((Boolean) -> Unit) -> Unit = {},
    @JvmField val onUnlock: () -> Unit = {},
    val onRefresh: () -> Unit = {},
    val onNormalRefresh: () -> Unit = {},
    val checked: Boolean = false,
    val isHighlighted: Boolean = false,
) {
    // The names the list's rows and diff read these values by.
    val status: Int get() = taskStatus
    val convertProgress: Int get() = convertingProgress
    val reportTag: String get() = title
    val totalSize: Long get() = fileSize
    val currentSize: Long get() = downloadedSize
    val speed: Long get() = downloadSpeed
    val progress: Float get() = downloadProgress
    // The rename dialog's confirmation rebuilds the lists that show the new name (the view model
    // sets onRefresh for that).
    val onRenamed: () -> Unit get() = onRefresh

    // Equality depends only on taskDownloadUrl. Id, status, size, progress, title and every
    // callback are ignored, so two states for the same URL compare equal even when progress or
    // status differ. Code that compares states to detect a change will see none when only those
    // fields move.
    override fun equals(other: Any?): Boolean {
        // TextUtils.equals compares the two URLs by content. Any object that is not a
        // TasksItemUiState is never equal.
        return other is TasksItemUiState && TextUtils.equals(this.taskDownloadUrl, other.taskDownloadUrl)
    }

    override fun hashCode(): Int = taskDownloadUrl.hashCode()
}
