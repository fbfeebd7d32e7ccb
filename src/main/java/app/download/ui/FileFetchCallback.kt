/*
 * Runner step that takes the XFile passed from the previous step and requests its accelerated link
 * with the current tryCode, handing the answer to FileAccelerateCallback. With no file, it applies
 * the download limit directly.
 */
package app.download.ui

import app.task4.MainThreadTaskRunner
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.xpan.bean.XFile
import xpan.file.DriveManager

class FileFetchCallback(private val taskInfo: TaskInfo) :
    MainThreadTaskRunner.Task2<Any>() {

    override fun execute(runner: MainThreadTaskRunner?, param1: Any?) {
        val file = param1 as XFile?
        if (file != null) {
            DriveManager.getRepository().fetchFile(
                file.space, file.id, 2, "",
                DownloadTrailManager.tryCode,
                FileAccelerateCallback(
                    taskInfo
                )
            )
        } else {
            DownloadTrailManager.applyDownloadLimit(taskInfo)
        }
    }
}
