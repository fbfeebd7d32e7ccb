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
        if (this.owner.controller.canResume()) {
            this.owner.controller.resumePlay();
        }
    }
}
