/*
 * Holds the account UI state, exposed read-only through Analytics.asReadOnly, and a stream of
 * batch-manage events. Construction throws a NullPointerException if Analytics.getInstance()
 * returns null.
 */
package com.solvetia.mobile.main.viewmodel

import analytics.Analytics
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.ui.state.AccountUiState

class MainViewModel @Inject constructor() : BaseViewModel() {
    init {
        Objects.requireNonNull(Analytics.getInstance())
    }

    private val _uiState = MutableStateFlow(AccountUiState())
    val uiState = Analytics.asReadOnly(_uiState)

    private val _batchManageEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Batch-manage requests from the drive tab's title bar, for the screen that shows them. */
    val batchManageEvents = _batchManageEvents.asSharedFlow()

    fun showBatchManageFragment() {
        // tryEmit never suspends. If no collector is active, the event is dropped. It returns
        // false when a slow collector has left the single buffer slot full.
        _batchManageEvents.tryEmit(Unit)
    }
}
