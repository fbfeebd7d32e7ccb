/*
 * An animation update listener with two modes chosen by the constructor. For the fragment, it sets
 * the ghost view's height from the animated value and lays out the list again. For a view, it
 * switches the background according to the animated value.
 */
package app.search

import android.animation.ValueAnimator
import android.view.View
import app.resource2.getColor
import com.wellenix.mobile.R
import com.solvetia.mobile.search.SearchOperateFragment

class ViewAnimationListener : ValueAnimator.AnimatorUpdateListener {
    private val mode: Int
    private val target:Any

    /**
     * Mode 1 targets a plain view; the fragment constructor sets mode 0.
     */
    constructor(view: View) {
        this.mode = 1
        this.target = view
    }

    constructor(fragment: SearchOperateFragment) {
        this.mode = 0
        this.target = fragment
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(mode) {
            0 -> {
                val fragment = target as SearchOperateFragment
                val s = SearchOperateFragment.sourceFrom
                // The animated value is cast to Int, so the animator must produce ints or the cast
                // throws.
                fragment.ghostView!!.layoutParams.height = animation.animatedValue as Int
                fragment.ghostView!!.requestLayout()
                fragment.recyclerView!!.requestLayout()
            }
            else -> {
                val view = target as View
                val animatedValue = animation.animatedValue as Int
                // Only the values 0 and 1 have an effect: 0 sets the ripple drawable and 1 sets a
                // solid color, while any other value leaves the background unchanged.
                when(animatedValue) {
                    0 -> view.setBackgroundResource(R.drawable.bg_ripple_fill3)
                    1 -> view.setBackgroundColor(getColor(view.context, R.color.cr_0DFF5601))
                }
            }
        }

    }
}
