/*
 * After a popup with this callback has closed, restores the player's system UI and restarts the
 * auto-hide timer for the controls. Nothing happens before dismissal, or when the owner has no
 * player view.
 */
package app.player.controller;

import app.playcomplete.BasePopupWindow;

public class MenuListener implements BasePopupWindow.DismissCallback {
    public final PlaylistController owner;

    public MenuListener(PlaylistController owner) {
        this.owner = owner;
    }

    @Override
    public void onBeforeDismiss() {
    }

    @Override
    public void onAfterDismiss() {
        if (this.owner.playerView != null) {
            this.owner.playerView.refreshSystemUi();
            this.owner.playerView.resetAutoHide();
        }

    }
}
