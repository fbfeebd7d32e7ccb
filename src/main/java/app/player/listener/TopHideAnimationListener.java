/*
 * Hides the top bar inside a top control group when an animation it listens to finishes. Start and
 * repeat callbacks are empty.
 */
package app.player.listener;

import android.view.View;
import android.view.animation.Animation;

import com.wellenix.downloadproviderplayer.ui.contro.PlayerTopViewGroup;

public class TopHideAnimationListener implements Animation.AnimationListener {
    public final PlayerTopViewGroup group;

    public TopHideAnimationListener(PlayerTopViewGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the inner topBarLayout is hidden, not the group itself; if that layout is null, the
        // animation end has no effect.
        if (group.topBarLayout != null) {
            group.topBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
