/*
 * Immutable event value holding a single Long countdown.
 */
package app.download.ui

data class PackageTrailCountEvent(
    val countdown: Long
)
