/*
 * Reports the outcome of a download to XPAN to CreateTaskManager's observers as CLOUD_DOWNLOAD
 * created events. onProgressChanged passes its retCode through and onStatusChanged always reports
 * 0. Both pass on the TaskInfo, which may be null.
 */
package app.download4

import app.download.TaskStateListener
import app.util.AppLogger
import com.wellenix.downloader.download.data.TaskInfo
import com.solvetia.mobile.download.CreateTaskType

/**
 * @description 下载到XPAN
 */
class XPanDownloadListener : TaskStateListener {

    override fun onProgressChanged(info: TaskInfo?, retCode: Int, notiFlag: Int) {
        AppLogger.instance.d(CreateTaskManager.TAG, "downloadXPanFile onFailure,retCode:$retCode, notiFlag:$notiFlag")
        CreateTaskManager.notifyTaskCreated(retCode, CreateTaskType.CLOUD_DOWNLOAD, info)
    }

    override fun onStatusChanged(info: TaskInfo?, retCode: Int, notiFlag: Int) {
        AppLogger.instance.d(CreateTaskManager.TAG, "downloadXPanFile onSuccess,retCode:$retCode, notiFlag:$notiFlag")
        CreateTaskManager.notifyTaskCreated(0, CreateTaskType.CLOUD_DOWNLOAD, info)
    }
}
