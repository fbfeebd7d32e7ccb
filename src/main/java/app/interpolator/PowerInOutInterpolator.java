/*
 * Doubles progress and uses 0.5·(2·input)^power on the first half and 1 − 0.5·(2 − 2·input)^power
 * on the second, meeting at 0.5.
 */
package app.interpolator;

import android.view.animation.LinearInterpolator;

public class PowerInOutInterpolator extends LinearInterpolator {
    public final float power;

    public PowerInOutInterpolator(float power) {
        this.power = power;
    }

    @Override
    public float getInterpolation(float input) {
        float _input= 2 * input;
        float out;
        if (_input < 1){
            out = (float) (0.5 * Math.pow(_input, power));
        } else {
            // With power 3, input 0.75 gives 1 − 0.5·0.5³ = 0.9375. Input 0.5 lands here and gives
            // 1 − 0.5 = 0.5.
            out = (float)(1 - 0.5 * Math.abs(Math.pow(2 - _input, power)));
        }
        return out;
    }
}
