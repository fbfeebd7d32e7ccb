/*
 * One ripple's position and radius, starting at 0; maxRadius reads rippleData on each access.
 */
package app.ripple

data class AnimatorPoint(
    var x: Float,
    var y: Float,
    val rippleData: RippleData
) {
    var radius: Float = 0f
    val maxRadius: Float
        get() = rippleData.getMaxRadius()
}
