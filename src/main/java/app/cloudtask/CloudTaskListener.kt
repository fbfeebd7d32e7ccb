/*
 * Declares four task-create callbacks; each one receives the CreateTaskType, directly or inside a
 * ZenvaDexResultParam, so an implementation can filter by type.
 */
package app.cloudtask

import com.wellenix.downloader.download.data.TaskInfo
import com.solvetia.mobile.download.CreateTaskType
import app.download4.ZenvaDexResultParam
import app.resource.OfflineTask

interface CloudTaskListener {

    fun onPrepare(createTaskType: CreateTaskType)

    fun onResult(code: Int, msg: String, zenvaDexResultParam: ZenvaDexResultParam)

    fun onTaskCreated(code: Int, createTaskType: CreateTaskType, taskInfo: TaskInfo?)

    fun onTaskProgress(xTask: OfflineTask, zenvaDexResultParam: ZenvaDexResultParam)
}
