/*
 * Event holding a single flag for whether the empty view shows.
 */
package app.download.ui

data class EmptyShowEvent(
    val isEmptyShow: Boolean
)
