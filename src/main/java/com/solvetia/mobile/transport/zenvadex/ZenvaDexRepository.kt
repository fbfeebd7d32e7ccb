/*
 * Wraps callback-based task operations in Kotlin flows. retryCreateFile, deleteZenvaDexTasks and
 * fetchZenvaDexSubTasks start an asynchronous call and push each result into a channelFlow, then
 * hold it open with awaitClose until the collector stops. fetchZenvaDexTasks instead runs three
 * local queries when collected, emits one map and completes. The remote and local sources come
 * from the two constructor arguments held by the superclass.
 */
package com.solvetia.mobile.transport.zenvadex

import android.text.TextUtils
import android.util.ArrayMap
import app.drive.MapsSyncHandler
import app.drive.QueryBuilder
import app.drive.RecreateTaskTask
import app.drive.ResultListener
import app.drive.ResultListenerAdapter
import app.resource.OfflineTask
import app.resource.TaskList
import app.resource.UploadResponse
import app.task4.MainThreadTaskRunner
import app.util.AppLogger
import app.zenvadex.ZenvaDexLocalSource
import app.zenvadex.ZenvaDexRemoteSource
import app.zenvadex.DeleteTasksAction
import app.zenvadex.FetchSubTasksRunnable
import com.wellenix.common.concurrent.XLThreadPool
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject
import website.collection.WeakCache
import xpan.file.XPanTmInitializer

/**
 * Both sources go to the WeakCache superclass; this class reads them back through first and
 * second.
 */
class ZenvaDexRepository @Inject constructor(
    controlHost: ZenvaDexRemoteSource,
    zenvaDexConfig: ZenvaDexLocalSource
) : WeakCache<ZenvaDexRemoteSource, ZenvaDexLocalSource>(controlHost, zenvaDexConfig) {

    /**
     * Each access reads the superclass value again rather than keeping a copy here.
     */
    private val remoteSource: ZenvaDexRemoteSource get() = first
    private val localSource: ZenvaDexLocalSource get() = second

    /**
     * 重新创建任务文件，可只针对指定的子任务
     */
    fun retryCreateFile(
        taskId: String,
        subTaskList: Set<String>?,
        filterMode: String?
    ): Flow<Boolean> = channelFlow {
        // Shadows the parameter. A null set stays null, and a non-null set becomes a list in the
        // set's iteration order.
        val subTaskList = subTaskList?.toList()
        val filterDetail: JSONObject?
        if (filterMode != null) {
            filterDetail = JSONObject()
            filterDetail.put("filter_error_detail", filterMode)
        } else {
            filterDetail = null
        }
        // The same xm instance goes to both the task and the handler, so both work with one
        // object.
        val xm = XPanTmInitializer.getXPanTm()
        var userId = xm.userId
        // An empty or null user id is replaced with "0" before it reaches the task.
        if (TextUtils.isEmpty(userId)) {
            userId = "0"
        }

        // The three maps are made fresh for each collection, so separate collections never share
        // them.
        val b = ArrayMap<String, Any?>()
        val c = ArrayMap<String, Any?>()
        val d = ArrayMap<String, Any?>()

        val callback: ResultListener<Any?, Any?> = object : ResultListenerAdapter<Any?, Any?>() {
            override fun onResult(type: Int, param: Any?, errorCode: Int, errorMessage: String?, result: Any?): Boolean {
                val response = result as UploadResponse?
                AppLogger.Companion.d("ZenvaDexRepository", "retryCreateFile")
                // Only errorCode 0 counts as success; any other code, negative ones included,
                // sends false.
                if (errorCode == 0) {
                    this@channelFlow.trySend(true)
                } else {
                    this@channelFlow.trySend(false)
                }
                return false
            }
        }
        // 任务与回调处理共用这三个 map，任务按相反顺序接收
        val syncTask = MainThreadTaskRunner.of(
            RecreateTaskTask(xm, taskId, subTaskList, filterDetail, userId, d, c, b)
        )
        // The handler is queued before runNext(null) starts the chain, so it is already in place
        // when the task runs.
        syncTask.enqueue(MapsSyncHandler(xm, callback, b, c, d))

        syncTask.runNext(null)

        // The callback only sends and never closes the channel, so this flow stays open until the
        // collector cancels, for example with first().
        awaitClose {
            AppLogger.Companion.d("ZenvaDexRepository", "retryCreateFile close")
        }
    }

    fun deleteZenvaDexTasks(
        ids: List<String>,
        isDeleteFile: Boolean, // 是否删除源文件
    ): Flow<DeleteTasksAction> {
        return channelFlow {
            val callback: ResultListener<Any?, Any?> = object : ResultListenerAdapter<Any?, Any?>() {
                override fun onResult(type: Int, param: Any?, errorCode: Int, errorMessage: String?, result: Any?): Boolean {
                    // param is read as the list of deleted ids; if it is null, an empty list is
                    // sent in either case.
                    val deletedIds = param as List<String>?
                    val results = result as List<*>?
                    if (errorCode == 0) {
                        this@channelFlow.trySend(
                            DeleteTasksAction.Success(
                                deletedIds.orEmpty(),
                                isDeleteFile
                            )
                        )
                    } else {
                        // A null errorMessage becomes an empty string, so Failure always gets a
                        // non-null message.
                        this@channelFlow.trySend(
                            DeleteTasksAction.Failure(
                                deletedIds.orEmpty(), errorMessage
                                    ?: "", isDeleteFile
                            )
                        )
                    }
                    return false
                }
            }
            // isDeleteFile is not passed to this call; it only travels into the emitted action.
            XPanTmInitializer.getXPanTm().deleteTasks(false, ids, callback)
            awaitClose {
                AppLogger.Companion.d("ZenvaDexRepository", "deleteZenvaDexTasks close")
            }
        }
    }

    fun fetchZenvaDexSubTasks(taskId: String): Flow<Map<String, List<OfflineTask>>> {
        return channelFlow {
            AppLogger.Companion.d("ZenvaDexRepository", "fetchZenvaDexSubTasks")
            // The map and the four lists are made once per collection and passed to each
            // background runnable, so all callbacks in one collection fill the same containers.
            val map = HashMap<String, List<OfflineTask>>()
            val completeSubTask = arrayListOf<OfflineTask>()
            val failedSubTask = arrayListOf<OfflineTask>()
            val fileDeletedSubTask = arrayListOf<OfflineTask>()
            val savingSubTask = arrayListOf<OfflineTask>()
            val callback: ResultListener<Any?, Any?> = object : ResultListenerAdapter<Any?, Any?>() {
                override fun onResult(type: Int, param: Any?, errorCode: Int, errorMessage: String?, result: Any?): Boolean {
                    // The callback does no sorting itself; it moves that work off the calling
                    // thread to the background executor, passing along the repository, itself and
                    // the producer scope.
                    val taskList = result as TaskList?
                    XLThreadPool.backgroundExecutor.execute(
                        FetchSubTasksRunnable(
                            errorCode,
                            taskList,
                            this@ZenvaDexRepository,
                            taskId,
                            this,
                            map,
                            failedSubTask,
                            fileDeletedSubTask,
                            completeSubTask,
                            savingSubTask,
                            this@channelFlow
                        )
                    )
                    return false
                }
            }
            remoteSource.loadSubTasks(taskId, "", callback)
            awaitClose {
                AppLogger.Companion.d("ZenvaDexRepository", "fetchZenvaDexSubTasks close")
            }
        }
    }

    fun fetchZenvaDexTasks(taskId: String): Flow<HashMap<String, List<OfflineTask>>> {
        // A cold flow: the three queries run one after another each time it is collected, in the
        // collector's context.
        return flow {
            AppLogger.Companion.d("ZenvaDexRepository", "fetchZenvaDexTasks")
            val map = HashMap<String, List<OfflineTask>>()
            // 条件的第一个参数为比较方式：0 与 5 两种
            map["SAVING"] = localSource.query(
                taskId,
                QueryBuilder().apply {
                    // Each andWhere adds one more condition to the same query, and all three
                    // queries share this file_space condition.
                    andWhere(5, "file_space", "SPACE_SAFE")
                    andWhere(5, "phase", "PHASE_TYPE_COMPLETE")
                    andWhere(5, "phase", "PHASE_TYPE_ERROR")
                }
            )
            map["FAILED"] = localSource.query(
                taskId,
                QueryBuilder().apply {
                    andWhere(5, "file_space", "SPACE_SAFE")
                    andWhere(0, "phase", "PHASE_TYPE_ERROR")
                    andWhere(5, "phase_detail", "task_file_deleted")
                }
            )
            map["COMPLETE"] = localSource.query(
                taskId,
                QueryBuilder().apply {
                    andWhere(5, "file_space", "SPACE_SAFE")
                    andWhere(0, "phase", "PHASE_TYPE_COMPLETE")
                }
            )
            // The single emitted map always holds exactly the keys SAVING, FAILED and COMPLETE,
            // after which the flow completes.
            emit(map)
        }
    }

}
