/*
 * Base CloudTaskListener whose callbacks all do nothing, so subclasses override only the ones they
 * need; it also supplies the context used for UI work, preferring the current top activity.
 */
package app.cloudtask

import android.content.Context
import app.context.AppContext
import app.download4.ZenvaDexResultParam
import app.resource.OfflineTask
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.download.CreateTaskType

open class DefaultTaskCreateListener : CloudTaskListener {

    override fun onPrepare(createTaskType: CreateTaskType) {
    }

    override fun onTaskProgress(xTask: OfflineTask, zenvaDexResultParam: ZenvaDexResultParam) {
    }

    fun getContext2(): Context {
        // Falls back to the application-wide context when there is no top activity.
        return XAppLifecycle.getInstance().topActivity() ?: AppContext.context
    }

    /** getContext2, read as a property. */
    val context2: Context
        @JvmName("context2") get() = getContext2()

    override fun onTaskCreated(code: Int, createTaskType: CreateTaskType, taskInfo: TaskInfo?) {
    }

    override fun onResult(code: Int, msg: String, zenvaDexResultParam: ZenvaDexResultParam) {
    }

}
