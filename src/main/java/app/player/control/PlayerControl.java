package app.player.control;

import com.wellenix.downloadproviderplayer.util.VodSpeedRate;

/**
 * 视频播放相关接口
 * <p>
 * Controls playback of a video (start/pause) and display
 * information like the video timings (total/current)
 */
public interface PlayerControl {
    /**
     * start video.
     *
     * @return boolean
     */
    boolean start();

    /**
     * prepare video.
     */
    void prepare();

    /**
     * Pause the video.
     */
    void pause();

    /**
     * reset, stop and destroy are separate steps. PlayerControlWrapper forwards each one to the
     * player without adding anything.
     */
    void reset();

    /**
     * PlayerControlWrapper does not forward this and returns -1.
     */
    int getCurrentPlayState();

    /**
     * Get the length of the video.
     *
     * @return long
     */
    long getDuration();

    /**
     * Width and height are in pixels of the video as reported by the player.
     */
    int getVideoWidth();

    int getVideoHeight();

    /**
     * Query the current location.
     *
     * @return long
     */
    long getCurrentPosition();

    /**
     * Jump to the location specified in the video file.
     *
     * @param position long
     */
    void seekTo(boolean b, long position);

    /**
     * Query playing state.
     *
     * @return boolean
     */
    boolean isPlaying();


    /**
     * Query miniFrame state.
     *
     * @return boolean
     */
    boolean isPictureInPicture();

    /**
     * message buffer status
     *
     * @return boolean
     */
    boolean isBuffering();


    /**
     * 播放中格式化持续时长
     *
     * @param time int
     * @return String
     */
    String formatTime(int time);


    /**
     * Returns the current state of fullscreen mode
     *
     * @return current fullscreen mode
     */
    boolean isFullScreen();


    void stop();

    void destroy();

    /**
     * Set playback speed, return {@code true} on success，otherwise return {@code false}.
     */
    boolean setPlaybackRate(VodSpeedRate speedRate);

    /**
     * PlayerControlWrapper passes a playback position as the second argument, whatever the name
     * here says.
     */
    int switchSource(String url, int delayMs, String title);

    /**
     * One of the engine's options by its id, as text (104: the playback rate times 100); null where
     * the player has no engine options.
     */
    default String getStringOption(int option) {
        return null;
    }
}
