/*
 * Defers an ad state callback as a Runnable: kind 0 reports the ad as loaded for the stored
 * handler, and any other kind reports its end.
 */
package ads.callbacks;

public final class AdStateRunnable implements java.lang.Runnable {
  public final ads.callbacks.AdEventHandler owner;
  public final int kind;
  public AdStateRunnable(ads.callbacks.AdEventHandler owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }
  @Override
  public final void run() {
    switch (kind) {
      case 0: { ads.callbacks.AdEventHandler.AdCallbacks.onAdLoaded(owner); break; }
      default: { ads.callbacks.AdEventHandler.AdCallbacks.onAdEnd(owner); break; }
    }
  }
}
