// Stand-in for Firebase Remote Config internals: values come from the container in memory; no
// server is asked.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Keeps the last config container that was put in. */
public class ConfigCacheClient {
    public ConfigContainer cachedContainer;

    /**
     * Runs once the container is stored: with putInMemory, it becomes the one in memory; the task
     * answers with the container.
     */
    public static Task<ConfigContainer> b(ConfigCacheClient client, boolean putInMemory, ConfigContainer container,
                                          Void stored) {
        if (putInMemory) {
            synchronized (client) {
                client.cachedContainer = container;
            }
        }
        return Tasks.forResult(container);
    }
}
