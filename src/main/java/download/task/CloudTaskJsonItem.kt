package download.task

/**
 * One download asked for in a JSON list (see CreateTaskManager.createTasksFromJson): its url, the
 * name to show, the page it came from, its icon, resolution, duration in seconds and site name.
 */
data class CloudTaskJsonItem(
    val downloadUrl: String = "",
    val displayName: String = "",
    val refUrl: String = "",
    val iconUrl: String = "",
    val resolution: String = "",
    val duration: String = "0",
    val webSiteName: String = ""
)
