// Stand-in for Firebase Remote Config: values come from the containers in memory; no server is
// asked.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/** The fetched values, and those active, which the app reads. */
public class FirebaseRemoteConfig {
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();

    /**
     * Runs once a fetch is done: the fetched values become the active ones; the task answers
     * whether new values became active.
     */
    public static Task<Boolean> f(FirebaseRemoteConfig config, Void fetched) {
        synchronized (config) {
            ConfigContainer fetchedContainer = config.fetchedConfigsCache.cachedContainer;
            if (fetchedContainer == null || fetchedContainer == config.activatedConfigsCache.cachedContainer) {
                return Tasks.forResult(false);
            }
            config.activatedConfigsCache.cachedContainer = fetchedContainer;
            return Tasks.forResult(true);
        }
    }
}
