/*
 * A sealed state type with Loading as its single case.
 */
package app.focus

sealed class EmptyState {
    object Loading : EmptyState()
}
