/*
 * Either Idle or an Error holding a message or resource id.
 */
package app.focus

sealed class ViewState {
    data class Error(
        val msg: String? = null,
        val resId: Int = 0
    ) : ViewState()
    object Idle : ViewState()
}
