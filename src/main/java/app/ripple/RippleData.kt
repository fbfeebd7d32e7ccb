/*
 * Base for ripple shapes, each giving a circle as [cx, cy, r] and a maximum radius.
 */
package app.ripple

abstract class RippleData(val size: Int, val baseRadius: Int) {

    var clickResult: Int = 0

    abstract fun getBackgroundCircleData(): ArrayList<Float>

    abstract fun getMaxRadius(): Float
}
