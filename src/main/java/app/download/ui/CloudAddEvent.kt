/*
 * Plain event value pairing a download URL with a task id.
 */
package app.download.ui

data class CloudAddEvent(val downloadUrl: String, val taskId: Long)
