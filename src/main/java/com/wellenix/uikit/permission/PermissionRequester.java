/*
 * Builds a permission request with fluent setters and starts it, firing the granted callback at
 * once when every permission is already held. Otherwise startPermissionActivity stores the
 * callbacks in PermissionActivity's static fields, packs the permissions and options into intent
 * extras and launches that activity in a new task, which then reports the result.
 * requestWithRationale fills in a fixed storage-write request with rationale and settings guidance
 * on, and requestStoragePermission wraps it with an API-level shortcut and a held-permission
 * check. hasPermissions and openAppSettings are standalone static helpers.
 */
package com.wellenix.uikit.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.wellenix.uikit.R;

import app.util.AppLogger;

public class PermissionRequester {
    /**
     * Used for permission checks and to start the activity; the intent carries
     * FLAG_ACTIVITY_NEW_TASK, which the platform requires when this is not an Activity.
     */
    public final Context context;
    public String[] permissions;
    public boolean guideToSettings;
    public boolean rationaleNeeded;
    public String rationaleMessage;
    public GrantedCallback grantedCallback;
    public DeniedCallback deniedCallback;
    public static final int defaultValue = 0;

    public interface GrantedCallback {
        void onGranted();
    }

    public interface DeniedCallback {
        void onDenied();
    }

    public PermissionRequester(Context context) {
        this.context = context;
    }

    public PermissionRequester setGrantedCallback(GrantedCallback grantedCallback) {
        this.grantedCallback = grantedCallback;
        return this;
    }

    public PermissionRequester setDeniedCallback(DeniedCallback deniedCallback) {
        this.deniedCallback = deniedCallback;
        return this;
    }

    /**
     * Varargs: calling setPermissions() with no arguments stores an empty array, for which
     * startPermissionActivity does nothing.
     */
    public PermissionRequester setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequester setRationaleMessage(String rationaleMessage) {
        this.rationaleMessage = rationaleMessage;
        return this;
    }

    public PermissionRequester setRationaleNeeded(boolean rationaleNeeded) {
        this.rationaleNeeded = rationaleNeeded;
        return this;
    }

    public PermissionRequester setGuideToSettings(boolean guideToSettings) {
        this.guideToSettings = guideToSettings;
        return this;
    }

    public static void requestStoragePermission(Activity activity, GrantedCallback grantedCallback, DeniedCallback deniedCallback) {
        // A null activity reports denial when a denied callback is given.
        if (activity == null) {
            if (deniedCallback != null) {
                deniedCallback.onDenied();
            }

        } else if (Build.VERSION.SDK_INT >= 30) {
            grantedCallback.onGranted();
        } else if (!hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            PermissionRequester requester = new PermissionRequester(activity);
            // The wrappers log each outcome before forwarding it to the caller's callbacks.
            requester.requestWithRationale(new PermissionRequester.GrantedCallback() {
                public void onGranted() {
                    AppLogger.logger.d("a", "WRITE_EXTERNAL_STORAGE权限申请成功");
                    grantedCallback.onGranted();
                }
            }, new PermissionRequester.DeniedCallback() {
                public void onDenied() {
                    AppLogger.logger.d("a", "WRITE_EXTERNAL_STORAGE权限拒绝");
                    if (deniedCallback != null) {
                        deniedCallback.onDenied();
                    }

                }
            });
        } else {
            AppLogger.logger.d("a", "已有WRITE_EXTERNAL_STORAGE权限");
            grantedCallback.onGranted();
        }

    }

    /**
     * True only when every listed permission is granted (0 is PERMISSION_GRANTED); an empty list
     * yields true, a null context false, and a RuntimeException from a check counts as not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        } else {
            String[] permissionList = permissions;
            int permissionCheck;
            int count = permissionList.length;

            for(int index = 0; index < count; ++index) {
                String permission = permissionList[index];

                try {
                    permissionCheck = ContextCompat.checkSelfPermission(context, permission);
                    if (permissionCheck != 0) {
                        return false;
                    }
                } catch (RuntimeException e) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Does nothing for a null or empty permission list, so neither callback fires in that case.
     */
    public void startPermissionActivity() {
        String[] permission = this.permissions;
        PermissionRequester.GrantedCallback grantedCallback = this.grantedCallback;
        if (permission != null && permission.length > 0) {
            // All already granted: the granted callback runs synchronously and no activity is
            // launched.
            if (hasPermissions(this.context, permission)) {
                if (grantedCallback != null) {
                    grantedCallback.onGranted();
                }
            } else {
                Context context = this.context;
                PermissionRequester.DeniedCallback deniedCallback = this.deniedCallback;
                String message = this.rationaleMessage;
                boolean guideToSettings = this.guideToSettings;
                boolean rationaleNeeded = this.rationaleNeeded;
                // Handed over through static fields, replacing any pair still set by an earlier
                // launch.
                PermissionActivity.grantedCallback = grantedCallback;
                PermissionActivity.deniedCallback = deniedCallback;
                Intent it = new Intent(context, PermissionActivity.class);
                // These extra keys must match the ones PermissionActivity.onCreate reads.
                it.putExtra("permissions", permission);
                it.putExtra("from", (String)null);
                it.putExtra("rationale_msg", message);
                it.putExtra("guide_to_setting", guideToSettings);
                it.putExtra("rationale_need", rationaleNeeded);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        }

    }

    /**
     * Ignores any permissions or message set earlier: it overwrites them with the storage-write
     * permission and the reminder string, turns rationale and settings guidance on, then starts
     * the request.
     */
    public void requestWithRationale(PermissionRequester.GrantedCallback grantedCallback, PermissionRequester.DeniedCallback deniedCallback) {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        String rationaleMsg = this.context.getResources().getString(R.string.permission_request_reminder_1);
        this.grantedCallback = grantedCallback;
        this.deniedCallback = deniedCallback;
        this.permissions = permissions;
        this.rationaleMessage = rationaleMsg;
        this.rationaleNeeded = true;
        this.guideToSettings = true;
        this.startPermissionActivity();
    }

    /**
     * Opens this app's details page in system settings for a result with the given request code;
     * any exception is printed and ignored, and no result comes back then.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        try {
            // The package: URI tells the settings screen which app's page to show.
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
            intent.setFlags(524288);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
