/*
 * Applies each Float animation value to the container's scale and translation on every frame, so
 * the container moves as it grows.
 */
package app.floatwindow;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.android.billingclient.api.DensityUtils;

/**
 * Scales the dialog container up while keeping it anchored at the bottom-right corner.
 */
public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ViewGroup container;

    public ScaleAnimatorListener(AddingTipDialog dialog, ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float ratio = ((Float) valueAnimator.getAnimatedValue()).floatValue();

        container.setScaleX(ratio);
        container.setScaleY(ratio);

        // At ratio 0.5 with a width of 200 px, translationX is 100 px; at ratio 1 both
        // translations are 0, so the view ends in its laid-out place.
        container.setTranslationX((1.0f - ratio) * container.getWidth());
        container.setTranslationY((1.0f - ratio) * (container.getHeight() + DensityUtils.dpToPx(40.0f)));
    }
}
