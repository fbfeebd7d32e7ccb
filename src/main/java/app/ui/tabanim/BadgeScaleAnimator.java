/*
 * Animator update listener that scales a badge TextView on both axes by each animated float value,
 * then shows the stored count once the animation completes.
 */
package app.ui.tabanim;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.main.tablayout.DynamicMainTabLayout;

public final class BadgeScaleAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final TextView target;
    public final int unreadCount;

    public BadgeScaleAnimator(TextView textView, int count) {
        this.target = textView;
        this.unreadCount = count;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        TextView textView = this.target;
        int count = this.unreadCount;
        int defaultPosition = DynamicMainTabLayout.DEFAULT_POSITION;
        // The animator must produce Float values, as from ValueAnimator.ofFloat; any other value
        // type makes this cast throw.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        textView.setScaleX(floatValue);
        textView.setScaleY(floatValue);
        // show the count once the animation has reached its end
        if (((int) valueAnimator.getAnimatedFraction()) == 1) {
            // Reached when the truncated fraction is 1, that is at fraction 1.0; a fraction of
            // 0.99 truncates to 0, so earlier frames leave the text and visibility unchanged.
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        }
    }
}
