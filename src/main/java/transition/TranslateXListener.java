package transition;

import android.animation.ValueAnimator;
import android.view.View;

/** Applies the animator's current float value to the view as its horizontal offset. */
public final class TranslateXListener implements ValueAnimator.AnimatorUpdateListener {
    private final View target;

    public TranslateXListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.setTranslationX((Float) animation.getAnimatedValue());
    }
}
