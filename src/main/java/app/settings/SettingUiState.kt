package app.settings

/**
 * What the settings screen shows; it closes itself once the user has logged out.
 */
data class SettingUiState(val isUserLogout: Boolean = false)
