package app.player.callback;

/** Told after each play has run to its end and the controller has handled it. */
public interface PlayCompletionCallback {
    void onCompleted();
}
