/*
 * Decides whether a point lies inside the circle a RippleData gives as [cx, cy, r], and stores the
 * caller's result, or 0, in that RippleData's clickResult.
 */
package app.ripple

open class HitTester(testIndex: Int) {

    var clickX: Int = 0
    var clickY: Int = 0

    init {
        if (testIndex == 1) {
            clickX = 0
            clickY = 0
        }
    }

    // A click outside the background circle resets the click result to 0
    fun hitTest(x: Float, y: Float, result: Int, clickData: RippleData) {
        val circleData = clickData.getBackgroundCircleData()
        val dx = x - circleData.get(0)
        val dy = y - circleData.get(1)
        val distanceSquared = Math.pow(dx.toDouble(), 2.0) + Math.pow(dy.toDouble(), 2.0).toFloat()
        val radiusSquared = Math.pow(circleData.get(2).toDouble(), 2.0).toFloat()

        // Comparing squared distances avoids a square root; a point exactly on the rim counts as
        // inside.
        if (distanceSquared > radiusSquared) {
            clickData.clickResult = 0
        } else {
            clickData.clickResult = result
        }
    }
}
