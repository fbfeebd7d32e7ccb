/*
 * Links one item's remove animation to the item animator's bookkeeping. It reports start and
 * finish, restores alpha, and removes the holder from pendingRemovals before asking the animator
 * whether all work is done.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.uikit.widget.DefaultItemAnimator;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator animation;
    public final View itemView;

    public RemoveAnimatorListener(DefaultItemAnimator animator, RecyclerView.ViewHolder holder, ViewPropertyAnimator animation, View itemView) {
        this.animator = animator;
        this.holder = holder;
        this.animation = animation;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The constructor parameter animation shadows nothing here; the field animator is the item
        // animator, not the Animator passed in.
        animator.dispatchRemoveStarting(holder);
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // The listener is cleared because the view's property animator is used again for its next
        // animation.
        animation.setListener(null);
        // Alpha goes back to full only at the end, and the end callback also follows a cancel, so
        // the view is not left faded either way.
        itemView.setAlpha(1);
        animator.dispatchRemoveFinished(holder);
        animator.pendingRemovals.remove(holder);
        animator.dispatchFinishedWhenDone();
    }
}
