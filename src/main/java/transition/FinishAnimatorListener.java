package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

/**
 * Ends a screen's own exit animation: when the animator ends, the screen finishes (the callback)
 * with no window animation of its own, since its content has already moved away.
 */
public final class FinishAnimatorListener extends AnimatorListenerAdapter {
    private final Runnable onFinish;
    private final Activity activity;

    public FinishAnimatorListener(Runnable onFinish, Activity activity) {
        this.onFinish = onFinish;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onFinish.run();
        activity.overridePendingTransition(0, 0);
    }
}
