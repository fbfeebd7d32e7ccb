/*
 * Takes the result of a CLOUD_DOWNLOAD createFiles request from CreateTaskManager and builds a
 * ZenvaDexResultParam from the request url (the FilterCriteria label) and the returned id. It
 * starts progress watching when an id came back, then reports the result code to every observer.
 */
package app.download4

import app.drive.ResultListenerAdapter
import app.resource.FilterCriteria
import app.util.AppLogger
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType

class CloudDownloadOpCallback(private val startParam: CreateTaskSense,
                              private val extrasHttp: String) : ResultListenerAdapter<Any?, Any?>() {

    override fun onResult(stage: Int, extra: Any?, retCode: Int, errMsg: String?, result: Any?): Boolean {
        val criteria = extra as FilterCriteria?
        val resultView = result as String?
        AppLogger.instance.d(CreateTaskManager.TAG, "createCloudDownloadTask,onXPanOpDone,ret:$retCode,result:$resultView")
        val httpUrl = criteria?.getLabel() ?: ""
        val resultId = resultView ?: ""
        val resultParam = ZenvaDexResultParam(CreateTaskType.CLOUD_DOWNLOAD, httpUrl, resultId, startParam, extrasHttp)
        if (null != resultId && resultId.isNotEmpty()) {
            CreateTaskManager.startWatchingProgress(resultId, resultParam)
        }
        // Runs on every result, success or not, so observers must judge retCode themselves; a null
        // errMsg becomes an empty string.
        CreateTaskManager.notifyTaskFailed(retCode, errMsg ?: "", resultParam)
        return false
    }
}
