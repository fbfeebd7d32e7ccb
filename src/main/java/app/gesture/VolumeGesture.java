/*
 * Sets the music stream volume from vertical scrolls, scaled so a full view height spans the
 * stream's whole range from the volume read at start.
 */
package app.gesture;

import android.content.Context;
import android.media.AudioManager;

import app.player.control.PlayerControl;
import app.util.AppLogger;

import com.wellenix.browser.video.control.gesture.PlayGestureState;

public class VolumeGesture extends BaseGesture {

    public AudioManager audioManager;
    public int maxVolume;
    public int startVolume;

    @Override
    public Number getMaxValue() {
        return maxVolume;
    }

    @Override
    public void init(Context context, PlayerControl view) {
        super.init(context, view);

        // init must run before start and onScroll, which use audioManager and maxVolume.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void start(PlayGestureState firstState, boolean isRightSide) {
        super.start(firstState, isRightSide);
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public Number onScroll(int distance) {
        // With no maxVolume or view height there is nothing to scale by, so the start volume is
        // returned even when enabled.
        if (target == null || maxVolume <= 0 || viewHeight == 0) {
            return startVolume;
        }
        if (!enabled) {
            AppLogger.logger.d("IPlayGesture.Volume", "disable skip scroll change");
            return startVolume;
        }

        // Example: maxVolume 15, viewHeight 1500 and distance -300 give 300 * 15 / 1500 = 3, so a
        // start of 5 becomes 8; moves shorter than one step truncate to no change.
        int distanceVolume = -distance * maxVolume / viewHeight;
        int newVolume = startVolume + distanceVolume;
        if (newVolume < 0) {
            newVolume = 0;
        } else if (newVolume > maxVolume) {
            newVolume = maxVolume;
        }
        // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the system from playing a sound or vibrating for
        // each step.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        AppLogger.logger.d("IPlayGesture.Volume", "newVolume: " + newVolume);

        return newVolume;
    }

    @Override
    public PlayGestureState getState() {
        return PlayGestureState.VOLUME;
    }
}
