package app.bridge;

import androidx.core.app.NotificationManagerCompat;

import app.context.AppContext;

/**
 * Whether the system lets the app show notifications.
 */
public final class NotifySettings {
    private NotifySettings() {
    }

    public static boolean isEnabled() {
        return NotificationManagerCompat.from(AppContext.context).areNotificationsEnabled();
    }
}
