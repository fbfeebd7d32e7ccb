package app.main;

import com.solvetia.mobile.main.MainActivity;
import com.wellenix.uikit.permission.PermissionRequester.DeniedCallback;
import app.support.InstallTracker;

/**
 * This is the denied callback, despite its name. On denial it passes the install tracker's prefs,
 * the request_notification_permission key and false to PreferenceFlags.put.
 */
public final class NotificationPermissionGrantedListener implements DeniedCallback {
    public static final NotificationPermissionGrantedListener instance = new NotificationPermissionGrantedListener();

    @Override
    public final void onDenied() {
        boolean permissionRequested = MainActivity.permissionRequested;
        androidx.core.app.PreferenceFlags.put(InstallTracker.getInstance().prefs, "request_notification_permission", false);
    }
}
