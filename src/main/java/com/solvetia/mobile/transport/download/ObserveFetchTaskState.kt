package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.download.ui.startDownloadTasks
import app.download2.DownloadTaskManager

// 监听单个任务的状态的改变
suspend fun DLTaskListDownloadingFragment.observeFetchTaskState() {
    // Collection stops whenever the view drops below STARTED.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Only the task info decides the action.
        downloadViewModel.renameEvents.collect { (taskInfo) ->
            val idList = setOf(taskInfo.taskId)
            // status 1 or 2: the task is active, so pause it; otherwise start it
            if (taskInfo.taskStatus == 1 || taskInfo.taskStatus == 2) {
                DownloadTaskManager.INSTANCE.pauseTasks(idList, null)
            } else {
                startDownloadTasks(idList.toSet())
            }
        }
    }
}
