package com.solvetia.mobile.main.viewmodel

import analytics.Analytics
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import app.ui.state.AccountUiState

class MainViewModel @Inject constructor() : BaseViewModel() {
    init {
        // Construction fails with a NullPointerException if Analytics.getInstance() returns null.
        Objects.requireNonNull(Analytics.getInstance())
    }

    private val _uiState = MutableStateFlow(AccountUiState())
    val uiState = Analytics.asReadOnly(_uiState)
}
