/*
 * A service connection whose connect and disconnect callbacks do nothing, so it keeps no binder it
 * receives.
 */
package app.download2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class EngineServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
