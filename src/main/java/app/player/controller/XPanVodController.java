package app.player.controller;

import android.text.TextUtils;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;

/**
 * Cloud drive play. While a cloud file plays, the player reports a failing origin to
 * OriginErrorHandler; the player then asks the drive for a fresh content link
 * (XPanContentLinkListener), which goes back into the player with its token.
 */
public class XPanVodController extends BasePlayerController {

    /** The cloud file being played; null while a source from elsewhere plays. */
    public XLPlayerDataSource playFile;

    public XPanVodController(PlayerControllerManager manager, VodPlayerView view) {
        super(manager, view);
    }

    @Override
    public void setDataSource2(XLPlayerDataSource dataSource) {
        super.setDataSource2(dataSource);
        playFile = dataSource != null && dataSource.isXPanPlay() ? dataSource : null;
    }

    @Override
    public void onPlayerAttached(PlayerControl player) {
        super.onPlayerAttached(player);
        if (player != null) {
            player.setOnStatusListener(new OriginErrorHandler(this));
        }
    }

    /** The token as the player takes it with a content link; none gives an empty value. */
    public String buildXPanToken(String token) {
        return TextUtils.isEmpty(token) ? "" : token;
    }

    /** Receives the player's origin errors for its controller. */
    public static class OriginErrorHandler implements MediaPlayerImpl.OriginErrorListener {
        public final XPanVodController owner;

        public OriginErrorHandler(XPanVodController owner) {
            this.owner = owner;
        }
    }
}
