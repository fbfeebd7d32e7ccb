/*
 * Helpers for download task icons and toasts. getTaskIconRes picks a drawable resource from the
 * task type, URL and file name. loadTaskIcon either shows that resource directly or uses it as the
 * Glide placeholder and error image while loading a remote icon URL. startDownloadTasks and its
 * collection overload post a dialog runnable to the main handler, and showToast is also used by
 * NetworkDownloadAction.
 */
@file:JvmName("TaskIconUtils")

package app.download.ui

import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.resource2.getDimensionOffset
import app.util2.MainHandler
import com.bumptech.glide.Glide
import com.wellenix.download.DownloadManager
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloader.download.util.XLFileTypeUtil
import com.wellenix.mobile.R
import com.wellenix.service.XToast
import com.wellenix.uikit.utils.XLFileTypeResUtil
import app.context.AppContext
import core.GlideRequests
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.util2.UrlUtils
import java.util.LinkedHashMap
import java.util.Locale

fun showToast(text: String) {
    XToast.builder(AppContext.context)
        .title(text)
        .clickable(true)
        .show(null)
}
const val NONE: Int = 0
private val icon_res_buffer: MutableMap<String?, Int?> = LinkedHashMap()


/**
 * Checks run in a fixed priority and the first match wins: single-file BT, software, m3u8 URL, BT,
 * magnet, group, then file name. Anything unmatched stays ic_dl_other.
 */
fun getTaskIconRes(taskInfo: TaskInfo): Int {
    var taskIconRes = R.drawable.ic_dl_other
    val isOnlyOneFileBt = DownloadTaskUtils.isBtTask(taskInfo) && taskInfo.isOnlyOneFile
    val isSoftwareTask = if (isOnlyOneFileBt) {
        DownloadTaskUtils.isSoftwareSubTask(taskInfo.firstSubTask)
    } else {
        // For tasks other than single-file BT, a magnet task is never treated as software, even
        // when its category is software.
        taskInfo.taskType != DownloadManager.TaskType.MAGNET && taskInfo.mFileCategoryType == XLFileTypeUtil.EFileCategoryType.E_SOFTWARE_CATEGORY
    }
    if (isOnlyOneFileBt) {
        val firstSubTask = taskInfo.firstSubTask
        // A single-file BT task with no first sub-task keeps the default icon. Otherwise the
        // sub-task title is used only when its local file name is empty.
        if (firstSubTask != null) {
            taskIconRes = if (TextUtils.isEmpty(firstSubTask.mLocalFileName)) {
                XLFileTypeResUtil.getFileIconRes(firstSubTask.mTitle)
            } else {
                XLFileTypeResUtil.getFileIconRes(firstSubTask.mLocalFileName)
            }
        }
    } else if (isSoftwareTask) {
        taskIconRes = R.drawable.ic_dl_apk
    } else if (UrlUtils.isM3u8Url(taskInfo.taskDownloadUrl)) {      //M3U8
        taskIconRes = R.drawable.ic_dl_m3u8
    } else if (DownloadManager.TaskType.BT == taskInfo.taskType) {
        taskIconRes = R.drawable.ic_dl_bt_folder
    } else if (DownloadManager.TaskType.MAGNET == taskInfo.taskType) {
        taskIconRes = R.drawable.ic_dl_magnet
    } else if (DownloadManager.TaskType.GROUP == taskInfo.taskType) {
        taskIconRes = R.drawable.ic_dl_folder
    } else {
        // A non-null local file name wins over the title for both the icon lookup and the
        // category.
        var fileName: String = taskInfo.title
        val fileType: XLFileTypeUtil.EFileCategoryType?
        // localFileName可能包含空格，去两端空格
        if (taskInfo.localFileName != null) {
            fileName = taskInfo.localFileName
            fileType = XLFileTypeUtil.getFileCategoryType(taskInfo.localFileName)
        } else {
            fileType = XLFileTypeUtil.getFileCategoryType(taskInfo.title)
        }
        val len = fileName.length
        var st = 0
        var en = len - 1
        var first = true
        // Trims characters with a code at or below space from both ends, like String.trim. For "
        // a.mp4 ", st stops at 2 and en drops from 7 to 6, giving "a.mp4"; an empty or all-blank
        // name yields an empty string. Only the icon lookup sees the trimmed name, since fileType
        // came from the untrimmed one.
        while (st <= en) {
            val check = if (first) st else en
            val empty = fileName[check].code <= ' '.code
            if (first) {
                if (!empty) {
                    first = false
                } else {
                    st++
                }
            } else {
                if (empty) {
                    en--
                } else {
                    break
                }
            }
        }

        taskIconRes = XLFileTypeResUtil.getFileIconRes(fileName.subSequence(st, en + 1).toString())
        // 文件扩展名没对上，且文件有分类信息。
        if (taskIconRes == 0 || taskIconRes == R.drawable.ic_dl_other) {
            // Falls back to the category when the extension gives no icon. Video reuses the
            // extension mapping by asking for the icon of a name ending in .mp4.
            taskIconRes = when (fileType) {
                XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY -> XLFileTypeResUtil.getFileIconRes("video.mp4")
                XLFileTypeUtil.EFileCategoryType.E_MUSIC_CATEGORY -> R.drawable.ic_dl_music
                XLFileTypeUtil.EFileCategoryType.E_BOOK_CATEGORY -> R.drawable.ic_dl_text
                XLFileTypeUtil.EFileCategoryType.E_PICTURE_CATEGORY -> R.drawable.ic_dl_image
                XLFileTypeUtil.EFileCategoryType.E_ZIP_CATEGORY -> R.drawable.ic_dl_rar
                XLFileTypeUtil.EFileCategoryType.E_TORRENT_CATEGORY -> R.drawable.ic_dl_bt_folder
                else -> R.drawable.ic_dl_other
            }
        }
    }
    return taskIconRes
}

/**
 * ShowTaskDialogRunnable takes checkPermission first, then the ids and resume. startTasks below
 * reaches here through toSet, so duplicate ids collapse.
 */
fun startDownloadTasks(taskIds: Set<Long>, resume: Boolean = true, checkPermission: Boolean = true) {
    MainHandler.post(ShowTaskDialogRunnable(checkPermission, taskIds, resume))
}

/** startDownloadTasks for the Java callers, which hand over a list of ids. */
fun startTasks(taskIds: Collection<Long>, resume: Boolean, checkPermission: Boolean) =
    startDownloadTasks(taskIds.toSet(), resume, checkPermission)

/**
 * A null taskInfo leaves the view untouched. The GIF check is case-insensitive, so ICON.GIF loads
 * as a GIF, and the transform center-crops before rounding the corners by the radius resolved from
 * radiusDimen.
 */
fun loadTaskIcon(taskInfo: TaskInfo?, taskIconIv: ImageView, radiusDimen: Int = R.dimen.border_radius_m) {
    taskInfo?.let {
        val iconUrl = taskInfo.mIconUrl
        if (!TextUtils.isEmpty(iconUrl)) {
            val with = Glide.with(taskIconIv) as GlideRequests
            val dr = if (iconUrl.lowercase(Locale.ROOT).endsWith(".gif")) {
                with.asGif()
            } else {
                with.asDrawable()
            }
            dr.load(iconUrl)
                .placeholder(getTaskIconRes(taskInfo))
                .error(getTaskIconRes(taskInfo))
                .transform(CenterCrop(), RoundedCorners(getDimensionOffset(radiusDimen)))
                .into(taskIconIv)
        } else {
            // Without a URL the local icon is set synchronously, with no rounding transform.
            val resId = getTaskIconRes(taskInfo)
            val background = ContextCompat.getDrawable(taskIconIv.context, resId)
            taskIconIv.setImageDrawable(background)
        }
    }
}
