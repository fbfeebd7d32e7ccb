/*
 * Immutable event value holding one flag, isToastShow.
 */
package app.download.ui

data class PackageTrailDismissEvent(val isToastShow: Boolean)
