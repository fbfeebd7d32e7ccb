/*
 * Hides a right control group once an animation it listens to finishes. Start and repeat callbacks
 * do nothing, so the group stays visible until the animation ends.
 */
package app.player.listener;

import android.view.View;
import android.view.animation.Animation;

import com.wellenix.downloadproviderplayer.ui.contro.PlayerRightViewGroup;

public class RightHideAnimationListener implements Animation.AnimationListener {
    public final PlayerRightViewGroup group;

    public RightHideAnimationListener(PlayerRightViewGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE removes the group from layout, not just from view, so siblings may reflow
        // afterwards.
        group.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
