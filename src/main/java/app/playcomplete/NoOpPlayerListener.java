/*
 * Subtitle listener that declares no methods of its own and only holds the window manager passed
 * to it.
 */
package app.playcomplete;

import app.player.state.MediaPlayerImpl;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

/**
 * Listener that does nothing.
 */
public class NoOpPlayerListener implements MediaPlayerImpl.SubtitleListener {
    public final FloatWindowManager player;

    public NoOpPlayerListener(FloatWindowManager player) {
        this.player = player;
    }
}
