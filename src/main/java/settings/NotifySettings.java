package settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.context.AppContext;

/**
 * Whether the user lets the app post notifications, as the system settings say.
 */
public final class NotifySettings {
    private NotifySettings() {
    }

    public static boolean isEnabled() {
        return NotificationManagerCompat.from(AppContext.context).areNotificationsEnabled();
    }

    /** Notifications are on, and the channel is not turned off (a channel not yet made counts as on). */
    public static boolean isChannelEnabled(String channelId) {
        if (!isEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(channelId);
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return true;
    }
}
