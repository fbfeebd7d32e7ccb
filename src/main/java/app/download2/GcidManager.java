/*
 * Holds shared state for gcid lookups: a main-thread handler that clears the throttled flag when
 * message 10000 arrives, a map of task info, an LRU cache of GcidInfo by string key, and the
 * queries still in flight. GcidQueryCompleteTask removes finished queries from pendingQueries and
 * fills gcidCache.
 */
package app.download2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import com.android.billingclient.api.AppApiHelpers;
import com.wellenix.downloader.download.data.GcidInfo;
import com.wellenix.downloader.download.data.TaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GcidManager {
    public static final GcidManager INSTANCE = new GcidManager();
    public boolean throttled = false;
    /** Cleared when a newly created task is marked (TaskCreatorImpl.markNewTask). */
    public boolean enabled = true;
    public Handler handler;

    public final HashMap<Long, TaskInfo> taskCache = new HashMap<Long, TaskInfo>();
    /**
     * LruCache counts each entry as one unless sizeOf is overridden, so the limit is 1000 entries
     * and the least recently used entry is dropped first.
     */
    public final LruCache<String, GcidInfo> gcidCache = new LruCache<String, GcidInfo>(1000);

    public final Map<String, GcidQueryTask> pendingQueries = new ConcurrentHashMap<String, GcidQueryTask>();


    public GcidManager() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10000) {
                    // Queued duplicates of message 10000 are removed before the flag is cleared,
                    // so they do not fire again.
                    handler.removeMessages(10000);
                    throttled = false;
                }
            }
        };
        ArrayList<Runnable> requestQueue = new ArrayList<Runnable>();
    }

    public static class GcidQueryTask {
        public final String cacheKey;
        public String url;
        public GcidInfo gcidInfo;
        public GcidRequestListener callback;
        public static final String QUERY_PATH = AppApiHelpers.API_BASE+"/file_info/cli_api/hfe_query_gcid";

        public GcidQueryTask(String cacheKey) {
            this.cacheKey = cacheKey;
        }
    }

    public interface GcidRequestListener {

    }

    public interface GcidQueryListener {
        void onQueryGcidComplete(String gcid, int result, GcidInfo info);
    }
}
