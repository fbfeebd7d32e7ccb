/*
 * Supplies a background circle through (0, cy - h), (0, cy + h) and (size / 2, cy), where cy is
 * baseRadius / 2 and h is baseRadius / 2 plus the integer tenth of baseRadius.
 */
package app.ripple

import com.android.billingclient.api.DataAndContextHelpers

class RippleDataDiagonal(size: Int, baseRadius: Int) : RippleData(size, baseRadius) {
    override fun getBackgroundCircleData(): ArrayList<Float> {
        val radiusExtra = 1.0f * baseRadius / 2
        val centerRadius = baseRadius / 10 + radiusExtra
        val centerDistance = Math.pow(centerRadius.toDouble(), 2.0).toFloat()
        val halfSize = 1.0 * size / 2
        val siblingDistance = centerDistance + Math.pow(halfSize, 2.0)
        // Uses r = (h^2 + (size / 2)^2) / size. For size 100 and baseRadius 20, h is 12 and r is
        // 2644 / 100 = 26.44.
        val circleRadius = siblingDistance / size
        // size / 2 is integer division here: size 100 gives cx = 50 - 26.44 = 23.56, and an odd
        // size such as 101 still starts from 50.
        val cx = size / 2 - circleRadius
        val cy = 1.0 * baseRadius / 2
        return DataAndContextHelpers.arrayListOf(arrayOf(cx.toFloat(), cy.toFloat(), circleRadius.toFloat()))
    }

    override fun getMaxRadius(): Float {
        // baseRadius / 10 is integer division before squaring, so baseRadius 20 gives sqrt(400 +
        // 4), about 20.10.
        val radiusSquared = Math.pow((1.0f * (baseRadius / 10)).toDouble(), 2.0).toFloat()
        val sumSquared = Math.pow(1.0 * baseRadius, 2.0) + radiusSquared
        return Math.sqrt(sumSquared.toDouble()).toFloat()
    }
}
