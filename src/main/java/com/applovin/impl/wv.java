package com.applovin.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The app's click listener that a shrinker moved here: opens the system page of the app's settings,
 * where the user can grant what the app asked for.
 */
public final class wv implements DialogInterface.OnClickListener {
    public final Activity activity;

    public wv(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
