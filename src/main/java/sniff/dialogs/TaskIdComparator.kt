/*
 * Gives sorted task lists an ordering by task id. compare hands o2's id to the helper first, and
 * that swap is what reverses the order.
 */
package sniff.dialogs

import com.android.billingclient.api.DataAndContextHelpers
import com.wellenix.downloader.download.data.TaskInfo

import java.util.Comparator

// Orders tasks by task id, highest first.
class TaskIdComparator : Comparator<TaskInfo> {
    override fun compare(
        o1: TaskInfo,
        o2: TaskInfo
    ): Int {
        return DataAndContextHelpers.compareValues(o2.taskId, o1.taskId)
    }
}
