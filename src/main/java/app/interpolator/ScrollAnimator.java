/*
 * Creates ObjectAnimators that animate a View's scrollX and scrollY as integers. Each
 * create-scroll call records its travel distance in distances. setDuration2 later pairs those
 * distances by index with animatorSet's child animations and gives each child a duration
 * proportional to its distance. internalListener restarts the whole set when it ends while running
 * is true, either forever or for a counted number of repeats.
 */
package app.interpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ScrollAnimator {

    /**
     * Used only when repeatInfinite is false. It is decremented on each end and the set restarts
     * while the result stays above 0, so a value of 3 gives two restarts.
     */
    public int remainingRepeats;
    /**
     * One distance per create-scroll call, in call order. setDuration2 reads it with the same
     * index as the set's children, so counts and order must match or get(i) fails.
     */
    public ArrayList<Float> distances;
    public float toOffset;

    public float fromOffset;
    public AnimatorSet animatorSet;

    public boolean repeatInfinite = true;
    public int repeatCount = ValueAnimator.INFINITE;
    public Animator.AnimatorListener repeatListener;
    public int duration = 50;
    public long startDelay = 0;

    public View view;
    public int loopIndex;
    public boolean running;


    public Interpolator interpolator;
    /**
     * The restart is posted to the view's message queue instead of being run inside the end
     * callback. running is checked when the posted task runs, so clearing it before then stops the
     * loop.
     */
    public Animator.AnimatorListener internalListener = new AnimatorListenerAdapter(){
        @Override
        public void onAnimationEnd(final Animator animation) {
            view.post(new Runnable(){
                public void run() {
                    if (running) {
                        if (repeatInfinite) {
                                animatorSet.start();
                                if (repeatListener != null)
                                    repeatListener.onAnimationRepeat(animation);
                            } else {
                            remainingRepeats -= 1;
                                if (remainingRepeats > 0) {
                                    animatorSet.start();
                                    if (repeatListener != null)
                                    repeatListener.onAnimationRepeat(animation);
                                }
                        }
                    }
                }
            });
        }
    };


    public ScrollAnimator(View view){
        this.view = view;
        running = false;
        animatorSet = new AnimatorSet();
        distances = new ArrayList<>();
        interpolator = new AccelerateDecelerateInterpolator();
    }

    public final ObjectAnimator createScrollXAnimator(float fromX, float toX){
        float distanceX = Math.abs(fromX - toX);
        distances.add(distanceX);
        return createAnimator("scrollX", fromX, toX);

    }

    public final ObjectAnimator createAnimator(String viewProperty, float from, float to){
        // Values are cast to int for the integer scroll properties, which truncates toward zero,
        // so 10.9 becomes 10.
        return ObjectAnimator.ofInt(view, viewProperty, (int) from, (int) to);
    }

    public final PropertyValuesHolder createHolder(String viewProperty, float from, float to){
        return PropertyValuesHolder.ofInt(viewProperty, (int) from, (int) to);
    }

    public final ObjectAnimator createScrollYAnimator(float fromY, float toY){
        float distanceY = Math.abs(fromY - toY);
        distances.add(distanceY);
        return createAnimator("scrollY", fromY, toY);

    }

    /**
     * One animator moves both axes together through two property holders, so it records a single
     * diagonal distance.
     */
    public final ObjectAnimator createScrollAnimator(float fromX, float toX, float fromY, float toY) {
        float distanceX = Math.abs(fromX - toX);
        float distanceY = Math.abs(fromY - toY);
        // Pythagorean length: moving 30 in x and 40 in y records 50.
        float distanceDiag = (float) Math.sqrt(distanceX*distanceX+distanceY*distanceY);
        distances.add(distanceDiag);
        PropertyValuesHolder holderX = createHolder("scrollX", fromX, toX);
        PropertyValuesHolder holderY = createHolder("scrollY", fromY, toY);
        return ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
    }

    /**
     * Stores the new value and recomputes every child's duration from its recorded distance. Call
     * it after the animators from the create methods have been added to animatorSet.
     */
    public void setDuration2(int duration) {
        this.duration = duration;
        List<Animator> childAnimations = animatorSet.getChildAnimations();
        for (int i = 0; i < childAnimations.size(); i++) {
            Animator animator = childAnimations.get(i);
            float distance = distances.get(i);
            // duration acts as a speed in distance per second: 200 pixels at duration 50 gives 200
            // / 50 · 1000 = 4000 ms.
            animator.setDuration((long)(distance / this.duration * 1000));
        }

    }

}
