package app.zenvadex

import app.drive.QueryBuilder
import app.resource.OfflineTask
import javax.inject.Inject
import resource.ResourceOptions
import xpan.file.XPanTmInitializer

/**
 * 云添加任务本地数据: the cloud tasks kept in the offline task store.
 */
class ZenvaDexLocalSource @Inject constructor() : ResourceOptions {

    /** The stored tasks under the task, in the query's conditions. */
    fun query(taskId: String, query: QueryBuilder): List<OfflineTask> =
        XPanTmInitializer.getXPanTm().queryTasks(taskId, query)
}
