package com.solvetia.mobile.update;

import android.content.Context;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.update.UpdateResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Updates the app through the store's in-app update: asks the store whether a newer version is
 * out and, when it is and the day's check is due, lets the user download it in the background.
 */
public final class AppUpdateHelper {
    public static final AppUpdateHelper INSTANCE = new AppUpdateHelper();

    public final String TAG = "AppUpdateHelper";

    private AppUpdateManager updateManager;
    private ActivityResultLauncher<IntentSenderRequest> launcher;

    private AppUpdateHelper() {
    }

    public static AppUpdateHelper getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public synchronized AppUpdateManager getUpdateManager(Context context) {
        if (updateManager == null) {
            updateManager = AppUpdateManagerFactory.create(context.getApplicationContext());
        }
        return updateManager;
    }

    /**
     * Registers where the update flow's result goes; called while the activity is created.
     */
    @SuppressWarnings("unchecked")
    public void checkUpdate(AppCompatActivity activity) {
        launcher = activity.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                new UpdateResultCallback(this, activity));
    }

    /**
     * Asks the store for an update; listener hears of each answer. The flexible update starts only
     * when overInterval says that the day's check is due.
     */
    public void checkUpdate(AppCompatActivity activity, boolean overInterval, String from,
            OnSuccessListener<AppUpdateInfo> listener) {
        log(TAG, "checkUpdate, from: " + from + ", overInterval: " + overInterval);
        AppUpdateManager manager = getUpdateManager(activity);
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            listener.onSuccess(info);
            if (overInterval && launcher != null
                    && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                manager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE));
            }
        }).addOnFailureListener(e -> log(TAG, "checkUpdate failed: " + e));
    }
}
