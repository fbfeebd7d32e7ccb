/*
 * Collects long-press events in the caller's coroutine, with no repeatOnLifecycle gating.
 */
package com.solvetia.mobile.transport

suspend fun TransFragment.observeLongPress() {
    zenvaDexViewModel.longPressEvents.collect(LongPressCollector(this))
}
