package convert

import android.text.TextUtils
import com.wellenix.common.commonutil.FileUtils
import com.wellenix.downloader.download.data.TaskInfo

/**
 * Checks the mp4 that a finished HLS task was converted to. When that file is gone, the task goes
 * back to its downloaded file, so the list and the player don't point at a missing mp4.
 */
class Mp4FileFixRunnable(private val taskInfo: TaskInfo) : Runnable {
    override fun run() {
        val mp4Path = taskInfo.newMp4FilePath
        if (!TextUtils.isEmpty(mp4Path) && !FileUtils.isFileExist(mp4Path)) {
            taskInfo.newMp4FilePath = ""
        }
    }
}
