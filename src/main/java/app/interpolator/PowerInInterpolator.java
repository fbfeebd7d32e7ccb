/*
 * Returns input raised to power, so power 2 maps 0.5 to 0.25. It starts slowly and ends at 1.
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class PowerInInterpolator extends LinearInterpolator {
    public final float power;

    public PowerInInterpolator(float power) {
        this.power = power;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(input, power));
    }
}
