package app.zenvadex

/** A long press on a cloud task, which starts the edit mode. */
data class ReCreateTaskAction(val taskId: String)
