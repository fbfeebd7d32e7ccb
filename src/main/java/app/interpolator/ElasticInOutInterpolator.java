/*
 * Doubles progress, plays a growing elastic oscillation on the first half and a decaying one on
 * the second, and halves each so the halves meet near 0.5. Unlike the in and out variants, there
 * is no special case for inputs 0 and 1.
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class ElasticInOutInterpolator extends LinearInterpolator {
    public final float period;
    public final float amplitude;

    public ElasticInOutInterpolator(float period, float amplitude) {
        this.period = period;
        this.amplitude = amplitude;
    }

    @Override
    public float getInterpolation(float input) {
        // Phase offset shared by both halves. With amplitude 1 it equals period/4.
        double s = period / (2 * Math.PI) * Math.asin(1.0f / amplitude);
        float _input = input * 2;
        double output;
        if (_input < 1){
            output = -0.5f * (amplitude * Math.pow(2, 10 * (_input-=1)) *
                    Math.sin((_input-s) * (2 * Math.PI) / period));
        } else {
            // In the second half, _input − 1 runs from 0 to 1, so the 2^(−10x) factor damps the
            // wave as the output settles toward 1.
            output = amplitude * Math.pow(2, -10 * (_input-=1)) *
                    Math.sin((_input-s) * (2 * Math.PI) / period ) * 0.5 + 1f;
        }
        return (float)output;
    }
}
