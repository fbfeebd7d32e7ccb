package transition;

import android.animation.ValueAnimator;
import android.view.View;

/** Applies the animator's current float value to the view as its vertical offset. */
public final class TranslateYListener implements ValueAnimator.AnimatorUpdateListener {
    private final View target;

    public TranslateYListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.setTranslationY((Float) animation.getAnimatedValue());
    }
}
