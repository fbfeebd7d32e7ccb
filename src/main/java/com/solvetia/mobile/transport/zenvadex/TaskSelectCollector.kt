/*
 * Opens ZenvaDexSubTaskListActivity for each DirectoryOpenAction, passing its taskId and title as
 * string extras.
 */
package com.solvetia.mobile.transport.zenvadex

import android.content.Intent
import android.os.Bundle
import app.zenvadex.DirectoryOpenAction
import com.solvetia.mobile.transport.zenvadex.sub.ZenvaDexSubTaskListActivity
import kotlinx.coroutines.flow.FlowCollector

class TaskSelectCollector(
    private val fragment: ZenvaDexFragment
) : FlowCollector<DirectoryOpenAction> {

    override suspend fun emit(value: DirectoryOpenAction) {

        // With no attached activity the action is dropped, and nothing is kept for later.
        val context = fragment.activity ?: return

        val taskId = value.taskId

        val title = value.title

        val intent = Intent(context, ZenvaDexSubTaskListActivity::class.java)

        // These key names must match what ZenvaDexSubTaskListActivity reads back.
        val bundle = Bundle().apply {

            putString("TASK_ID", taskId)

            putString("TASK_TITLE", title)

        }

        intent.putExtras(bundle)

        // Starting from an activity context means no new-task flag is needed.
        context.startActivity(intent)

    }

}
