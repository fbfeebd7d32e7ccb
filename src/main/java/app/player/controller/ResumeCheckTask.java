package app.player.controller;

/**
 * Resumes playback only if the controller still allows it when the task actually runs.
 */
public class ResumeCheckTask implements Runnable {
    public final PlaybackStateListener owner;

    public ResumeCheckTask(PlaybackStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // After the hardware decoder failed, play resumes when it should be playing and is not.
        VodPlayerController controller = this.owner.controller;
        if (controller.shouldPlay && !controller.isPlaying() && !controller.isCompleted()) {
            controller.startPlaybackWithUi();
        }
    }
}
