package com.applovin.impl;

import android.content.DialogInterface;

import com.wellenix.uikit.permission.PermissionActivity;

/** Closing the permission rationale closes the permission screen behind it. */
public class RationaleDismissListener implements DialogInterface.OnDismissListener {
    public final PermissionActivity activity;

    public RationaleDismissListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
