package com.wellenix.downloadproviderplayer.ui.selectvideo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;
import com.wellenix.xpan.bean.XFile;

import java.util.HashMap;

/**
 * Keeps the floating player alive while the app is in the background: it shows the float window
 * for the source handed to startSelf, in the foreground with the window's notification, and
 * closes the window when it stops.
 */
public class VodPlayerFloatWindowService extends Service {

    public static final int NOTIFICATION_ID = 0x7f0a01;

    /** What startSelf hands to the service; read once by onStartCommand. */
    public static XLPlayerDataSource pendingDataSource;
    public static XFile pendingFile;
    public static int pendingStartPosition;
    public static boolean pendingPlay;
    public static HashMap<Integer, String> pendingParameters;

    public FloatWindowManager windowManager;

    public static void startSelf(Context context, XLPlayerDataSource dataSource, XFile xFile, int startPosition,
                                 boolean play, HashMap<Integer, String> parameters) {
        pendingDataSource = dataSource;
        pendingFile = xFile;
        pendingStartPosition = startPosition;
        pendingPlay = play;
        pendingParameters = parameters;
        context.startService(new Intent(context, VodPlayerFloatWindowService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XLPlayerDataSource dataSource = pendingDataSource;
        pendingDataSource = null;
        if (dataSource == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (windowManager == null) {
            windowManager = new FloatWindowManager(this);
        }
        // The window seeks to its entry once prepared: the position the full-screen player left.
        windowManager.showWindow(dataSource, pendingFile, Math.max(pendingStartPosition, 0), pendingParameters, pendingPlay, dataSource.getFrom());
        startForeground(NOTIFICATION_ID, windowManager.buildNotification(NOTIFICATION_ID));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (FloatWindowManager.currentInstance == windowManager && windowManager != null) {
            windowManager.removeWindow(true, false);
        }
        windowManager = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
