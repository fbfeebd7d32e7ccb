package app.player.view;

import android.view.View;

import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;

import app.player.controller.VodPlayerController;

/** "Play again" after the end: the restart line goes away and the video plays from the start. */
public class RestartClickListener implements View.OnClickListener {

    public final VodPlayerView view;

    public RestartClickListener(VodPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        if (view.restartLayout != null) {
            view.restartLayout.setVisibility(View.GONE);
        }
        VodPlayerController controller = view.getPlayerController();
        if (controller != null) {
            controller.seekTo(0);
            controller.handlePlay();
        }
    }
}
