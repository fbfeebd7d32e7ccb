/*
 * Bridges CreateTaskCallback to CreateTaskManager: each enqueue call turns the given URL list into
 * a cloud download task marked as manually started, in the held fragment's context.
 */
package app.xpan.ui

import app.download4.CreateTaskCallback
import app.download4.CreateTaskManager
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.xpan.XPanFragment

/**
 * 创建下载任务回调
 * @property fragment
 */
class CreateTaskListener(val fragment: XPanFragment) : CreateTaskCallback {
    /**
     * @param urls 链接列表
     * @param createTaskType 任务类型
     */
    override fun enqueue(urls: List<String>, createTaskType: CreateTaskType) {
        CreateTaskManager.createCloudDownloadTask(fragment.context, urls, CreateTaskSense.SENSE_MANUAL)
    }
}
