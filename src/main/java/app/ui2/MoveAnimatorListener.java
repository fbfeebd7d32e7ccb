/*
 * Links one item's move animation to the item animator's bookkeeping. It reports start and finish,
 * undoes partial translation on cancel, and removes the holder from pendingMoves so the animator
 * can tell when all moves are done.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.uikit.widget.DefaultItemAnimator;

public class MoveAnimatorListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final int fromX;
    public final View itemView;
    public final int fromY;
    public final ViewPropertyAnimator animation;

    public MoveAnimatorListener(DefaultItemAnimator animator, RecyclerView.ViewHolder holder, int fromX, View itemView, int fromY, ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.fromX = fromX;
        this.itemView = itemView;
        this.fromY = fromY;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchMoveStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only the axes that moved are reset. For fromX 0 and fromY -48, only translationY returns
        // to 0 and translationX is left alone.
        if (fromX != 0) {
            itemView.setTranslationX(0);
        }
        if (fromY != 0) {
            itemView.setTranslationY(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // The property animator belongs to the item view and is used again, so the listener is
        // cleared to keep it off that view's later animations.
        animation.setListener(null);
        this.animator.dispatchMoveFinished(holder);
        // The holder is removed before dispatchFinishedWhenDone so that check no longer sees this
        // move as pending.
        this.animator.pendingMoves.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }
}
