/*
 * Saves the controller's play record, passing true, when run, so the save can be posted to a
 * handler or executor.
 */
package app.player.controller;

public class ResumeTask implements Runnable {

    public final VodPlayerController controller;

    public ResumeTask(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.savePlayRecord(true);
    }
}
