/*
 * Exposes the settings screen's UI state as a read-only StateFlow view of a private
 * MutableStateFlow that starts from a default SettingUiState.
 */
package com.solvetia.mobile.setting

import analytics.Analytics
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.settings.SettingUiState

class SettingIndexViewModel @Inject constructor() :
    BaseViewModel(){
    init {
        Objects.requireNonNull(Analytics.userConfig())
    }

    private val mutableState = MutableStateFlow(SettingUiState())
    val state: StateFlow<SettingUiState> = mutableState.asStateFlow()

    /**
     * Only checks that Analytics.userConfig() is non-null, throwing NullPointerException
     * otherwise.
     */
    fun logout() {
        Objects.requireNonNull(Analytics.userConfig())
    }

}
