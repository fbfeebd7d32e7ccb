/*
 * Produces a sine oscillation whose size grows as 2^(10(input−1)) and that ends at 1. Inputs of
 * exactly 0 or 1 are returned unchanged, and amplitude and period shape the wave in between.
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class ElasticInInterpolator extends LinearInterpolator {
    public final float period;
    public final float amplitude;

    public ElasticInInterpolator(float period, float amplitude) {
        this.period = period;
        this.amplitude = amplitude;
    }

    @Override
    public float getInterpolation(float input) {
        float output;
        if (0 == input || 1 == input) {
            output = input;
        } else {
            // s is the phase offset. With amplitude 1, asin(1) is π/2, so s equals period/4 and
            // the sine reaches −1 at input 1.
            double s = period / (2 * Math.PI) * Math.asin(1.0f / amplitude);
            output = (float) (-1 * (amplitude * Math.pow(2, 10 * (input-=1)) * Math.sin((input-s) * (2 * Math.PI) / period)));
        }
        return output;
    }
}
