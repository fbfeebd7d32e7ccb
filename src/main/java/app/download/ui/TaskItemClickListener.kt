/*
 * Forwards a click on a task item to DLTaskListAdapter.tag, passing the adapter and that item's
 * state.
 */
package app.download.ui

import android.view.View
import com.solvetia.mobile.transport.download.DLTaskListAdapter
import com.solvetia.mobile.transport.download.TasksItemUiState

class TaskItemClickListener(
    val adapter: DLTaskListAdapter,
    private val state: TasksItemUiState
) : View.OnClickListener {

    override fun onClick(v: View) {
        DLTaskListAdapter.tag(adapter, state)
    }

}
