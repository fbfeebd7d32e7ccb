/*
 * Touch coordinates, each defaulting to -1 when not given.
 */
package app.focus

data class TouchEvent(
    val touchX: Int = -1,
    val touchY: Int = -1
)
