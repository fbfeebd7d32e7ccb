package com.applovin.impl;

import android.view.View;

import app.playback.dialog.JumpWebDialog;

import com.wellenix.browser.video.ui.SniffPlayerTipBar;
import com.wellenix.browser.video.ui.component.LockView;

/**
 * The app's own click steps (under this name in the first commit): the jump dialog's open button
 * closes it and hands the click to its action listener; the sniff tip bar's close button hides the
 * bar; the player's lock button toggles the lock.
 */
public final class st implements View.OnClickListener {
    private final Object owner;

    public st(JumpWebDialog dialog) {
        this.owner = dialog;
    }

    public st(SniffPlayerTipBar tipBar) {
        this.owner = tipBar;
    }

    public st(LockView lockView) {
        this.owner = lockView;
    }

    @Override
    public void onClick(View view) {
        if (owner instanceof JumpWebDialog) {
            JumpWebDialog dialog = (JumpWebDialog) owner;
            dialog.dismiss();
            if (dialog.actionListener != null) {
                dialog.actionListener.onClick(view);
            }
        } else if (owner instanceof SniffPlayerTipBar) {
            ((SniffPlayerTipBar) owner).setVisibility(View.GONE);
        } else {
            LockView.onLockButtonClick((LockView) owner, view);
        }
    }
}
