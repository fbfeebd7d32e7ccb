package com.applovin.impl;

import android.app.Activity;
import android.content.DialogInterface;

/** The app's dismiss listener that a shrinker moved here: closing the dialog closes its activity too. */
public final class hv implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public hv(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
