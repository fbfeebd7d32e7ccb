/*
 * On each content-change notification, turns the music-stream volume into a ratio from 0 to 1 and
 * pushes it to every active tracked session when it differs. onChange compares the new ratio with
 * the last one kept in volume, so repeated notifications at the same level publish nothing.
 * Publishing goes through the callback, used as an OmidSessionController that stores the level and
 * its session registry.
 */
package app.task;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import session.TrackedView;
import app.omid.SessionRegistry;
import app.omid.OmidSessionController;

import java.util.Objects;

public final class VolumeObserver extends ContentObserver {
    public final Context context;
    public final AudioManager audioManager;
    public final TaskConsumeTable listener;
    public final VolumeCallback callback;
    /**
     * This starts at 0, so the first change to any non-zero level always publishes.
     */
    public float volume;

    public VolumeObserver(Handler handler, Context context, TaskConsumeTable listener, VolumeCallback callback) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float vol = currentVolume();
        if (vol != volume) {
            this.volume = vol;
            notifyVolumeChanged();
        }
    }

    public final float currentVolume() {
        int curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Objects.requireNonNull(listener);
        float ratio;
        // A volume of 0 or a reported maximum of 0 gives 0, which avoids dividing by zero. For
        // example, 7 of 15 gives about 0.467.
        if (maxVol > 0 && curVol > 0) {
            ratio = (float) curVol / maxVol;
            // This caps the ratio at 1 if the current volume ever reports above the maximum.
            if (ratio > 1.0F) {
                ratio = 1.0F;
            }
        } else {
            ratio = 0.0F;
        }
        return ratio;
    }

    public final void notifyVolumeChanged() {
        float vol = this.volume;
        // callback must be an OmidSessionController, or this cast throws ClassCastException.
        OmidSessionController publisher = (OmidSessionController) callback;
        publisher.level = vol;
        // The registry is fetched from SessionRegistry.instance on the first publish and kept for
        // later ones.
        if (publisher.registry == null) {
            publisher.registry = SessionRegistry.instance;
        }
        for (TrackedView session : publisher.registry.getActiveSessions()) {
            session.statePublisher.setVolume(vol);
        }
    }
}
