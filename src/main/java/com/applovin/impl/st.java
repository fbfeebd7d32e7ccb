package com.applovin.impl;

import android.view.View;

import app.playback.dialog.JumpWebDialog;

import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog;
import com.wellenix.browser.video.ui.SniffPlayerTipBar;
import com.wellenix.browser.video.ui.component.LockView;
import com.wellenix.browser.widget.XBrowserSniffButton;

/**
 * The app's own click steps (under this name in the first commit): the jump dialog's open button
 * closes it and hands the click to its action listener; the sniff tip bar's close button hides the
 * bar; the player's lock button toggles the lock; the sniff download sheet's play button plays the
 * sniffed video online; the floating sniff button opens the download sheet.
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

    public st(SniffDownloadCustomDialog dialog) {
        this.owner = dialog;
    }

    public st(XBrowserSniffButton button) {
        this.owner = button;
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
        } else if (owner instanceof SniffDownloadCustomDialog) {
            SniffDownloadCustomDialog dialog = (SniffDownloadCustomDialog) owner;
            dialog.trackClick("play_online", "");
            dialog.playOnline(dialog.mSniffResult);
        } else if (owner instanceof XBrowserSniffButton) {
            ((XBrowserSniffButton) owner).showSniffDialog();
        } else {
            LockView.onLockButtonClick((LockView) owner, view);
        }
    }
}
