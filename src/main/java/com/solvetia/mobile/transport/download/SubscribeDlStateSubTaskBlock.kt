/*
 * Turns each downloadingClicks event from the view model into a launch of DLSubTaskListActivity
 * for that task, collecting only while the fragment's view is at least STARTED.
 */
package com.solvetia.mobile.transport.download

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solvetia.mobile.transport.download.sub.DLSubTaskListActivity
import kotlinx.coroutines.CoroutineScope

class SubscribeDlStateSubTaskBlock(private val fragment: DLTaskListBaseFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Events that arrive with no attached activity are dropped.
            fragment.viewModel.downloadingClicks.collect { event ->
                val activity = fragment.activity ?: return@collect
                val taskId = event.taskId
                val title = event.title
                // 跳转子任务列表页
                val intent = Intent(activity, DLSubTaskListActivity::class.java)
                // The task id goes under TASK_ID as a Long and the title under TASK_TITLE as a
                // String.
                val bundle = Bundle().apply { putLong("TASK_ID", taskId); putString("TASK_TITLE", title) }
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
        }
    }
}
