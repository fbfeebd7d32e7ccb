/*
 * Follows one offline task by id through SyncManager events. For events 1 and 3 it forwards the
 * task's progress, and it unregisters itself from XPanTm once the phase is "PHASE_TYPE_COMPLETE".
 */
package app.download4

import app.drive.SyncManager
import app.resource.OfflineTask
import app.util.AppLogger
import xpan.file.XPanTmInitializer

class TaskEventListener(val taskId: String, val listener: ZenvaDexResultParam) :
    SyncManager.SyncListener {
    override fun onEvent(event: Int, task: OfflineTask?) {
        // Every event is logged, even one for another task or with a null task.
        AppLogger.debug("CreateTaskManager", "event:" + event + ", task:" + task?.displayName + ", id:" + task?.taskId + ", phase:" + task?.phase)
        if (task == null) return
        if (task.taskId == taskId) {
            if ((event == 1 || event == 3)) {
                CreateTaskManager.notifyTaskProgress(task, listener)
                if ("PHASE_TYPE_COMPLETE" == task.phase) {
                    XPanTmInitializer.getXPanTm().removeTaskListener(taskId, this)
                }
            }
        }
    }
}
