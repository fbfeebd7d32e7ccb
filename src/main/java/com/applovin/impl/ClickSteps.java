package com.applovin.impl;

import android.content.Intent;
import android.view.View;

import app.playback.dialog.JumpWebDialog;

import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.secret.activity.LoginEmailActivity;
import com.solvetia.mobile.secret.activity.PrivateForgetPwdActivity;
import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog;
import com.wellenix.browser.video.ui.SniffPlayerTipBar;
import com.wellenix.browser.video.ui.component.LockView;
import com.wellenix.browser.widget.XBrowserSniffButton;

import createtask.OptionClickListener;

/**
 * The app's own click steps (under a shrinker's name in the first commit): the jump dialog's open
 * button closes it and hands the click to its action listener; the sniff tip bar's close button
 * hides the bar; the player's lock button toggles the lock; the sniff download sheet's play button
 * plays the sniffed video online; the floating sniff button opens the download sheet; the link
 * sheet's cloud save saves the link to the cloud drive; the email-mismatch dialog's re-verify opens
 * the email sign-in of the forgotten-password page again.
 */
public final class ClickSteps implements View.OnClickListener {
    private final Object owner;

    public ClickSteps(JumpWebDialog dialog) {
        this.owner = dialog;
    }

    public ClickSteps(SniffPlayerTipBar tipBar) {
        this.owner = tipBar;
    }

    public ClickSteps(LockView lockView) {
        this.owner = lockView;
    }

    public ClickSteps(SniffDownloadCustomDialog dialog) {
        this.owner = dialog;
    }

    public ClickSteps(XBrowserSniffButton button) {
        this.owner = button;
    }

    public ClickSteps(ClipboardUrlActivity activity) {
        this.owner = activity;
    }

    public ClickSteps(PrivateForgetPwdActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        if (owner instanceof PrivateForgetPwdActivity) {
            // Verify the email again: the sign-in page's result comes back under the same request.
            PrivateForgetPwdActivity activity = (PrivateForgetPwdActivity) owner;
            activity.startActivityForResult(new Intent(activity, LoginEmailActivity.class), 1003);
        } else if (owner instanceof JumpWebDialog) {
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
        } else if (owner instanceof ClipboardUrlActivity) {
            new OptionClickListener((ClipboardUrlActivity) owner, 3).onClick(view);
        } else {
            LockView.onLockButtonClick((LockView) owner, view);
        }
    }
}
