package app.main;

import com.solvetia.mobile.main.MainActivity;
import com.wellenix.uikit.permission.PermissionRequester.GrantedCallback;
import app.support.InstallTracker;

/**
 * This is the granted callback, despite its name. On grant it makes the same PreferenceFlags.put
 * call with false as the denied path.
 */
public final class NotificationPermissionDeniedListener implements GrantedCallback {
    public static final NotificationPermissionDeniedListener instance = new NotificationPermissionDeniedListener();

    @Override
    public final void onGranted() {
        boolean permissionRequested = MainActivity.permissionRequested;
        androidx.core.app.PreferenceFlags.put(InstallTracker.getInstance().prefs, "request_notification_permission", false);
    }
}
