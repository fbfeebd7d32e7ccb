/*
 * Supplies a background circle whose leftmost point is (size / 2, cy) and which passes through
 * (size, cy - h) and (size, cy + h), with cy = baseRadius / 2 and h = baseRadius / 2 plus the
 * integer tenth of baseRadius.
 */
package app.ripple

import com.android.billingclient.api.DataAndContextHelpers

class RippleDataTall(size: Int, baseRadius: Int) : RippleData(size, baseRadius) {
    override fun getBackgroundCircleData(): ArrayList<Float> {
        val threshold = baseRadius / 10
        val threshold1 = 1.0f * baseRadius / 2
        val radiusSquared =
            Math.pow((threshold1 + threshold).toDouble(), 2.0).toFloat()
        val sizeSquared = Math.pow((1.0 * size / 2), 2.0)
        val totalRadiusSquared = sizeSquared + radiusSquared
        // For size 100 and baseRadius 20, h is 12, so (144 + 2500) / 100 gives r = 26.44 and cx =
        // 76.44.
        val radius = totalRadiusSquared / size

        val cx = 1.0 * size / 2 + radius
        val cy = 1.0 * baseRadius / 2
        val c = arrayOf(cx.toFloat(), cy.toFloat(), radius.toFloat())
        return DataAndContextHelpers.arrayListOf(c)
    }

    override fun getMaxRadius(): Float {
        // All integer arithmetic: baseRadius 20 gives 2 * 2 + 20 = 24, and 25 gives 29 because 25
        // / 10 is 2.
        return (baseRadius / 10 * 2 + baseRadius).toFloat()
    }
}
