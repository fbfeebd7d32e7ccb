/*
 * Suspends while passing every list state from the view model to a ListStateCollector.
 */
package com.solvetia.mobile.transport.zenvadex

/**
 * 订阅列表状态
 */
internal suspend fun ZenvaDexFragment.subscribeListState() {
    viewModel.uiStateFlow.collect(ListStateCollector(this))
}
