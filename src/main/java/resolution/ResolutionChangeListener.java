package resolution;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.wellenix.browser.video.NativeVideoPlayer;
import com.wellenix.browser.video.ui.VideoPlayerView;

import app.player.control.PlayerControl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import playlist.ItemViewHolder;

/**
 * Two callbacks under one name. With a playlist row: puts a frame loaded from a local video on the
 * row as the cover; no frame leaves it. With the page's video player: the rendition picked in its
 * resolution popup is shown on the controls and opened in the player.
 */
public class ResolutionChangeListener implements Function1<Object, Unit> {

    public final ItemViewHolder viewHolder;
    public final VideoPlayerView playerView;

    public ResolutionChangeListener(ItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        this.playerView = null;
    }

    public ResolutionChangeListener(VideoPlayerView playerView) {
        this.viewHolder = null;
        this.playerView = playerView;
    }

    @Override
    public Unit invoke(Object value) {
        if (playerView != null) {
            switchResolution((XLVideoPlayInfo) value);
            return Unit.INSTANCE;
        }
        Bitmap bitmap = (Bitmap) value;
        if (bitmap != null) {
            // The loader calls back on its own thread; the view is set on the main thread.
            viewHolder.coverView.post(() -> viewHolder.coverView.setImageBitmap(bitmap));
        }
        return Unit.INSTANCE;
    }

    private void switchResolution(XLVideoPlayInfo info) {
        if (info == null || TextUtils.isEmpty(info.getVideoUrl())) {
            return;
        }
        if (playerView.videoController != null) {
            playerView.videoController.setCurrentResolution(info);
        }
        playerView.playUrl = info.getVideoUrl();
        if (playerView.webVideo != null) {
            playerView.webVideo.url = playerView.playUrl;
        }
        PlayerControl player = VideoPlayerView.getMediaControlOf(playerView);
        if (player instanceof NativeVideoPlayer) {
            VideoPlayerView.sLoadingStartTime = System.currentTimeMillis();
            playerView.loadSource((NativeVideoPlayer) player);
        }
    }
}
