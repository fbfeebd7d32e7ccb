package app.player.controller;

import android.animation.Animator;

import app.task4.ViewUtils;

/**
 * Removes the resolution sweep view once its animation ends. Cancel and repeat do nothing.
 */
public class FirstFrameAnimatorListener implements Animator.AnimatorListener {
    public final VodPlayerController controller;

    public FirstFrameAnimatorListener(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Posted to the main handler. It reads controller.animator and controller.rootView when it
        // runs, not when the animation ended, and does nothing if another animator has replaced
        // this one.
        this.controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controller.animator != animation) {
                    return;
                }
                controller.animator.cancel();
                ViewUtils.removeFromParent(controller.rootView);
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
