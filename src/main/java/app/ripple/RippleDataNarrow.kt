/*
 * Supplies a background circle whose leftmost point is (size / 2, cy) and which passes through
 * (size, cy - h) and (size, cy + h), with cy = baseRadius / 2 and h = 1.5 * baseRadius.
 */
package app.ripple

import com.android.billingclient.api.DataAndContextHelpers

class RippleDataNarrow(size: Int, baseRadius: Int) : RippleData(size, baseRadius) {
    override fun getBackgroundCircleData(): ArrayList<Float> {

        val centerRadius = baseRadius + (1.0f * baseRadius / 2)
        val distanceSquared = Math.pow(centerRadius.toDouble(), 2.0).toFloat()
        val halfScreenWidth = Math.pow((1.0 * size / 2), 2.0)
        val distanceFromCenter = distanceSquared + halfScreenWidth

        // For size 100 and baseRadius 20, h is 30, so (900 + 2500) / 100 gives r = 34 and cx = 84.
        val rightEdgeRadius = distanceFromCenter / size
        val cx = rightEdgeRadius + (1.0 * size / 2)
        val cy = 1.0 * baseRadius / 2

        val c = arrayOf(cx.toFloat(), cy.toFloat(), rightEdgeRadius.toFloat())
        return DataAndContextHelpers.arrayListOf(c)
    }

    /**
     * Three times baseRadius, which is 60 for baseRadius 20.
     */
    override fun getMaxRadius(): Float = (baseRadius * 2 + baseRadius).toFloat()
}
