/*
 * Carries the edit-mode flag and whether a running task exists.
 */
package app.download.ui

data class PackageTrailShowEvent(val isEditMode: Boolean, val hasRunningTask: Boolean)
