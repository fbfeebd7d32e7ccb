package com.applovin.impl.adview;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The app's own step (under a shrinker's name in the first commit): a dialog shown on the helper
 * activity that a task result opened closes that activity when it is dismissed.
 */
public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public FinishOnDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
