package app.cloudtask

import android.content.Context
import app.context.AppContext
import app.download4.ZenvaDexResultParam
import app.resource.OfflineTask
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.download.CreateTaskType

/**
 * Every callback is empty, so subclasses override only the events they care about.
 */
open class DefaultTaskCreateListener : CloudTaskListener {

    override fun onPrepare(createTaskType: CreateTaskType) {
    }

    override fun onTaskProgress(xTask: OfflineTask, zenvaDexResultParam: ZenvaDexResultParam) {
    }

    /**
     * Prefers the top activity so toasts attach to the visible screen, and falls back to the
     * application context when none is on top.
     */
    val context2: Context get() {
        return XAppLifecycle.getInstance().topActivity() ?: AppContext.context
    }

    override fun onTaskCreated(code: Int, createTaskType: CreateTaskType, taskInfo: TaskInfo?) {
    }

    override fun onResult(code: Int, msg: String, zenvaDexResultParam: ZenvaDexResultParam) {
    }

}
