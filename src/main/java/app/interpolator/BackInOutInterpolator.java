/*
 * Doubles progress, plays a back-in curve on the first half and a mirrored overshoot on the
 * second, and halves both so output runs from 0 to 1.
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class BackInOutInterpolator extends LinearInterpolator {
    public final float tension;

    public BackInOutInterpolator(float tension) {
        this.tension = tension;
    }

    public float getInterpolation(float input) {
        float t = input * 2;
        float output;
        if (t < 1) {
            output = (t * t * (((tension + 1) * t) - tension));
        } else {
            // Shifts t into [-1, 0]. At input 1, t becomes 0 and output 2, which halves to 1. At
            // input 0.5, t is -1 and output is 1, halved to 0.5.
            output = ((t) -= 2) * t * (((tension + 1) * t) + tension) + 2;
        }
        return output * 0.5f;
    }
}
