/*
 * Handles the result of adding a task's file to the cloud: it tags the returned file with the task
 * id, saves it, then resumes the task runner.
 */
package app.download.ui

import app.drive.ResultListenerAdapter
import app.task4.MainThreadTaskRunner
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.xpan.bean.XFile
import xpan.file.DriveManager

/**
 * Callback after downloading to cloud
 */
class CloudAddCallback(
    val taskInfo: TaskInfo,
    val listener: MainThreadTaskRunner?
) : ResultListenerAdapter<String, XFile>() {

    override fun onResult(
        type: Int,
        param1: String,
        code: Int,
        msg: String,
        result: XFile?
    ): Boolean {
        val file = result
        if (file != null) {
            file.getOrCreateExtra(true).setTaskId(taskInfo.taskId)
            DriveManager.getRepository().updateFile(file, TaskListener())
        }
        // runNext is called even when result is null, so the runner chain continues with null
        // instead of stalling.
        listener?.runNext(file)
        return false
    }
}
