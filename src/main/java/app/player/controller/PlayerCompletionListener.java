/*
 * Handles the end of playback for a VodPlayerController. If playback stops early while the network
 * is down, it is treated as buffering and a toast is shown. A real end resets state, reports the
 * end, saves the record, broadcasts completion, runs the configured follow-up and notifies the
 * completion callbacks.
 */
package app.player.controller;

import app.context.AppContext;
import app.player.callback.PlayCompletionCallback;
import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.ui2.ToastHelper;
import app.util.ActionBroadcaster;
import app.util.AppLogger;
import app.util.NetworkUtil;
import com.wellenix.downloadproviderplayer.R;

/**
 * 播放器完成监听
 */
public class PlayerCompletionListener implements MediaPlayerImpl.CompleteListener {

    public final VodPlayerController controller;

    public final PlayerControl player;


    public PlayerCompletionListener(VodPlayerController controller, PlayerControl player) {
        this.controller = controller;
        this.player = player;
    }

    @Override
    public void onComplete(PlayerControl mp) {
        String s = "onCompletion:" + player.getPosition() + "  duration:" + player.getDuration();
        AppLogger.instance.log("VodPlayerController", s);
        // 播放未结束且网络不可用时，按缓冲处理而不是播放完成
        if (player.getDuration() > 0 && player.getPosition() < player.getDuration() - 1000 && !NetworkUtil.isNetworkConnected()) {
            // These flags and the zero-percent update put the controller into a buffering display,
            // and returning here skips every completion step below.
            controller.buffering = true;
            controller.bufferingPercent = 0;
            controller.resumeOnWifi = true;
            VodPlayerController.onPlayerBufferingUpdate(controller, mp, 0);
            ToastHelper.showLongToast(controller.playerView.getContext().getString(R.string.net_disable));
            return;
        }
        AppLogger.instance.d("VodPlayerController", "onPlayerCompletion");
        controller.resetPlayState();
        controller.reportPlayEnd("0", "", "");
        controller.savePlayRecord(true);
        ActionBroadcaster.send(AppContext.context, "VodPlayerController.ACTION_PLAY_COMPLETION", null);
        if (controller.playerView != null) {
            // Mode "1003" is also the default and always shows the completion popup. Mode "1001"
            // plays the next item when a playlist controller exists and has a next video, and
            // otherwise shows the popup. Any other value shows nothing.
            String playMode = controller.getManager().getConfigString("type_video_play_mode_key", "1003");
            if ("1003".equals(playMode)) {
                controller.showPlayCompletePopWindow();
            } else if ("1001".equals(playMode)) {
                PlaylistController playlistController = controller.getOverlayHost();
                if (playlistController != null && controller.hasNextVideo()) {
                    playlistController.playNextVideo();
                } else {
                    controller.showPlayCompletePopWindow();
                }
            }
        }
        controller.updatePlayEndState();
        // Callbacks run last, after the end state is updated, in list order.
        for (PlayCompletionCallback callback : controller.completionListeners) {
            callback.onCompleted();
        }
    }
}
