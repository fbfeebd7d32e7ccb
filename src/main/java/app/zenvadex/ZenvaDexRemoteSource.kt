package app.zenvadex

import android.net.Uri
import app.drive.DriveApi
import app.drive.ResultListener
import app.drive.TaskStatusesCallback
import app.resource.TaskList
import async.callback.ResultDispatcher
import javax.inject.Inject
import resource.ResourceKey

/**
 * 云添加任务远程接口: the sub-tasks (statuses) of a cloud task on the server, page by page.
 */
class ZenvaDexRemoteSource @Inject constructor() : ResourceKey {

    /**
     * Asks for one page of the task's sub-tasks. The listener gets (0, taskId, code, message,
     * TaskList), the list's message holding the next page token ("" on the last page).
     */
    fun loadSubTasks(taskId: String, pageToken: String?, listener: ResultListener<Any?, Any?>) {
        val token = pageToken ?: ""
        val api = DriveApi.getInstance()
        val url = DriveApi.baseUrl + "/drive/v1/task/" + taskId + "/statuses?page_token=" + token +
            "&filters=" + Uri.encode("{}") + "&thumbnail_size=SIZE_SMALL&with=reference_resource"
        api.request(false, true, url, TaskStatusesCallback(api, token, taskId, object : ResultDispatcher<TaskList>() {
            override fun onResult(code: Int, msg: String?, data: TaskList?) {
                listener.onResult(0, taskId, code, msg, data)
            }
        }, false))
    }
}
