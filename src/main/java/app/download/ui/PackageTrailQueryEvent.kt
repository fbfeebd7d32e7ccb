/*
 * Immutable event value pairing an Int ret code with an Int count.
 */
package app.download.ui

data class PackageTrailQueryEvent(
    val ret: Int,
    val count: Int
)
