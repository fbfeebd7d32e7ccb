/*
 * Defers a presenter play event as a Runnable: kind 0 runs the play action for the stored
 * presenter, and any other kind runs play-complete.
 */
package ads.callbacks;

public final class PresenterPlayRunnable implements java.lang.Runnable {
  public final ads.callbacks.Presenter owner;
  public final int kind;
  public PresenterPlayRunnable(ads.callbacks.Presenter owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }
  @Override
  public final void run() {
    switch (kind) {
      case 0: { ads.callbacks.Presenter.PresenterActions.onPlay(owner); break; }
      default: { ads.callbacks.Presenter.PresenterActions.onPlayComplete(owner); break; }
    }
  }
}
