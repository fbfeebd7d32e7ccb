package app.xpan.ui

import android.content.ContentValues
import app.drive.BatchDeleteTask
import app.drive.FileObserverRegistry
import app.drive.ListTasksStep
import app.drive.NameSyncCallback
import app.drive.PhaseCompleteHandler
import app.drive.ResultListener
import app.drive.TaskCompleteCallback
import app.resource.OfflineTask
import app.task4.MainThreadTaskRunner
import app.drive.DriveApi
import async.callback.JsonResultDispatcher
import com.solvetia.mobile.xpan.downloadXPanFileTasks
import com.wellenix.xpan.bean.XFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject
import website.collection.WeakCache
import xpan.file.DriveManager

/**
 * 网盘文件
 */
class XPanRepository @Inject constructor(
    remote: XPanRemoteSource,
    local: XPanLocalSource
) : WeakCache<XPanRemoteSource, XPanLocalSource>(remote, local) {
    val tag = "XPanRepository"

    /**
     * 创建任务
     * @param taskIds 任务id列表
     * @param callback its listener: the steps hand it the list of ids and the task (or null)
     */
    public fun createTasks(spaceId: String, taskIds:  List<String>, truncateToLimit: Boolean, callback: ResultListener<in List<String>, in OfflineTask>) {
        val repository = DriveManager.getRepository()
        // An empty list finishes at once through onDone, and no step runs.
        if (taskIds.isEmpty()) {
            callback.onDone()
            return
        }

        callback.onFail(0, taskIds)
        val task = BatchDeleteTask(repository, spaceId, taskIds, truncateToLimit, callback)

        // 依次执行的任务链
        val runner = MainThreadTaskRunner.of(task)
        // The steps run in the order they are enqueued. Each one shares the same repository and
        // taskIds.
        runner.enqueue(ListTasksStep(repository, 200L, 1000L))
        runner.enqueue(PhaseCompleteHandler(repository, callback, taskIds))
        runner.enqueue(NameSyncCallback(repository, taskIds, truncateToLimit))
        runner.enqueue(TaskCompleteCallback(repository, callback, taskIds))
        // 执行任务
        runner.runNext(null)
    }

    /** Moves the files to the trash (trashed) or deletes them for good: the chain of createTasks. */
    fun deleteFiles(space: String, fileIds: List<String>, trashed: Boolean, callback: ResultListener<Any?, Any?>) {
        createTasks(space, fileIds, trashed, callback)
    }

    /**
     * Takes the files out of the trash. The listener is told the start (onFail(0, ids)), then
     * onResult(0, ids, code, message, null) and onDone.
     */
    fun restoreFiles(fileIds: List<String>, callback: ResultListener<Any?, Any?>) {
        callback.onFail(0, fileIds)
        val body = JSONObject()
        body.put("ids", JSONArray(fileIds))
        DriveApi.getInstance().post(true, DriveApi.apiHost + "/drive/v1/files:batchUntrash", body,
            object : JsonResultDispatcher() {
                override fun onResult(code: Int, msg: String?, data: Any?) {
                    // Restored files are no longer trashed in the store that the trash lists.
                    if (code == 0) {
                        val values = ContentValues().apply { put("trashed", 0) }
                        fileIds.forEach { DriveManager.getRepository().update(FileObserverRegistry.TABLE, values, "file_id=?", arrayOf(it)) }
                    }
                    callback.onResult(0, fileIds, code, msg, null)
                    callback.onDone()
                }
            })
    }

    /** Starts a download task for each file; the flow gives their outcome and ends when closed. */
    fun downloadXPanFile(files: List<XFile>): Flow<TaskState> = channelFlow {
        downloadXPanFileTasks(this@XPanRepository, files.toMutableList())
    }
}
