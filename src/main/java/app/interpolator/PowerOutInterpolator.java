/*
 * Mirrors the power curve as 1 − (1 − input)^power, so power 2 maps 0.5 to 0.75 and moves fastest
 * at the start.
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class PowerOutInterpolator extends LinearInterpolator {
    public final float power;

    public PowerOutInterpolator(float power) {
        this.power = power;
    }

    @Override
    public float getInterpolation(float input) {
        return (float)(1 - Math.pow((1-input), power));
    }
}
