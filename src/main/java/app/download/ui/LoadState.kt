package app.download.ui

/**
 * Load outcome for a set of task ids; success and error also carry isDeleteLocal.
 */
sealed class LoadState {
    // load
    data class Loading(val ids: Set<Long>) : LoadState()
    // load success
    data class Success(val ids: Set<Long>, val isDeleteLocal: Boolean) : LoadState()
    // load error
    data class Error(val ids: Set<Long>, val msg: String?, val isDeleteLocal: Boolean) : LoadState()
}
