/*
 * Produces a decaying sine oscillation around 1 that overshoots and then settles. Inputs of
 * exactly 0 or 1 pass through unchanged, and other inputs scale the wave by amplitude and by
 * 2^(−10·input).
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class ElasticOutInterpolator extends LinearInterpolator {
    public final float period;
    public final float amplitude;

    public ElasticOutInterpolator(float period, float amplitude) {
        this.period = period;
        this.amplitude = amplitude;
    }

    @Override
    public float getInterpolation(float input) {
        float output;
        if (0 == input || 1 == input) {
            output = input;
        } else {
            // With amplitude 1, s is period/4, so near input 0 the sine is close to sin(−π/2) = −1
            // and the output starts close to 0.
            double s = period / (2 * Math.PI) * Math.asin(1.0f / amplitude);
            output = (float) (amplitude * Math.pow(2, -10 * input) *
                    Math.sin((input - s) * (2 * Math.PI) / period) + 1);
        }
        return output;
    }
}
