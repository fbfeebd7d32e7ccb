/*
 * Event holding a single flag for whether editing is enabled.
 */
package app.download.ui

data class EnableEditEvent(
    val enableEdit: Boolean
)
