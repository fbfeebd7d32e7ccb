/*
 * Launches three sibling coroutines in the given scope so the edit subscriptions run at once. Each
 * one suspends while collecting, so calling them in sequence would block.
 */
package com.solvetia.mobile.transport.zenvadex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 订阅编辑相关状态
 */
internal fun CoroutineScope.subscribeEditState(fragment: ZenvaDexFragment) {
    launch {
        fragment.subscribeEditStateFirst()
    }
    launch {
        fragment.subscribeEditStateResumed()
    }
    launch {
        fragment.subscribeEditActionEvents()
    }
}
