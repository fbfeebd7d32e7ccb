/*
 * Handles the result of a cloud-save createFiles request in the same way as
 * CloudDownloadOpCallback, but tags the ZenvaDexResultParam as CLOUD_SAVE. The url comes from the
 * FilterCriteria label and the id from the result; progress is watched for a non-empty id before
 * the result is reported.
 */
package app.download4

import app.drive.ResultListenerAdapter
import app.resource.FilterCriteria
import app.util.AppLogger
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType

class ZenvaDexOpCallback(private val sense: CreateTaskSense, private val refUrl: String) : ResultListenerAdapter<Any?, Any?>() {
    override fun onResult(stage: Int, arg0: Any?, retCode: Int, errMsg: String?, result: Any?): Boolean {
        val criteria = arg0 as FilterCriteria?
        val rstId = result as String?
        AppLogger.instance.d(CreateTaskManager.TAG, "createZenvaDexTask,onXPanOpDone,ret:$retCode,result:$rstId")

        val httpUrl = if (criteria != null) {
            criteria.getLabel() ?: ""
        } else {
            ""
        }

        val id = rstId ?: ""
        val zenvaDexResultParam = ZenvaDexResultParam(CreateTaskType.CLOUD_SAVE, httpUrl, id, sense, refUrl)

        if (rstId != null && rstId.isNotEmpty()) {
            CreateTaskManager.startWatchingProgress(rstId, zenvaDexResultParam)
        }
        // Reached on every result: observers decide success from retCode, and a null errMsg
        // becomes an empty string.
        CreateTaskManager.notifyTaskFailed(retCode, errMsg ?: "", zenvaDexResultParam)
        return false
    }
}
