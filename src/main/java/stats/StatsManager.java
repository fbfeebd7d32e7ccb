/*
 * Lazily builds one shared instance that keeps the application context and a stat loader, and sets
 * up logging under the app's external files directory.
 */
package stats;

import android.content.Context;

import com.wellenix.android.xlstat.XLStatLoader;
import com.wellenix.downloadlib.android.XLLog;

import java.io.File;

public class StatsManager {

    public Context appContext;
    public XLStatLoader loader;
    public static StatsManager instance;

    public StatsManager(Context context, String statKey) {
        // A null context returns early, leaving the fields null; getInstance then keeps that empty
        // instance for all later calls.
        if (context == null) {
            return;
        }
        // With no key the loader is built from the context, otherwise from the key.
        if (null == statKey) {
            this.loader = new XLStatLoader(context);
        } else {
            this.loader = new XLStatLoader(statKey);
        }
        this.appContext = context.getApplicationContext();
        File file = context.getExternalFilesDir(null);
        // When external storage is unavailable the log path passed is null.
        XLLog.init(file == null ? null : file.getPath(), null);

    }

    public static synchronized StatsManager getInstance(Context context, String statKey) {
        if (instance == null) {
            instance = new StatsManager(context, statKey);
        }
        return instance;
    }

}
