/*
 * Finishes an animated hide of an AddingTipDialog once its exit animation ends. This happens only
 * if animateOnClose is set and the container exists; otherwise the dialog stays registered in
 * holders.
 */
package app.floatwindow;

import android.view.animation.Animation;

import app.task4.ViewUtils;

public class HideAfterAnimationListener implements Animation.AnimationListener {
    public final AddingTipDialog holder;

    public HideAfterAnimationListener(AddingTipDialog dialog) {
        this.holder = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (holder.animateOnClose && holder.container != null) {
            // Posting defers removal to a later pass of the container's message queue, outside the
            // animation callback.
            holder.container.post(new Runnable() {
                @Override
                public void run() {
                    AddingTipDialog.hideById(holder.dialogId);
                    ViewUtils.removeFromParent(holder.container);
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
