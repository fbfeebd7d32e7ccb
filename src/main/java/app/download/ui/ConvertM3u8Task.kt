/*
 * Once the permission is granted, converts the task's M3U8 download to MP4. The listener stores
 * the result code for each task in the adapter's shared resultStates map, notifies the item state
 * and reports a toast statistic.
 */
package app.download.ui

import app.cloud.stats.DownloadStats
import app.media.ConvertCallback
import app.media.ConvertTask
import com.wellenix.uikit.permission.PermissionRequester
import com.solvetia.mobile.transport.download.DLTaskListAdapter
import com.solvetia.mobile.transport.download.TasksItemUiState

class ConvertM3u8Task(private val state: TasksItemUiState) :
    PermissionRequester.GrantedCallback {
    override fun onGranted() {
        ConvertTask().convertM3U8toMP4(state.taskInfo, ConvertResultListener(state))
    }

    class ConvertResultListener(private val state: TasksItemUiState) : ConvertCallback {
        override fun onConvertResult(result: Int) {
            DLTaskListAdapter.resultStates.put(state.taskId, result)
            state.onConvert()
            // 100 reports success, -100 reports failure
            when (result) {
                100 -> DownloadStats.reportConvertToastShow("success")
                -100 -> DownloadStats.reportConvertToastShow("failed")
            }
        }
    }
}
