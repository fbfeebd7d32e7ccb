/*
 * Defers a presenter call event as a Runnable: kind 0 runs the call action for the stored
 * presenter, and any other kind runs the call-failed action.
 */
package ads.callbacks;

public final class PresenterCallRunnable implements java.lang.Runnable {
  public final ads.callbacks.Presenter owner;
  public final int kind;
  public PresenterCallRunnable(ads.callbacks.Presenter owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }
  @Override
  public final void run() {
    switch (kind) {
      case 0: { ads.callbacks.Presenter.PresenterActions.onCall(owner); break; }
      default: { ads.callbacks.Presenter.PresenterActions.onCallFailed(owner); break; }
    }
  }
}
