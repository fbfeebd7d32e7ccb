/*
 * A sealed set of load outcomes, each carrying the affected ids; success and error also record
 * isDeleteLocal.
 */
package app.download.ui

sealed class LoadState {
    // load
    data class LoadingState(val ids: Set<Long>) : LoadState()
    // load success
    data class SuccessState(val ids: Set<Long>, val isDeleteLocal: Boolean) : LoadState()
    // load error
    data class ErrorState(val ids: Set<Long>, val msg: String?, val isDeleteLocal: Boolean) : LoadState()
}
