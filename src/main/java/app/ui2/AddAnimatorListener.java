/*
 * Links one item's add animation to the item animator's bookkeeping. The start, cancel and end
 * callbacks report progress, undo a partial fade and release the holder so the animator can tell
 * when every pending add is done.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.uikit.widget.DefaultItemAnimator;

public class AddAnimatorListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final View itemView;
    public final ViewPropertyAnimator animation;

    public AddAnimatorListener(DefaultItemAnimator animator, RecyclerView.ViewHolder holder, View itemView, ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.itemView = itemView;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchAddStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled add could leave the item partly transparent, so alpha is forced to full; the
        // end callback still follows a cancel.
        itemView.setAlpha(1);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The property animator is taken from the item view and used again later, so the listener
        // is cleared to keep it from running on that view's next animation.
        animation.setListener(null);
        this.animator.dispatchAddFinished(holder);
        // The holder leaves pendingAdditions before dispatchFinishedWhenDone checks, so it no
        // longer counts as running when that check is made.
        this.animator.pendingAdditions.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }
}
