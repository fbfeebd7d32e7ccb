/*
 * Download task states: loading with file ids, success with task ids, or error.
 */
package app.xpan.ui

/**
 * 任务的处理状态
 */
sealed class TaskState {
    data class Loading(val fileIds: List<String>) : TaskState()
    data class Success(val taskInfoIds: List<Long>) : TaskState()
    data class Error(val msg: String, val taskId: Long?) : TaskState()
}
