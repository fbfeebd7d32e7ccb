package transition;

import android.animation.ValueAnimator;
import android.view.View;

/** Applies the animator's current float value to the view as its vertical scale. */
public final class ScaleYListener implements ValueAnimator.AnimatorUpdateListener {
    private final View target;

    public ScaleYListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.setScaleY((Float) animation.getAnimatedValue());
    }
}
