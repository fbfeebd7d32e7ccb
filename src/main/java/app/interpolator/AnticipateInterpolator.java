/*
 * Maps animation progress t to t²((tension+1)t − tension), which dips below zero before reaching 1
 * at t = 1.
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class AnticipateInterpolator extends LinearInterpolator {
    public final float tension;

    public AnticipateInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float input) {
        return input * input * ((tension + 1) * input - tension);
    }
}
