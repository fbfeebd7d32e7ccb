/*
 * On a player error, switches the floating view into its error state and picks the loading text.
 * Task playback that failed with code 0x80000007, or whose task is paused, gets the
 * paused-download message; everything else gets the general error message.
 */
package app.playcomplete;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;
import com.wellenix.downloadproviderplayer.ui.popupwindow.VodPlayerFloatWindowView;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.AppLogger;

/**
 * Handles playback errors, updating the float window UI accordingly.
 */
public class PlayErrorListener implements MediaPlayerImpl.ErrorListener {
    public final FloatWindowManager player;

    public PlayErrorListener(FloatWindowManager player) {
        this.player = player;
    }

    @Override
    public boolean onError(PlayerControl mp, String what, String extra) {
        FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
        AppLogger.instance.debug("a", "onError, what : " + what + " extra : " + extra);
        VodPlayerFloatWindowView floatWindowView = this.player.floatWindowView;
        floatWindowView.onPlayError();
        // The code check needs a non-null task-play data source. Without one, the else branch
        // makes the same choice based on the paused state.
        if ("0x80000007".equals(what) && this.player.dataSource != null && this.player.dataSource.isTaskPlay()) {
            this.player.floatWindowView.setLoadingText("下载已暂停，播放失败");
        } else {
            XLPlayerDataSource mPlayerDataSource = this.player.dataSource;
            if (mPlayerDataSource == null || !mPlayerDataSource.isTaskPlay() || !this.player.dataSource.isTaskPaused()) {
                this.player.floatWindowView.setLoadingText("播放出错了！");
            } else {
                this.player.floatWindowView.setLoadingText("下载已暂停，播放失败");
            }
        }
        // Returns true for every error, reporting it to the caller as handled.
        return true;
    }
}
