package androidx.core.content.res;

import android.animation.ValueAnimator;
import android.widget.TextView;

import app.ui.tabanim.BadgeScaleAnimator;

/**
 * The app's own step (under a shrinker name in the first commit), posted by DynamicMainTabLayout when the
 * transfer badge's count goes up: the badge scales in and shows the new count at the end.
 */
public final class BadgeScaleInStep implements Runnable {
    private final TextView badge;
    private final int count;

    public BadgeScaleInStep(TextView badge, int count) {
        this.badge = badge;
        this.count = count;
    }

    @Override
    public void run() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new BadgeScaleAnimator(badge, count));
        animator.start();
    }
}
