package com.solvetia.mobile.update;

import android.app.Activity;

import app.prefs.Preferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Keeps the time of a check that the store answered, so that the next check waits a day.
 */
public final class AppUpdateHelper$checkAvailableUpdateInterval$1 implements OnSuccessListener<AppUpdateInfo> {
    public final AppUpdateHelper helper;
    public final long checkTime;
    public final Activity activity;

    public AppUpdateHelper$checkAvailableUpdateInterval$1(AppUpdateHelper helper, long checkTime, Activity activity) {
        this.helper = helper;
        this.checkTime = checkTime;
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        helper.log(helper.TAG, "checkAvailableUpdateInterval, availability: " + info.updateAvailability());
        Preferences.putLong(activity, "key_check_update_time", checkTime);
    }
}
