/*
 * Supplies a background circle through (0, cy - h), (0, cy + h) and (size / 2, cy), with cy =
 * baseRadius / 2 and h = 1.5 * baseRadius.
 */
package app.ripple

import com.android.billingclient.api.DataAndContextHelpers

class RippleDataWide(size: Int, baseRadius: Int) : RippleData(size, baseRadius) {

    override fun getBackgroundCircleData(): ArrayList<Float> {
        val radiusExtra = 1.0f * baseRadius / 2
        val centerRadius = baseRadius + radiusExtra
        val centerDistance = Math.pow(centerRadius.toDouble(), 2.0).toFloat()
        val halfSize = 1.0 * size / 2
        val siblingDistance = centerDistance + Math.pow(halfSize, 2.0)
        // For size 100 and baseRadius 20, h is 30 and (900 + 2500) / 100 gives r = 34; with size /
        // 2 taken as an integer, cx = 50 - 34 = 16.
        val radius = siblingDistance / size
        val cx = size / 2 - radius
        val cy = 1.0 * baseRadius / 2
        return DataAndContextHelpers.arrayListOf(arrayOf(cx.toFloat(), cy.toFloat(), radius.toFloat()))
    }

    override fun getMaxRadius(): Float {
        // Three times baseRadius, which is 60 for baseRadius 20.
        return (baseRadius * 2 + baseRadius).toFloat()
    }
}
