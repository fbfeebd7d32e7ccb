/*
 * Holds the parameters of one task-creation result: its type, optional URL and task id, sense, and
 * referring URL.
 */
package app.download4

import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType

data class ZenvaDexResultParam(
    val createTaskType: CreateTaskType,
    val url: String?,
    val taskId: String?,
    val createTaskSense: CreateTaskSense,
    val refUrl: String
)
