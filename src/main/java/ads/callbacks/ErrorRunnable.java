/*
 * Defers error delivery as a Runnable that carries the handler and the error to pass on.
 */
package ads.callbacks;

public final class ErrorRunnable implements java.lang.Runnable {
  public final ads.callbacks.AdEventHandler owner;
  public final com.vungle.ads.VungleError error;
  public final int kind;
  public ErrorRunnable(ads.callbacks.AdEventHandler owner, com.vungle.ads.VungleError error, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.error = error;
  }
  @Override
  public final void run() {
    // Kind 0 hands the error to the handler's reportError, while any other kind reports it through
    // the ad failure callback.
    switch (kind) {
      case 0: { ads.callbacks.AdEventHandler.reportError(owner, error); break; }
      default: { ads.callbacks.AdEventHandler.AdCallbacks.onAdFailed(owner, error); break; }
    }
  }
}
