/*
 * Handles zenvaDexEvents from the download view model while the fragment's view is at least
 * STARTED. A ZenvaDex event passes its urls to CreateTaskManager with CreateTaskSense.SENSE_TASK.
 * A ViewXFile event either opens the file in its folder or, when it carries no file id, shows a
 * non-clickable failure toast saying the file was deleted.
 */
package com.solvetia.mobile.transport.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.download.ui.TaskListEvent
import com.wellenix.service.XToast
import com.solvetia.mobile.R
import com.solvetia.mobile.download.CreateTaskSense
import com.android.billingclient.api.BrowserUiHelpers
import app.download4.CreateTaskManager
import kotlinx.coroutines.CoroutineScope

class SubscribeDlStateSubscriptionBlock(private val fragment: DownloadFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.downloadViewModel.zenvaDexEvents.collect { event ->
                when (event) {
                    is TaskListEvent.ZenvaDex -> {
                        CreateTaskManager.createZenvaDexTask(fragment.context, event.urls, CreateTaskSense.SENSE_TASK)
                    }
                    is TaskListEvent.ViewXFile -> {
                        // Only the ViewXFile branch needs an activity, and without one the event
                        // is dropped.
                        val activity = fragment.activity ?: return@collect
                        // An empty xFileId is taken to mean the file is gone, so the parent id is
                        // not used in that case.
                        if (event.xFileId.isNotEmpty()) {
                            BrowserUiHelpers.showFileInFolder(activity, event.xFileId, event.xFileParentId)
                        } else {
                            XToast.builder(activity)
                                .icon(com.solvetia.mobile.R.drawable.ic_common_fail_xl)
                                .title(activity.getString(com.solvetia.mobile.R.string.toast_pan_file_deleted))
                                .clickable(false)
                                .show(null)
                        }
                    }
                }
            }
        }
    }
}
