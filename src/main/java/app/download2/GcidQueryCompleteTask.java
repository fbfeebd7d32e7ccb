/*
 * Finishes one gcid query. It drops the query from GcidManager's pending map, caches the result
 * under the request's gcid when the returned gcid is valid, and reports the code and info to the
 * request's listener.
 */
package app.download2;

import com.wellenix.downloader.download.data.GcidInfo;

import file.restore.TaskPathResolver;

import app.util.AppLogger;

public class GcidQueryCompleteTask implements Runnable {
    public final GcidRequest manager;
    public final GcidManager.GcidQueryTask queryTask;
    public final GcidInfo gcidInfo;
    public final int code;

    public GcidQueryCompleteTask(GcidRequest manager, GcidManager.GcidQueryTask queryTask, GcidInfo gcidInfo, int code) {
        this.manager = manager;
        this.queryTask = queryTask;
        this.gcidInfo = gcidInfo;
        this.code = code;
    }

    @Override
    public void run() {
        String logInfo = "onRequestComplete: " + queryTask.cacheKey + " url = " + queryTask.url;
        AppLogger.target.debug("GcidManager", logInfo);
        // The pending entry is keyed by getUrlEigenvalue(url), not by queryTask.cacheKey. It must match
        // the key used when the query was added.
        manager.manager.pendingQueries.remove(TaskPathResolver.getUrlEigenvalue(queryTask.url));
        if (gcidInfo != null && TaskPathResolver.isValidGcid(gcidInfo.getGcid())) {
            // The result is cached under manager.gcid rather than queryTask.cacheKey; null or
            // invalid results are not cached, so a later lookup misses.
            manager.manager.gcidCache.put(manager.gcid, gcidInfo);
        }

        if (manager.listener != null) {
            // The listener is told even when nothing was cached, and gcidInfo may then be null.
            manager.listener.onQueryGcidComplete(manager.gcid, code, gcidInfo);
        }
    }
}
