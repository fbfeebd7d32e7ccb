/*
 * Shifts progress to t = input − 1 and returns t²((tension+1)t + tension) + 1, which overshoots
 * above 1 and lands on exactly 1 at input 1.
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class BackOutInterpolator extends LinearInterpolator {
    public final float tension;

    public BackOutInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float input) {
        float t = input -1.0f;
        return (t * t * ((tension + 1)* t + tension) + 1.0f);
    }
}
