package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/** Sends and hears the app's in-process broadcasts by action name, through BroadcastDispatcher. */
public final class ActionBroadcaster {

    private ActionBroadcaster() {
    }

    public static void send(Context context, String action, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        BroadcastDispatcher.getInstance(context).sendBroadcast(intent);
    }

    public static void register(Context context, String action, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        BroadcastDispatcher.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        BroadcastDispatcher.getInstance(context).unregisterReceiver(receiver);
    }
}
