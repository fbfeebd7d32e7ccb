/*
 * Hides a bottom control group once an animation it listens to finishes. Start and repeat
 * callbacks do nothing, so the group stays visible until the animation ends.
 */
package app.player.listener;

import android.view.View;
import android.view.animation.Animation;

import com.wellenix.downloadproviderplayer.ui.contro.PlayerBottomViewGroup;

public class BottomHideAnimationListener implements Animation.AnimationListener {
    public final PlayerBottomViewGroup group;

    public BottomHideAnimationListener(PlayerBottomViewGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting GONE rather than INVISIBLE also removes the group from layout, so it stops
        // taking space.
        group.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
