/*
 * Defers a presenter load event as a Runnable: kind 0 runs the load action for the stored
 * presenter, and any other kind runs load-complete.
 */
package ads.callbacks;

public final class PresenterLoadRunnable implements java.lang.Runnable {
  public final ads.callbacks.Presenter owner;
  public final int kind;
  public PresenterLoadRunnable(ads.callbacks.Presenter owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }
  @Override
  public final void run() {
    switch (kind) {
      case 0: { ads.callbacks.Presenter.PresenterActions.onLoad(owner); break; }
      default: { ads.callbacks.Presenter.PresenterActions.onLoadComplete(owner); break; }
    }
  }
}
