package app.player.controller;

import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.ui.popupwindow.VodPlayerMenuPopupWindow;

public class RestoreVideoSizeTask implements Runnable {
    public final PlayerNetworkController host;

    public RestoreVideoSizeTask(PlayerNetworkController host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Runs only in active screen mode. A size not chosen yet falls back to SIZE_100, so name()
        // below never sees null.
        if (host.isScreenModeActive()) {
            if (host.videoSize == null) {
                host.videoSize = VodPlayerMenuPopupWindow.VideoSize.SIZE_100;
            }

            AppLogger.INSTANCE.d("h", "restoreVideoSize, " + this.host.videoSize.name());
        }
    }
}
