package com.wellenix.downloadproviderplayer.ui.selectvideo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VodPlayerFloatWindowService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
