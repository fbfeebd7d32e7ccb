/*
 * Applies each list UI state to the fragment's views, skipping states that are still loading. It
 * swaps the empty view and the refresh layout, copies the three label counts into DownloadStats,
 * and reports a page show once per resume through the fragment's resumed flag. It then redraws the
 * adapter, either one item or in full. It also rebinds the entry button, handles an active refresh
 * and scrolls to a highlighted row.
 */
package com.solvetia.mobile.transport.zenvadex

import android.view.View
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.cloud.stats.DownloadStats
import app.zenvadex.ZenvaDexListUiState
import app.zenvadex.DispatchingClickListener
import app.zenvadex.DispatchingRunnable
import app.resource2.setVisible
import app.util.AppLogger
import app.util2.MainHandler
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听列表状态变化
 */
internal class ListStateCollector(private val fragment: ZenvaDexFragment) :
    FlowCollector<ZenvaDexListUiState> {

    override suspend fun emit(zenvaDexListUiState: ZenvaDexListUiState) {
        val loading = zenvaDexListUiState.loading
        AppLogger.d("ZenvaDexFragment", "zenvaDexListUiState,loading:$loading")
        if (!loading) {
            val isTaskListEmpty = fragment.viewModel.isTaskListEmpty()
            //空状态展示
            fragment.mBinding.apply {
                emptyContainer.visibility = if (isTaskListEmpty) View.VISIBLE else View.GONE
                emptyView.visibility = if (isTaskListEmpty) View.VISIBLE else View.GONE
                refreshLayout.visibility = if (!isTaskListEmpty) View.VISIBLE else View.GONE
            }
            DownloadStats.savingNum = zenvaDexListUiState.savingLabel.count
            DownloadStats.saveFailedNum = zenvaDexListUiState.failLabel.count
            DownloadStats.recentlySavedNum = zenvaDexListUiState.completeLabel.count
            // Clearing resumed here means the page show is reported once for each time the flag is
            // set, and only after a non-loading state.
            if (fragment.resumed) {
                fragment.resumed = false
                DownloadStats.reportCloudPageShow(false)
            }
            //列表刷新
            if (zenvaDexListUiState.isEditMode && zenvaDexListUiState.choiceIds.isNotEmpty() && !zenvaDexListUiState.selectAll) {
                fragment.mAdapter.uiState = zenvaDexListUiState
                fragment.mAdapter.notifyItemChanged(zenvaDexListUiState.choicePosition)
            } else {
                fragment.mAdapter.updateItems(zenvaDexListUiState)
            }
            fragment.mBinding.includeEntry.entryButton.setOnClickListener(DispatchingClickListener(fragment))
            fragment.mBinding.includeEntry.entryButton.isEnabled = !zenvaDexListUiState.isEditMode
            // While the refresh layout is Refreshing, j() is called and DispatchingRunnable is
            // posted 300 ms later. Otherwise the sticky header shows only when the adapter has
            // items.
            if (fragment.mBinding.refreshLayout.C0 == RefreshState.Refreshing) {
                fragment.mBinding.refreshLayout.j()
                MainHandler.postDelayed(DispatchingRunnable(fragment), 300)
            } else {
                fragment.mBinding.stickHeadContainer.setVisible(fragment.mAdapter.itemCount > 0)
            }
            // A negative highLightPosition means there is no row to scroll to.
            if (zenvaDexListUiState.highLightPosition >= 0) {
                //自动滚动
                fragment.mBinding.recyclerView.smoothScrollToPosition(zenvaDexListUiState.highLightPosition)
            }
        }
    }
}
