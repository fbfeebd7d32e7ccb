/*
 * Contract for a player view that exposes its Android View and takes updates for progress and
 * buffer positions, lock state, resolution, play info, listener, playback state, volume and
 * animation.
 */
package video.player;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import app.player.Player;
import app.player.VideoViewListener;
import app.player.control.PlayerControlWrapper;

public interface VideoPlayerView2 {
    View getView();

    void setViewState(@NonNull PlayerControlWrapper playerControlWrapper);

    void updateProgress(int position, int bufferedPosition);

    void updateBuffer(int bufferPercent, int seekPostion);

    void setLocked(boolean locked);

    void setCurrentResolution(XLVideoPlayInfo videoPlayInfo);

    void setDragSeekbarStatus(boolean enabled);

    void setPlayInfo(Player player, boolean flag);

    void setOnVideoViewListener(@Nullable VideoViewListener videoViewListener);

    void setPlaybackState(int state);

    void setVolume(int volume);

    void startAnimation(boolean start, Animation animation);
}
