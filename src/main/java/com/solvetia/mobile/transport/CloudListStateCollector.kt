/*
 * Turns cloud list states into edit bar and bottom bar updates, then records selection counts in
 * DownloadStats. Only states seen while the pager is on index 1 are used. Loading states are
 * dropped before any UI or stats work.
 */
package com.solvetia.mobile.transport

import app.cloud.stats.DownloadStats
import app.zenvadex.ZenvaDexListUiState
import app.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class CloudListStateCollector(private val transFragment: TransFragment) :
    FlowCollector<ZenvaDexListUiState> {
    override suspend fun emit(value: ZenvaDexListUiState) {
        val zenvaDexListUiState = value
        // 不是云盘页不处理
        if (transFragment.binding().pager.currentItem != 1) return
        AppLogger.d("TransFragment", "zenvaDexListUiState")
        if (zenvaDexListUiState.loading) return
        transFragment.run {
            // The edit button is hidden while zenvaDexViewModel.hasTasks() is true.
            updateEditBar(
                showEditButton = !zenvaDexViewModel.hasTasks(),
                choicedNum = zenvaDexListUiState.choiceIds.size,
                cloudListSize = zenvaDexListUiState.run {
                    // Counts items in all three lists; for example, 2 complete, 1 saving and 3
                    // failed give 6.
                    completeList.size + savingList.size + failList.size
                },
                taskListProvider = { zenvaDexListUiState.choiceIds }
            )
            editModeViewModel.updateBottomBar(bottomBarEnableItem = zenvaDexListUiState.bottomBarEnableItem)
        }

        DownloadStats.cloudDeleteNum = zenvaDexListUiState.choiceIds.size
        // These counts match chosen IDs against completeList here and failList below, so a chosen
        // saving task is in neither count. For example, chosen {a, b, c} with a complete and c
        // failed gives 3, 1 and 1.
        DownloadStats.cloudDeleteRecentlySavedNum =
            zenvaDexListUiState.choiceIds.count { taskId -> zenvaDexListUiState.completeList.any { task -> task.taskId == taskId } }
        DownloadStats.cloudDeleteSaveFailedNum =
            zenvaDexListUiState.choiceIds.count { taskId -> zenvaDexListUiState.failList.any { task -> task.taskId == taskId } }
    }
}
