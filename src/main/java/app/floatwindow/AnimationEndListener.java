package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation finishes, hides the dialog by its id and notifies the dialog.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {

    public final AddingTipDialog fieldAddingTipDialog;

    public AnimationEndListener(AddingTipDialog dialog) {
        this.fieldAddingTipDialog = dialog;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after cancel() as well, so this also runs when the
        // animation is cancelled.
        super.onAnimationEnd(animator);
        AddingTipDialog.hideById(fieldAddingTipDialog.dialogId);
        fieldAddingTipDialog.notifyCancelled();
    }
}
