// Stand-in for Firebase Remote Config internals: values come from the container in memory; no
// server is asked.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.Map;

/** Fetches config from the server; no server is asked here, so a fetch answers with the cache. */
public class ConfigFetchHandler {
    /**
     * Runs once the cached config, the installation id and its token are there: the fetch answers
     * with the cached container, or fails when there is none.
     */
    public static Task<ConfigContainer> a(ConfigFetchHandler handler, Task cachedConfigs, Task installationId,
                                          Date now, Map customHeaders, Task completed) {
        if (cachedConfigs.isSuccessful() && cachedConfigs.getResult() instanceof ConfigContainer) {
            return Tasks.forResult((ConfigContainer) cachedConfigs.getResult());
        }
        return Tasks.forException(new IllegalStateException("no config server here"));
    }
}
