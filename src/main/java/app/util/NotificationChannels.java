/*
 * Registers a high-importance notification channel that shows a badge. Below API 26 (O), where
 * channels do not exist, it does nothing.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.context.AppContext;

public class NotificationChannels {

    public static void createChannel(String id, CharSequence name, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.setShowBadge(true);

            // Nothing is created when the manager is unavailable. Creating a channel whose id
            // already exists does not change its importance.
            NotificationManager notificationManager = AppContext.context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
