package player.pip;

/**
 * Lets a caller ask a player whether picture-in-picture mode is switched on.
 */
public interface PipSupport {

    /**
     * 是否开启了小窗播放模式功能
     */
    boolean isPipEnabled();

    /** Playback goes on where it was when the player's view comes back from picture-in-picture. */
    void restorePlayback();

}
