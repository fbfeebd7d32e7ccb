/*
 * Hardware-decode-failure listener that keeps its VodPlayerController; ResumeCheckTask reaches the
 * controller through this field.
 */
package app.player.controller;

import app.player.state.MediaPlayerImpl;

public class PlaybackStateListener implements MediaPlayerImpl.HwDecodeFailedListener {
    public final VodPlayerController controller;

    public PlaybackStateListener(VodPlayerController controller) {
        this.controller = controller;
    }

}
