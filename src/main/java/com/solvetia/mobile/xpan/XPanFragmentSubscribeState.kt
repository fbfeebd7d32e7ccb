/*
 * Starts four concurrent collectors that pass the latest repository states and select-mode values
 * to the matching fragment update methods. collectLatest cancels an unfinished update when a newer
 * value arrives.
 */
package com.solvetia.mobile.xpan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal fun CoroutineScope.subscribeStateScope(fm: XPanFragment) {
    launch {
        fm.repo.checkUserTokenState.collectLatest { fm.updateUserTokenState(it) }
    }
    launch {
        fm.repo.sortInfoState.collectLatest { fm.updateSortInfoState(it) }
    }
    launch {
        fm.repo.getDataResponseState.collectLatest { fm.updateDataAdapter(it) }
    }
    launch {
        // Null select-mode values are dropped before they reach the fragment.
        fm.selectModeChannel.receiveAsFlow().mapNotNull { it }.collectLatest { fm.updateSelectMode(it) }
    }
}
