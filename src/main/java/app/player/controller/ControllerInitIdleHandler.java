/*
 * Runs the manager's initControlViews from the message queue once the queue goes idle, logging
 * before and after the call.
 */
package app.player.controller;

import android.os.MessageQueue;

import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;

import java.util.Objects;

public final class ControllerInitIdleHandler implements MessageQueue.IdleHandler {
    public final PlayerControllerManager manager;

    public ControllerInitIdleHandler(PlayerControllerManager manager) {
        this.manager = manager;
    }

    public final boolean queueIdle() {
        PlayerControllerManager manager = this.manager;
        Objects.requireNonNull(manager);
        VodPlayerActivityNew.logger.info("PlayerControllerManager, initControlController start");
        manager.initControlViews();
        VodPlayerActivityNew.logger.info("PlayerControllerManager, initControlController end");
        // Returning false removes this handler after its first run, so the views are set up only
        // once per registration.
        return false;
    }
}
