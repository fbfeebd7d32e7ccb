package com.applovin.impl;

import android.view.View;

import app.alrenex.CreateTaskDialog;
import app.alrenex.CreateTaskOptionsDialog;
import app.playback.dialog.JumpWebDialog;

import com.solvetia.mobile.download.CreateTaskType;
import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;

import com.solvetia.mobile.search.widget.SearchTitleBar;
import com.solvetia.mobile.secret.activity.PrivateForgetPwdActivity;
import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog;
import com.wellenix.browser.video.ui.component.LockView;

import analytics.Analytics;
import createtask.OptionClickListener;
import sniff.dialogs.CustomRenameCallback;
import sniff.dialogs.SniffRenameDialog;

/**
 * The app's own click steps (under a shrinker's name in the first commit): the jump dialog's cancel
 * button closes it; the search title bar's cancel hands the click to its cancel listener; the
 * player's lock button toggles the lock; the sniff download sheet's rename asks for a new name; the
 * rename dialog's confirm hands the trimmed name to its callback and closes without a cancel event;
 * the create-task sheet's cloud save closes the sheet and opens the cloud save's link dialog; the
 * link sheet's cloud download downloads the link through the cloud; the email-mismatch dialog's
 * cancel closes the forgotten-password page.
 */
public final class MoreClickSteps implements View.OnClickListener {
    private final Object owner;

    public MoreClickSteps(JumpWebDialog dialog) {
        this.owner = dialog;
    }

    public MoreClickSteps(SearchTitleBar titleBar) {
        this.owner = titleBar;
    }

    public MoreClickSteps(LockView lockView) {
        this.owner = lockView;
    }

    public MoreClickSteps(SniffDownloadCustomDialog dialog) {
        this.owner = dialog;
    }

    public MoreClickSteps(SniffRenameDialog dialog) {
        this.owner = dialog;
    }

    public MoreClickSteps(CreateTaskOptionsDialog dialog) {
        this.owner = dialog;
    }

    public MoreClickSteps(ClipboardUrlActivity activity) {
        this.owner = activity;
    }

    public MoreClickSteps(PrivateForgetPwdActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        if (owner instanceof PrivateForgetPwdActivity) {
            ((PrivateForgetPwdActivity) owner).finish();
        } else if (owner instanceof JumpWebDialog) {
            ((JumpWebDialog) owner).dismiss();
        } else if (owner instanceof SearchTitleBar) {
            SearchTitleBar titleBar = (SearchTitleBar) owner;
            if (titleBar.cancelListener != null) {
                titleBar.cancelListener.onClick(view);
            }
        } else if (owner instanceof SniffDownloadCustomDialog) {
            SniffDownloadCustomDialog dialog = (SniffDownloadCustomDialog) owner;
            new SniffRenameDialog(view.getContext(), dialog.mNameTv.getText().toString(),
                    dialog.mSniffResult.weburl, new CustomRenameCallback(dialog)).show();
            dialog.trackClick("rename", "");
        } else if (owner instanceof SniffRenameDialog) {
            SniffRenameDialog dialog = (SniffRenameDialog) owner;
            String name = dialog.mInputEt.getText().toString().trim();
            if (dialog.getCallback() != null) {
                dialog.getCallback().onRename(name);
            }
            Analytics.track(dialog.getUrl(), name, "confirm");
            dialog.setReportCancel(false);
            dialog.dismiss();
        } else if (owner instanceof CreateTaskOptionsDialog) {
            CreateTaskOptionsDialog dialog = (CreateTaskOptionsDialog) owner;
            dialog.dismiss();
            if (dialog.getCallback() != null) {
                new CreateTaskDialog(dialog.getContext(), CreateTaskType.CLOUD_SAVE, "task_pop",
                        dialog.getCallback()).show();
            }
        } else if (owner instanceof ClipboardUrlActivity) {
            new OptionClickListener((ClipboardUrlActivity) owner, 2).onClick(view);
        } else {
            LockView.onLockButtonClick((LockView) owner, view);
        }
    }
}
