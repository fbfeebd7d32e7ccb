/*
 * Joins a PlayerControl and a ControlOverlay behind both interfaces, so one object can drive
 * playback and the on-screen controls. Nearly every method hands the call unchanged to one of the
 * two. The added state is pausedByUser, set only when togglePlayPause pauses and cleared by start.
 * getCurrentPlayState does not consult the player and always reports -1.
 */
package app.player.control;

import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.wellenix.downloadproviderplayer.util.VodSpeedRate;

/**
 * 控制器管理
 * 该封装类的作用仅仅是增加 暂停状态跟踪 便于状态管理
 */
public class PlayerControlWrapper implements ControlOverlay, PlayerControl {

    public final ControlOverlay overlay;
    public final PlayerControl player;
    /**
     * 控制器是否暂停
     */
    public boolean pausedByUser;

    /**
     * Both arguments are marked non-null, and every forwarding method uses them without a check.
     */
    public PlayerControlWrapper(@NonNull PlayerControl player, @NonNull ControlOverlay overlay) {
        this.player = player;
        this.overlay = overlay;
    }

    @Override
    public String formatTime(int duration) {
        return player.formatTime(duration);
    }

    @Override
    public boolean isFullScreen() {
        return player.isFullScreen();
    }

    @Override
    public void resetOverlay() {
        overlay.resetOverlay();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void destroy() {
        player.destroy();
    }

    @Override
    public boolean setPlaybackRate(VodSpeedRate rate) {
        return player.setPlaybackRate(rate);
    }

    @Override
    public boolean isLocked() {
        return overlay.isLocked();
    }

    @Override
    public boolean isTouching() {
        return overlay.isTouching();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public void updateProgress() {
        overlay.updateProgress();
    }

    @Override
    public void hide() {
        overlay.hide();
    }

    @Override
    public boolean isBuffering() {
        return player.isBuffering();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isShowing() {
        return overlay.isShowing();
    }

    @Override
    public boolean isPictureInPicture() {
        return player.isPictureInPicture();
    }

    /**
     * The second argument is passed through unchanged; the interface names it delayMs.
     */
    @Override
    public int switchSource(String url, int currentPosition, String title) {
        return player.switchSource(url, currentPosition, title);
    }

    @Override
    public void toggleControls() {
        overlay.toggleControls();
    }


    @Override
    public void seekTo(boolean isShowLoading, long pos) {
        player.seekTo(isShowLoading, pos);
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void refreshState() {
        overlay.refreshState();
    }

    public boolean togglePlayPause() {
        // Reads the player's state through isPlaying. Pausing here marks the pause as the user's
        // and returns false. Otherwise start clears the mark and true is returned, whatever start
        // reports.
        if (isPlaying()) {
            pausedByUser = true;
            player.pause();
            return false;
        } else {
            start();
            return true;
        }
    }

    @Override
    public void pause() {
        // A plain pause leaves pausedByUser as it was, so only togglePlayPause sets it.
        player.pause();
    }

    @Override
    public void setLocked(boolean locked) {
        overlay.setLocked(locked);
    }

    @Override
    public void setPictureInPicture(boolean inPictureInPicture) {
        overlay.setPictureInPicture(inPictureInPicture);
    }

    @Override
    public void show() {
        overlay.show();
    }

    @Override
    public boolean start() {
        // Cleared before starting, so the flag reads false afterwards even if player.start fails.
        pausedByUser = false;
        return player.start();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public int getCurrentPlayState() {
        // A fixed -1, independent of the wrapped player's getCurrentPlayState.
        return -1;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The three seek bar callbacks go to the overlay only; the player gets none of them here.
        overlay.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        overlay.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        overlay.onStopTrackingTouch(seekBar);
    }
}
