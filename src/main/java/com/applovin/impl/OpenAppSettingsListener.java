package com.applovin.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.wellenix.uikit.permission.PermissionActivity;

/** The permission rationale's button: opens this app's page in the system settings. */
public class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;

    public OpenAppSettingsListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
