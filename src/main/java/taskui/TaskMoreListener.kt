package taskui

import android.view.View
import com.solvetia.mobile.transport.download.DLTaskListAdapter
import com.solvetia.mobile.transport.download.TasksItemUiState

/**
 * The convert confirmation of a task's more sheet: a confirmed conversion asks for storage
 * permission and then converts the task's m3u8 to mp4.
 */
class TaskMoreListener(
    private val adapter: DLTaskListAdapter,
    private val itemUiState: TasksItemUiState
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.showConvertPermission(itemUiState)
    }
}
