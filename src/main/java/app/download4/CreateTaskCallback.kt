package app.download4

import com.solvetia.mobile.download.CreateTaskType

interface CreateTaskCallback {

    /**
     * Receives the URLs to enqueue with the task type creating them.
     */
    fun enqueue(enqueueUrls: List<String>, createTaskType: CreateTaskType)
}
