package com.applovin.impl;

import android.view.View;

import app.playback.dialog.JumpWebDialog;

import com.solvetia.mobile.search.widget.SearchTitleBar;
import com.wellenix.browser.video.ui.component.LockView;

/**
 * The app's own click steps (under this name in the first commit): the jump dialog's cancel
 * button closes it; the search title bar's cancel hands the click to its cancel listener; the
 * player's lock button toggles the lock.
 */
public final class tt implements View.OnClickListener {
    private final Object owner;

    public tt(JumpWebDialog dialog) {
        this.owner = dialog;
    }

    public tt(SearchTitleBar titleBar) {
        this.owner = titleBar;
    }

    public tt(LockView lockView) {
        this.owner = lockView;
    }

    @Override
    public void onClick(View view) {
        if (owner instanceof JumpWebDialog) {
            ((JumpWebDialog) owner).dismiss();
        } else if (owner instanceof SearchTitleBar) {
            SearchTitleBar titleBar = (SearchTitleBar) owner;
            if (titleBar.cancelListener != null) {
                titleBar.cancelListener.onClick(view);
            }
        } else {
            LockView.onLockButtonClick((LockView) owner, view);
        }
    }
}
