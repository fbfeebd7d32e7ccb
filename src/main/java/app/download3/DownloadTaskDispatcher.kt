package app.download3

import app.download4.CreateTaskCallback
import app.download4.CreateTaskManager
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment

class DownloadTaskDispatcher(private val fragment: HomePagItemDefaultFragment) : CreateTaskCallback {
    /**
     * Only general downloads pass the URLs through first(). Cloud tasks take the fragment's context
     * instead, which is null while the fragment is detached. Any other task type is ignored.
     */
    override fun enqueue(urls: List<String>, createTaskType: CreateTaskType) {
        if (createTaskType == CreateTaskType.GENERAL_DOWNLOAD) {
            CreateTaskManager.createGeneralTask(
                urls.first(),
                CreateTaskSense.SENSE_MANUAL
            )
        } else if (createTaskType == CreateTaskType.CLOUD_SAVE) {
            CreateTaskManager.createZenvaDexTask(
                fragment.context,
                urls,
                CreateTaskSense.SENSE_MANUAL
            )
        } else if (createTaskType == CreateTaskType.CLOUD_DOWNLOAD) {
            CreateTaskManager.createCloudDownloadTask(
                fragment.context,
                urls,
                CreateTaskSense.SENSE_MANUAL
            )
        }
    }
}
