package app.util;

import android.media.AudioManager;

/** Takes and gives back audio focus for the player. */
public final class AudioFocusUtils {

    private AudioFocusUtils() {
    }

    /** Whether the focus was granted. */
    public static boolean request(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener,
                                  int streamType, int durationHint) {
        return audioManager.requestAudioFocus(listener, streamType, durationHint)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void abandon(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener) {
        audioManager.abandonAudioFocus(listener);
    }
}
