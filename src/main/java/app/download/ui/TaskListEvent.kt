/*
 * Closed set of task-list events: one carries a URL list, the other two string ids.
 */
package app.download.ui

sealed class TaskListEvent {
    data class ZenvaDex(val urls: List<String>) : TaskListEvent()
    data class ViewXFile(val xFileId: String, val xFileParentId: String) : TaskListEvent()
}
