/*
 * Watches content changes and turns the media stream volume into a fraction from 0 to 1, pushing
 * it to every active tracked view in the session registry only when the value differs from the
 * last one seen.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import session.TrackedView;

import app.omid.OmidSessionController;
import app.omid.SessionRegistry;

import devicevolume.VolumeSink;

public final class VolumeObserver extends ContentObserver {
  public final AudioManager audioManager;
  public final Context context;
  public float volume;
  public final VolumeSink target;
  public final VolumeStore store;

  public VolumeObserver(Handler h, Context context, VolumeSink target, VolumeStore store) {
    super(h);
    this.context = context;
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.target = target;
    this.store = store;
  }

  public final float readVolumeFraction() {
    int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    float f;
    // A zero max or a zero current volume both give 0, which also avoids dividing by zero; for
    // example, cur 7 of max 15 gives about 0.467.
    if (max > 0 && cur > 0) {
      f = (float) cur / max;
      if (f > 1.0F) {
        f = 1.0F;
      }
    } else {
      f = 0.0F;
    }
    return f;
  }

  @Override
  public void onChange(boolean selfChange) {
    super.onChange(selfChange);
    float f = readVolumeFraction();
    // volume starts at 0, so the first change to a non-zero level dispatches, while repeats of the
    // same level are dropped.
    if (f != volume) {
      volume = f;
      dispatchVolume();
    }
  }

  public final void dispatchVolume() {
    // The store must be an OmidSessionController; its registry is filled lazily from the shared
    // instance before the loop uses it.
    OmidSessionController controller = (OmidSessionController) store;
    controller.level = volume;
    if (controller.registry == null) {
      controller.registry = SessionRegistry.instance;
    }
    for (TrackedView view : controller.registry.getActiveSessions()) {
      view.statePublisher.setVolume(volume);
    }
  }
}
