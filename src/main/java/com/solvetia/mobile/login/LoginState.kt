package com.solvetia.mobile.login

/**
 * State of the login screen as a whole, apart from its forms: IpRestricted asks for the dialog that
 * tells the user the service is not offered in this region.
 */
sealed class LoginState {
    object Idle : LoginState()
    data class IpRestricted(val shouldShowDialog: Boolean) : LoginState()
}
