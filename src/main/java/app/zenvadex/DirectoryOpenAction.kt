package app.zenvadex

/** Opens the sub-task list of a cloud task whose file is a folder. */
data class DirectoryOpenAction(val taskId: String, val title: String)
