/*
 * Defers an ad event callback as a Runnable: kind 0 reports the ad start for the stored handler,
 * and any other kind reports a click.
 */
package ads.callbacks;

public final class AdEventRunnable implements java.lang.Runnable {
  public final ads.callbacks.AdEventHandler owner;
  public final int kind;
  public AdEventRunnable(ads.callbacks.AdEventHandler owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }
  @Override
  public final void run() {
    switch (kind) {
      case 0: { ads.callbacks.AdEventHandler.AdCallbacks.onAdStart(owner); break; }
      default: { ads.callbacks.AdEventHandler.AdCallbacks.onAdClicked(owner); break; }
    }
  }
}
