package app.download4

import com.solvetia.mobile.download.CreateTaskType

interface CreateTaskCallback {

    /**
     * Receives the URLs to enqueue with the task type creating them.
     */
    fun enqueue(enqueueUrls: List<String>, createTaskType: CreateTaskType)

    /** The links typed into the create-task dialog, confirmed. */
    fun onLinksSubmitted(urls: List<String>, createTaskType: CreateTaskType) = enqueue(urls, createTaskType)

    /** A task type picked where the links come with it (clipboard, browser): none more to type. */
    fun onCreateTask(urls: List<String>, createTaskType: CreateTaskType) = enqueue(urls, createTaskType)
}
