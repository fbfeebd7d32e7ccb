/*
 * Marks tasks for showing the cloud-add option from a loaded resource list, matching resources to
 * tasks by position.
 */
package app.download.ui

import app.resource.ResourceList
import async.callback.ResultDispatcher
import com.wellenix.downloader.download.data.TaskInfo

class TaskListLoadCallback(private val list: ArrayList<TaskInfo>) : ResultDispatcher<Any?>() {
    override fun onResult(code: Int, msg: String?, result: Any?) {
        val resourceList = result as ResourceList?
        val resourceArray = resourceList?.resources
        if (code == 0 && resourceList != null && resourceArray != null && resourceArray.isNotEmpty()) {
            // Resource i pairs with list[i]; a resource with status 1 sets mNeedShowCloudAdd, and
            // any other status leaves the flag unchanged.
            resourceArray.forEachIndexed { index, it ->
                if (it.status == 1) {
                    list[index].mNeedShowCloudAdd = true
                }
            }
        }
    }
}
