/*
 * On a click, turns the video player view from its overlay state back to showing its controls.
 */
package app.player.listener;

import android.view.View;

import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;

public class VodPlayerClickListener implements View.OnClickListener {
    public final VodPlayerView view;

    public VodPlayerClickListener(VodPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Removing pending posts of hideRunnable first keeps an earlier scheduled hide from firing
        // after the controls are shown again.
        view.removeCallbacks(view.hideRunnable);
        if (view.overlayView != null) {
            view.overlayView.setVisibility(View.GONE);
        }
        // Either step is skipped on its own when its target is null, so a missing controller still
        // lets the overlay hide.
        if (view.getPlayerController() != null) {
            view.getPlayerController().setControlsVisible(true);
        }
    }
}
