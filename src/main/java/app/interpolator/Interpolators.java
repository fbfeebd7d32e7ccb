/*
 * Builds easing curves as Interpolator objects: power, sine, back, circular, bounce and elastic
 * variants. Only bounceOut, bounceInOut and easeInOutQuadJquery are kept in public static fields,
 * and bounceInOut calls bounceOut. Static initializers run in textual order, so the second static
 * block, whose curve calls both bounce fields, runs after they are assigned. Moving that block
 * above them would make those calls hit null.
 */
package app.interpolator;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {

    // Instances below are created but never stored
    static {
        new LinearInterpolator();
        new LinearInterpolator();
        new AccelerateInterpolator();
        new DecelerateInterpolator();
        new AccelerateDecelerateInterpolator();
        // quad, cubic, quart, quint
        new PowerInInterpolator(2);
        new PowerOutInterpolator(2);
        new PowerInOutInterpolator(2);
        new PowerInInterpolator(3);
        new PowerOutInterpolator(3);
        new PowerInOutInterpolator(3);
        new PowerInInterpolator(4);
        new PowerOutInterpolator(4);
        new PowerInOutInterpolator(4);
        new PowerInInterpolator(5);
        new PowerOutInterpolator(5);
        new PowerInOutInterpolator(5);

        // ease-in sine
        new LinearInterpolator(){
            public float getInterpolation(float t) {
                return (float) (1.0 - Math.cos(t * Math.PI / 2));
            }
        };

        // ease-out sine
        new LinearInterpolator(){
            public float getInterpolation(float t) {
                return (float)Math.sin(t * (Math.PI / 2));
            }
        };

        // ease-in-out sine
        new LinearInterpolator(){
            public float getInterpolation(float t) {
                return (float) (-0.5 * (Math.cos(t * Math.PI) - 1));
            }
        };

        new AnticipateInterpolator(1.7f);
        new BackOutInterpolator(1.7f);
        new BackInOutInterpolator(2.5925f);

        // ease-in circ
        new LinearInterpolator(){
            public float getInterpolation(float t) {
                // Ease-in circle, 1 − sqrt(1 − t²). It gives 0 at t = 0 and 1 at t = 1.
                return -1 * (float)(Math.sqrt(1.0f - t * t) - 1.0f);
            }
        };

        // ease-out circ
        new LinearInterpolator(){
            public float getInterpolation(float t) {
                // Shifting to t − 1 makes sqrt(1 − (t−1)²) rise quickly from 0 and flatten as it
                // reaches 1.
                t -= 1;
                return (float)(Math.sqrt(1.0f - t * t));
            }
        };

        // ease-in-out circ
        new LinearInterpolator(){
            public float getInterpolation(float t) {
                // Doubles t so each half uses the circle over [0, 1]. At t = 0.5 the second branch
                // gives 0.5·(0 + 1) = 0.5.
                t *= 2;
                float output;
                if (t < 1){
                    output = -0.5f * (float)(Math.sqrt(1.0f - t * t) - 1.0f);
                } else {
                    output = 0.5f * (float)(Math.sqrt(1.0f - (t-=2) * t) + 1.0f);
                }
                return output;
            }
        };
    }

    /**
     * Four parabolas with scale 7.5625 = 2.75². Each arc reaches 1 at its ends and dips to 0.75,
     * 0.9375 and 0.984375 in the middle. For example, t = 1/2.75 gives 7.5625/7.5625 = 1.
     */
    public static Interpolator bounceOut = new LinearInterpolator(){
        public float getInterpolation(float t) {
            double output;
            if ((t) < (1/2.75)) {
                output = 7.5625 * t * t;
            } else if (t < (2/2.75)) {
                output = 7.5625 * (t -= (1.5/2.75)) * t + 0.75;
            } else if (t < (2.5/2.75)){
                output = 7.5625 * (t -= (2.25/2.75)) * t + 0.9375;

            } else {
                output = 7.5625 * (t -= (2.625/2.75)) * t + 0.984375;
            }
            return (float) output;
        }
    };

    /**
     * Mirrors bounceOut in both time and value, so the bounces come at the start. At t = 0 it
     * gives 1 − bounceOut(1) = 1 − 1 = 0.
     */
    public static Interpolator bounceInOut = new LinearInterpolator(){
        public float getInterpolation(float t) {
            return 1.0f - Interpolators.bounceOut.getInterpolation(1.0f - t);
        }
    };

    static {
        // The first half uses bounceInOut on 2t and the second uses bounceOut on 2t − 1, each
        // halved. Both sides give 0.5 at t = 0.5.
        new LinearInterpolator(){
            public float getInterpolation(float t) {
                if (t < 0.5f){
                    return 0.5f * Interpolators.bounceInOut.getInterpolation(t * 2);
                } else {
                    return 0.5f * Interpolators.bounceOut.getInterpolation(t * 2 - 1f) + 0.5f;
                }
            }
        };

        new ElasticInInterpolator(0.3f, 1.0f);
        new ElasticOutInterpolator(0.3f, 1.0f);
    }

    public static Interpolator easeInOutQuadJquery = new LinearInterpolator(){
        public float getInterpolation(float t) {
            t *= 2.0f;
            // t has been doubled. The second branch decrements t first, so original 0.5 gives
            // −0.5·(0 − 1) = 0.5 and original 1 gives −0.5·(−1 − 1) = 1.
            if (t < 1) {
                return 0.5f * t * t;
            } else
                return -0.5f * (--t * (t-2) - 1);
        }
    };

    static {
        new ElasticInOutInterpolator(0.45000002f, 1.0f);
    }

}
