/*
 * Account display state; every field defaults to an empty string, false or zero.
 */
package app.ui.state

data class AccountUiState(
    val avatarUrl: String = "",
    val userName: String = "",
    val isVip: Boolean = false,
    val isUnlimited: Boolean = false,
    val usage: Long = 0,
    val limit: Long = 0
)
