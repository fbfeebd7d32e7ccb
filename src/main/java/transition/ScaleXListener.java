package transition;

import android.animation.ValueAnimator;
import android.view.View;

/** Applies the animator's current float value to the view as its horizontal scale. */
public final class ScaleXListener implements ValueAnimator.AnimatorUpdateListener {
    private final View target;

    public ScaleXListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.setScaleX((Float) animation.getAnimatedValue());
    }
}
